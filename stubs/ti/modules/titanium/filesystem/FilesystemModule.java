/* Stand-in for the mobile framework's Titanium.Filesystem module: booted by the app, read by no script. */
package ti.modules.titanium.filesystem;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class FilesystemModule extends TiModule
{
	public FilesystemModule(TiContext context)
	{
		super(context);
	}
}
