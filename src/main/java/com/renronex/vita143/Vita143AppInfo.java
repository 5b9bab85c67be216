/*
 * Gives the Titanium runtime fixed application metadata through the ITiAppInfo getters, each of
 * which returns a constant. Building an instance also writes to the given application's system
 * properties, so it needs a TiApplication whose properties can already be reached.
 */
package com.renronex.vita143;

public final class Vita143AppInfo implements org.appcelerator.titanium.ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	public Vita143AppInfo(org.appcelerator.titanium.TiApplication app)
	{
		super();

		// The deploy type is written once, when the object is built, before any getter is called.
		app.getSystemProperties().setString("ti.deploytype","production");
	}
	@Override
	public String getId()
	{
		return "com.renronex.vita143";
	}
	@Override
	public String getName()
	{
		return "vita143";
	}
	@Override
	public String getVersion()
	{
		return "1.0";
	}
	@Override
	public String getPublisher()
	{
		return "sampleuser";
	}
	@Override
	public String getUrl()
	{
		return "http://";
	}
	@Override
	public String getCopyright()
	{
		return "2011 by sampleuser";
	}
	@Override
	public String getDescription()
	{
		return "not specified";
	}
	@Override
	public String getIcon()
	{
		return "appicon.png";
	}
	@Override
	public boolean isAnalyticsEnabled()
	{
		return true;
	}
	@Override
	public String getGUID()
	{
		return "00000000-0000-0000-0000-000000000000";
	}
	@Override
	public boolean isFullscreen()
	{
		return false;
	}
	@Override
	public boolean isNavBarHidden()
	{
		return false;
	}
}
