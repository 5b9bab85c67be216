/*
 * Stand-in for the outside web services the screens call (video playlist feed, RSS-to-JSON feed
 * service, venue search): one small local HTTP server answering from the data files in a folder.
 *   GET /feeds/api/playlists/<id>         playlists.json {id: [{id, title, thumbnail}]}
 *   GET /ajax/services/feed/load?num=&q=  feeds.json {feed url: RSS file name}, the RSS parsed
 *   GET /v1/venues.json?geolat=&geolong=  venues.json {users: {name: password}, venues: [{name, geolat, geolong}]},
 *                                         HTTP Basic auth, nearest venues first
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.json.JsonParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each request gets its own Rhino context and standard scope, and the data files are read again on
 * every request, so edits to them show up without a restart.
 */
public final class LocalApiServer
{
	/**
	 * Returns a script value that serve turns into JSON text; throwing Refusal chooses the status,
	 * and any other exception gives 500.
	 */
	private interface Handler
	{
		Object answer(Context cx, Scriptable scope, HttpExchange exchange, Map<String, String> query) throws Exception;
	}

	/** An answer with an error status and a plain message. */
	private static final class Refusal extends Exception
	{
		final int status;

		Refusal(int status, String message)
		{
			super(message);
			this.status = status;
		}
	}

	/**
	 * The folder that every data file name is resolved against, whether the name is fixed in a
	 * route or read from feeds.json.
	 */
	private final Path data;
	private final HttpServer server;

	public LocalApiServer(Path data, int port) throws IOException
	{
		this.data = data;
		// The server binds to the loopback address only, and a backlog of 0 means the system
		// default. Port 0 lets the system pick a free port, which baseUrl then reports.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Contexts match by path prefix, so this route also catches /feeds/api/playlists/<id>.
		serve("/feeds/api/playlists/", this::playlist);
		serve("/ajax/services/feed/load", this::feed);
		serve("/v1/venues.json", this::venues);
		server.start();
	}

