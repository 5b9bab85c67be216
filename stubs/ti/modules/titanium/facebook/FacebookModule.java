/*
 * Stand-in for the mobile framework's Titanium.Facebook module (Facebook's sign-in and query
 * servers can't be had here). Login through the login button always succeeds. FQL and Graph
 * queries are answered later on the main looper from the JSON data file named by the setting
 * ti.facebook.data: {"tables": {name: [rows]}, "objects": {id: {field: value, connection: [rows]}}}.
 * FQL subset: SELECT cols FROM table WHERE col = value [LIMIT n], values compared as text.
 */
package ti.modules.titanium.facebook;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFunction;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.json.JsonParser;

public class FacebookModule extends TiModule
{
	private static final Pattern FQL = Pattern.compile(
		"(?i)\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)\\s+WHERE\\s+(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s\"']+)(?:\\s+LIMIT\\s+(\\d+))?\\s*");

	public FacebookModule(TiContext context)
	{
		super(context);
		// Titanium uses forceDialogAuth to choose between Facebook's dialog and single sign-on,
		// but this stub never reads it, so no dialog is ever shown.
		put("forceDialogAuth", this, false);
		put("loggedIn", this, false);
		function("createLoginButton", (cx, self, args) -> {
			TiProxy button = createProxy("LoginButton", TiFunction.arg(args, 0));
			button.addEventListener("click", new TiFunction(context.getScope(), (c, b, a) -> toggleLogin()));
			return button;
		});
		function("request", (cx, self, args) -> {
			String method = string(args[0]);
			String query = string(ScriptableObject.getProperty((Scriptable) args[1], "query"));
			answer((Callable) args[2], c -> {
				// Only fql.query is answered here, whereas Titanium passes any REST method name on
				// to Facebook.
				if (!"fql.query".equals(method)) {
					throw new IllegalArgumentException("Unknown method " + method);
				}
				return fql(c, query);
			});
			return null;
		});
		function("requestWithGraphPath", (cx, self, args) -> {
			String path = string(args[0]);
			Object fields = args[1] instanceof Scriptable ? ScriptableObject.getProperty((Scriptable) args[1], "fields") : null;
			// Titanium's requestWithGraphPath takes (path, params, httpMethod, callback). The
			// httpMethod in args[2] is ignored here, so even a POST only reads the data file and
			// writes nothing.
			answer((Callable) args[3], c -> graph(c, path, fields instanceof String ? (String) fields : null));
			return null;
		});
	}

	private Object toggleLogin()
	{
		boolean login = !Context.toBoolean(get("loggedIn", this));
		put("loggedIn", this, login);
		// The token is a fresh random UUID rather than one issued by Facebook as in Titanium.
		put("accessToken", this, login ? UUID.randomUUID().toString() : Context.getUndefinedValue());
		fire(login ? "login" : "logout", context.newObject("success", true));
		return null;
	}

	private interface Query
	{
		Object run(Context cx) throws Exception;
	}

	/** Calls back later with {success, result: JSON text} or {success: false, error}. */
	private void answer(Callable callback, Query query)
	{
		context.runLater(cx -> {
			Scriptable response;
			try {
				response = context.newObject("success", true,
					"result", ScriptableObject.callMethod(cx, (Scriptable) context.getScope().get("JSON", context.getScope()), "stringify", new Object[] {query.run(cx)}));
			} catch (Exception e) {
				response = context.newObject("success", false, "error", String.valueOf(e.getMessage()));
			}
			callback.call(cx, context.getScope(), this, new Object[] {response});
		});
	}

	private Scriptable data(Context cx, String part) throws IOException, JsonParser.ParseException
	{
		String file = context.getApplication().getSystemProperties().getString("ti.facebook.data", null);
		if (file == null) {
			throw new IOException("No Facebook data: the setting ti.facebook.data is not set");
		}
		Object data = new JsonParser(cx, context.getScope()).parseValue(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		return (Scriptable) ScriptableObject.getProperty((Scriptable) data, part);
	}

	private Object fql(Context cx, String query) throws Exception
	{
		Matcher m = FQL.matcher(query);
		if (!m.matches()) {
			throw new IllegalArgumentException("Unsupported query: " + query);
		}
		Object table = ScriptableObject.getProperty(data(cx, "tables"), m.group(2).toLowerCase());
		if (!(table instanceof Scriptable)) {
			throw new IllegalArgumentException("Unknown table " + m.group(2));
		}
		List<Object> rows = TiProxy.elements((Scriptable) table);
		String[] columns = m.group(1).trim().split("\\s*,\\s*");
		String where = m.group(3);
		String value = m.group(4).replaceAll("^[\"']|[\"']$", "");
		int limit = m.group(5) == null ? Integer.MAX_VALUE : Integer.parseInt(m.group(5));
		List<String> named = new ArrayList<>(Arrays.asList(columns));
		named.add(where);
		for (String column : named) {
			if (rows.stream().noneMatch(row -> ScriptableObject.hasProperty((Scriptable) row, column))) {
				throw new IllegalArgumentException("Unknown column " + column + " in table " + m.group(2));
			}
		}
		Scriptable result = cx.newArray(context.getScope(), 0);
		int count = 0;
		for (Object row : rows) {
			Object cell = ScriptableObject.getProperty((Scriptable) row, where);
			if (count < limit && cell != Scriptable.NOT_FOUND && Context.toString(cell).equals(value)) {
				result.put(count++, result, select((Scriptable) row, columns));
			}
		}
		return result;
	}

	private Object graph(Context cx, String path, String fields) throws Exception
	{
		String[] parts = path.split("/");
		Object node = ScriptableObject.getProperty(data(cx, "objects"), parts[0]);
		if (parts.length > 1 && node instanceof Scriptable) {
			node = ScriptableObject.getProperty((Scriptable) node, parts[1]);
		}
		if (!(node instanceof Scriptable) || parts.length > 2) {
			throw new IllegalArgumentException("Unknown object or connection " + path);
		}
		String[] columns = fields == null ? null : fields.split("\\s*,\\s*");
		if (parts.length == 1) {
			return columns == null ? node : select((Scriptable) node, columns);
		}
		Scriptable list = cx.newArray(context.getScope(), 0);
		int count = 0;
		for (Object item : TiProxy.elements((Scriptable) node)) {
			list.put(count++, list, columns == null ? item : select((Scriptable) item, columns));
		}
		return context.newObject("data", list);
	}

	private Scriptable select(Scriptable row, String[] columns)
	{
		Scriptable selected = context.newObject();
		for (String column : columns) {
			if (ScriptableObject.hasProperty(row, column)) {
				selected.put(column, selected, ScriptableObject.getProperty(row, column));
			}
		}
		return selected;
	}
}
