/* Stand-in for the mobile framework's Titanium.Geolocation module: Android's last known location. */
package ti.modules.titanium.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Scriptable;

public class GeolocationModule extends TiModule
{
	public GeolocationModule(TiContext context)
	{
		super(context);
		function("getCurrentPosition", (cx, self, args) -> {
			Callable callback = (Callable) args[0];
			context.runLater(c -> callback.call(c, context.getScope(), this, new Object[] {position()}));
			return null;
		});
	}

	private Scriptable position()
	{
		LocationManager manager = (LocationManager) context.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				// Here coords holds only latitude and longitude; Titanium's coords also carry
				// accuracy, altitude and timestamp.
				return context.newObject("success", true, "coords",
					context.newObject("latitude", location.getLatitude(), "longitude", location.getLongitude()));
			}
		}
		return context.newObject("success", false, "error", "Location is not available");
	}
}