	/** The base URL to hand the app as its ti.network.redirect setting. */
	public String baseUrl()
	{
		// Reads the bound address back, so with port 0 it reports the port the system actually
		// chose.
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop()
	{
		// A delay of 0 stops the server at once, without waiting for exchanges still in progress.
		server.stop(0);
	}

	private void serve(String path, Handler handler)
	{
		server.createContext(path, exchange -> {
			int status = 200;
			String body;
			// Context.enter binds a Rhino context to the server's handler thread; the exit in
			// finally must pair with it, or the thread keeps the context.
			Context cx = Context.enter();
			try {
				// A fresh standard scope supplies JSON.stringify and keeps requests from sharing
				// script state.
				Scriptable scope = cx.initStandardObjects();
				Object answer = handler.answer(cx, scope, exchange, query(exchange.getRequestURI().getRawQuery()));
				body = (String) ScriptableObject.callMethod(cx, (Scriptable) scope.get("JSON", scope), "stringify", new Object[] {answer});
			} catch (Refusal e) {
				status = e.status;
				body = e.getMessage();
			} catch (Exception e) {
				status = 500;
				body = String.valueOf(e);
			} finally {
				Context.exit();
			}
			// The length is the UTF-8 byte count, not the char count, so non-ASCII text gets a
			// correct Content-Length; an empty body gives 0, which HttpServer treats as chunked.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			// Closing the body stream ends the exchange.
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	/**
	 * Splits on & and decodes only the values. Pairs without = or with an empty name are dropped,
	 * and a repeated name keeps its last value, so num=2&q=a%20b gives {num: "2", q: "a b"}.
	 */
	private static Map<String, String> query(String raw)
	{
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private Scriptable read(Context cx, Scriptable scope, String file) throws Exception
	{
		// Parses the file afresh on each call with Rhino's JSON parser; the cast needs the top
		// level to be an object or an array.
		return (Scriptable) new JsonParser(cx, scope).parseValue(Files.readString(data.resolve(file)));
	}

	private static Scriptable object(Context cx, Scriptable scope, Object... pairs)
	{
		// Takes name, value pairs in turn, so object(cx, scope, "a", 1, "b", 2) gives {a: 1, b:
		// 2}.
		Scriptable object = cx.newObject(scope);
		for (int i = 0; i < pairs.length; i += 2) {
			ScriptableObject.putProperty(object, (String) pairs[i], pairs[i + 1]);
		}
		return object;
	}

	private Object playlist(Context cx, Scriptable scope, HttpExchange exchange, Map<String, String> query) throws Exception
	{
		// The id is everything after the prefix, so /feeds/api/playlists/abc gives abc, and any
		// further slashes stay in the id.
		String id = exchange.getRequestURI().getPath().substring("/feeds/api/playlists/".length());
		Object entries = ScriptableObject.getProperty(read(cx, scope, "playlists.json"), id);
		// An unknown id gives NOT_FOUND, which is not Scriptable, hence the 404.
		if (!(entries instanceof Scriptable)) {
			throw new Refusal(404, "Playlist not found: " + id);
		}
		List<Object> items = new ArrayList<>();
		for (Object entry : TiProxy.elements((Scriptable) entries)) {
			Scriptable video = (Scriptable) entry;
			// Reshapes each stored {id, title, thumbnail} into {video: {id, title, thumbnail:
			// {sqDefault}}}, and these are answered under data.items.
			items.add(object(cx, scope, "video", object(cx, scope, "id", video.get("id", video), "title", video.get("title", video),
				"thumbnail", object(cx, scope, "sqDefault", video.get("thumbnail", video)))));
		}
		return object(cx, scope, "data", object(cx, scope, "items", cx.newArray(scope, items.toArray())));
	}

	private Object feed(Context cx, Scriptable scope, HttpExchange exchange, Map<String, String> query) throws Exception
	{
		// q is the decoded feed URL. A missing q looks up the key "null" through String.valueOf
		// and then falls to the 404.
		Object file = ScriptableObject.getProperty(read(cx, scope, "feeds.json"), String.valueOf(query.get("q")));
		if (!(file instanceof String)) {
			throw new Refusal(404, "Feed not found: " + query.get("q"));
		}
		// Collects every <item> element anywhere in the RSS document, in document order.
		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data.resolve((String) file).toFile()).getElementsByTagName("item");
		// num defaults to 4 and is capped by the item count, so num=10 with 6 items gives 6
		// entries; a non-numeric num throws and answers 500.
		int count = Math.min(items.getLength(), Integer.parseInt(query.getOrDefault("num", "4")));
		Object[] entries = new Object[count];
		for (int i = 0; i < count; i++) {
			Element item = (Element) items.item(i);
			entries[i] = object(cx, scope, "title", text(item, "title"), "link", text(item, "link"));
		}
		return object(cx, scope, "responseData", object(cx, scope, "feed", object(cx, scope, "entries", cx.newArray(scope, entries))));
	}

	private static String text(Element item, String tag)
	{
		NodeList nodes = item.getElementsByTagName(tag);
		// Takes the first element with that tag inside the item, trimmed; a missing tag gives an
		// empty string.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private Object venues(Context cx, Scriptable scope, HttpExchange exchange, Map<String, String> query) throws Exception
	{
		Scriptable stored = read(cx, scope, "venues.json");
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		// The header holds base64 of user:password. The split limit of 2 keeps any further colon
		// inside the password, and a missing or non-Basic header gives no credentials.
		String[] credentials = authorization == null || !authorization.startsWith("Basic ") ? new String[0]
			: new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
		// An unknown user gives NOT_FOUND, which never equals a String, so that request is
		// refused.
		Object password = credentials.length < 2 ? null : ScriptableObject.getProperty((Scriptable) stored.get("users", stored), credentials[0]);
		if (credentials.length < 2 || !credentials[1].equals(password)) {
			// The challenge header has to be set here, because serve sends the headers only after
			// the Refusal reaches it.
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"venues\"");
			throw new Refusal(401, "Wrong or missing credentials");
		}
		// A missing geolat or geolong makes parseDouble throw, which answers 500.
		double latitude = Double.parseDouble(query.get("geolat"));
		double longitude = Double.parseDouble(query.get("geolong"));
		List<Object> venues = TiProxy.elements((Scriptable) stored.get("venues", stored));
		// Sorts the parsed list in place, nearest first, by the distance below.
		venues.sort(Comparator.comparingDouble(venue -> distance((Scriptable) venue, latitude, longitude)));
		// Answers {groups: [{venues: [...]}]}, a single group that holds all the venues.
		return object(cx, scope, "groups", cx.newArray(scope, new Object[] {object(cx, scope, "venues", cx.newArray(scope, venues.toArray()))}));
	}

	/** Distance in degrees of latitude, with longitude shrunk by the latitude's cosine. */
	private static double distance(Scriptable venue, double latitude, double longitude)
	{
		double north = Context.toNumber(venue.get("geolat", venue)) - latitude;
		// Scaling by cos(latitude) makes a degree east count for less away from the equator. At
		// latitude 60 the cosine is 0.5, so a venue 0.01 north and 0.02 east lies hypot(0.01,
		// 0.01) ≈ 0.0141 away.
		double east = (Context.toNumber(venue.get("geolong", venue)) - longitude) * Math.cos(Math.toRadians(latitude));
		return Math.hypot(north, east);
	}
}
