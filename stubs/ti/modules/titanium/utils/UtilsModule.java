/* Stand-in for the mobile framework's Titanium.Utils module. */
package ti.modules.titanium.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class UtilsModule extends TiModule
{
	public UtilsModule(TiContext context)
	{
		super(context);
		// Titanium's Utils also has base64decode; this stub only encodes.
		function("base64encode", (cx, self, args) ->
			Base64.getEncoder().encodeToString(string(args[0]).getBytes(StandardCharsets.UTF_8)));
	}
}
