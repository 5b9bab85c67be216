/* Stand-in for the mobile framework's Titanium.Media module: a video player that plays nothing. */
package ti.modules.titanium.media;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFunction;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;

public class MediaModule extends TiModule
{
	public MediaModule(TiContext context)
	{
		super(context);
		put("VIDEO_CONTROL_DEFAULT", this, 0);
		put("VIDEO_SCALING_MODE_FILL", this, 2);
		function("createVideoPlayer", (cx, self, args) -> {
			TiProxy player = createProxy("VideoPlayer", TiFunction.arg(args, 0));
			// play and stop only flip playing; Titanium's player also fires events such as
			// complete.
			player.put("play", player, new TiFunction(context.getScope(), (c, p, a) -> playing(p, true)));
			player.put("stop", player, new TiFunction(context.getScope(), (c, p, a) -> playing(p, false)));
			return player;
		});
	}

	private static Object playing(org.mozilla.javascript.Scriptable player, boolean playing)
	{
		player.put("playing", player, playing);
		return null;
	}
}
