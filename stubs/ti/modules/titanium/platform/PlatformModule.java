/* Stand-in for the mobile framework's Titanium.Platform module, read from Android. */
package ti.modules.titanium.platform;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class PlatformModule extends TiModule
{
	public PlatformModule(TiContext context)
	{
		super(context);
		put("osname", this, "android");
		put("name", this, "android");
		put("version", this, Build.VERSION.RELEASE);
		DisplayMetrics metrics = context.getApplication().getResources().getDisplayMetrics();
		// Only platformWidth, platformHeight and dpi are given; Titanium's displayCaps also
		// carries density.
		put("displayCaps", this, context.newObject("platformWidth", metrics.widthPixels,
			"platformHeight", metrics.heightPixels, "dpi", metrics.densityDpi));
		function("openURL", (cx, self, args) -> {
			context.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(string(args[0]))));
			return null;
		});
	}
}
