/* Stand-in for the mobile framework's Titanium.API module: script logging to Android's log. */
package ti.modules.titanium.api;

import android.util.Log;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFunction;
import org.appcelerator.titanium.TiModule;

public class APIModule extends TiModule
{
	public APIModule(TiContext context)
	{
		super(context);
		// Only info, debug and warn exist; Titanium's Ti.API also offers error.
		function("info", (cx, self, args) -> log(Log.INFO, args));
		function("debug", (cx, self, args) -> log(Log.DEBUG, args));
		function("warn", (cx, self, args) -> log(Log.WARN, args));
	}

	private static Object log(int priority, Object[] args)
	{
		Log.println(priority, "TiAPI", string(TiFunction.arg(args, 0)));
		return null;
	}
}
