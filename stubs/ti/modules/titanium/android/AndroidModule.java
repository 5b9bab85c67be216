/* Stand-in for the mobile framework's Titanium.Android module: booted by the app, read by no script. */
package ti.modules.titanium.android;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AndroidModule extends TiModule
{
	public AndroidModule(TiContext context)
	{
		super(context);
	}
}
