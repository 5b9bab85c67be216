/* Stand-in for the mobile framework's Titanium.Locale module: booted by the app, read by no script. */
package ti.modules.titanium.locale;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class LocaleModule extends TiModule
{
	public LocaleModule(TiContext context)
	{
		super(context);
	}
}
