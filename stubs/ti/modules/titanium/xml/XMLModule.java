/* Stand-in for the mobile framework's Titanium.XML module: booted by the app, read by no script. */
package ti.modules.titanium.xml;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class XMLModule extends TiModule
{
	public XMLModule(TiContext context)
	{
		super(context);
	}
}
