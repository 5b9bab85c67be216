/* Stand-in for the mobile framework's Titanium.JSON module: booted by the app, read by no script. */
package ti.modules.titanium.json;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class JSONModule extends TiModule
{
	public JSONModule(TiContext context)
	{
		super(context);
	}
}
