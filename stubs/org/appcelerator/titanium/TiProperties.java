/* Stand-in for the mobile framework's runtime: the application's system properties (settings). */
package org.appcelerator.titanium;

import java.util.HashMap;
import java.util.Map;

public class TiProperties
{
	/**
	 * Kept in memory only, unlike Titanium's properties, which persist in SharedPreferences.
	 */
	private final Map<String, String> values = new HashMap<>();

	public String getString(String key, String defaultValue)
	{
		return values.getOrDefault(key, defaultValue);
	}

	public void setString(String key, String value)
	{
		values.put(key, value);
	}
}
