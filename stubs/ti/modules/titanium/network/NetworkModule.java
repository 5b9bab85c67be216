/*
 * Stand-in for the mobile framework's Titanium.Network module: Android's connectivity, and an HTTP
 * client whose request runs later on the main looper. The setting ti.network.redirect (a base URL)
 * sends every request's path and query there instead of to the host the script names.
 */
package ti.modules.titanium.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFunction;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Scriptable;

public class NetworkModule extends TiModule
{
	public NetworkModule(TiContext context)
	{
		super(context);
		function("createHTTPClient", (cx, self, args) -> createClient(TiFunction.arg(args, 0)));
	}

	@Override
	public Object get(String name, Scriptable start)
	{
		return "online".equals(name) ? isOnline() : super.get(name, start);
	}

	private boolean isOnline()
	{
		ConnectivityManager manager = (ConnectivityManager) context.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private TiProxy createClient(Object props)
	{
		TiProxy client = createProxy("HTTPClient", props);
		Map<String, String> headers = new LinkedHashMap<>();
		String[] request = new String[2];
		Scriptable scope = context.getScope();
		client.put("open", client, new TiFunction(scope, (cx, self, args) -> {
			request[0] = string(args[0]);
			request[1] = string(args[1]);
			return null;
		}));
		client.put("setRequestHeader", client, new TiFunction(scope, (cx, self, args) -> {
			headers.put(string(args[0]), string(args[1]));
			return null;
		}));
		// The argument of send is ignored, so no request body goes out, whereas Titanium's
		// send(data) transmits data as the body.
		client.put("send", client, new TiFunction(scope, (cx, self, args) -> {
			context.runLater(c -> send(c, client, request[0], request[1], headers));
			return null;
		}));
		return client;
	}

	private void send(org.mozilla.javascript.Context cx, TiProxy client, String method, String url, Map<String, String> headers)
	{
		int status = 0;
		String text = "";
		String error;
		try {
			String redirect = context.getApplication().getSystemProperties().getString("ti.network.redirect", null);
			HttpURLConnection connection = (HttpURLConnection) new URL(redirect == null ? url : redirect + new URL(url).getFile()).openConnection();
			connection.setRequestMethod(method);
			headers.forEach(connection::setRequestProperty);
			Object timeout = client.getProperty("timeout");
			if (timeout instanceof Number) {
				connection.setConnectTimeout(((Number) timeout).intValue());
				connection.setReadTimeout(((Number) timeout).intValue());
			}
			status = connection.getResponseCode();
			InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			text = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
			error = status < 400 ? null : status + " " + connection.getResponseMessage();
		} catch (IOException e) {
			error = e.toString();
		}
		// Only status and responseText are set here; readyState never changes and
		// onreadystatechange is never called, unlike Titanium's HTTPClient.
		client.put("status", client, status);
		client.put("responseText", client, text);
		Object handler = client.getProperty(error == null ? "onload" : "onerror");
		if (handler instanceof Callable) {
			Scriptable event = error == null ? context.newObject() : context.newObject("error", error);
			((Callable) handler).call(cx, context.getScope(), client, new Object[] {event});
		}
	}
}
