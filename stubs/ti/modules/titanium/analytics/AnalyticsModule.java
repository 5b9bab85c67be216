/* Stand-in for the mobile framework's Titanium.Analytics module: booted by the app, read by no script. */
package ti.modules.titanium.analytics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AnalyticsModule extends TiModule
{
	public AnalyticsModule(TiContext context)
	{
		super(context);
	}
}
