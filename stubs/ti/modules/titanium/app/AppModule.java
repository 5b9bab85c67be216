/* Stand-in for the mobile framework's Titanium.App module: booted by the app, read by no script. */
package ti.modules.titanium.app;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AppModule extends TiModule
{
	public AppModule(TiContext context)
	{
		super(context);
	}
}
