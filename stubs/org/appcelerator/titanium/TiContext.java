/*
 * Stand-in for the mobile framework's runtime: the root script context. One Rhino global scope in
 * which Ti and Titanium are one object, with the globals the scripts use (require, alert, warn,
 * String.format), the compiled-module loader and the activity the scripts run in.
 */
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TiContext
{
	private final TiApplication app;
	private final ScriptableObject scope;
	private final Scriptable titanium;
	private final Scriptable basePrototype;
	private final Map<String, Object> required = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity currentActivity;

	public TiContext(TiApplication app)
	{
		this.app = app;
		Context cx = Context.enter();
		try {
			scope = cx.initStandardObjects();
			titanium = cx.newObject(scope);
			scope.put("Titanium", scope, titanium);
			scope.put("Ti", scope, titanium);
			basePrototype = TiProxy.basePrototype(scope);
			scope.put("require", scope, new TiFunction(scope, (c, self, args) -> require(string(args[0]))));
			scope.put("alert", scope, new TiFunction(scope, (c, self, args) -> {
				showAlert("Alert", TiFunction.arg(args, 0));
				return null;
			}));
			scope.put("warn", scope, new TiFunction(scope, (c, self, args) -> {
				Log.w("TiAPI", string(TiFunction.arg(args, 0)));
				return null;
			}));
			ScriptableObject.putProperty((Scriptable) scope.get("String", scope), "format", new TiFunction(scope, (c, self, args) -> format(args)));
		} finally {
			Context.exit();
		}
	}

	public Scriptable getScope()
	{
		return scope;
	}

	public TiApplication getApplication()
	{
		return app;
	}

	Scriptable getBasePrototype()
	{
		return basePrototype;
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity)
	{
		currentActivity = activity;
	}

	void bind(String name, TiModule module)
	{
		ScriptableObject.putProperty(titanium, name, module);
	}

	/** A scope under the global one that holds the module's own exports object. */
	public Scriptable newModuleScope()
	{
		Context cx = Context.enter();
		try {
			Scriptable moduleScope = cx.newObject(scope);
			moduleScope.setPrototype(null);
			moduleScope.setParentScope(scope);
			moduleScope.put("exports", moduleScope, cx.newObject(scope));
			return moduleScope;
		} finally {
			Context.exit();
		}
	}

	public Script loadScript(String name)
	{
		try {
			return (Script) Class.forName(app.getAppInfo().getId() + ".js." + name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No compiled script named " + name, e);
		}
	}

	public Object require(String name)
	{
		if (!required.containsKey(name)) {
			Scriptable moduleScope = newModuleScope();
			TiScriptRunner.run(loadScript(name), moduleScope);
			required.put(name, moduleScope.get("exports", moduleScope));
		}
		return required.get(name);
	}

	/** Runs the action later on the main looper, inside an entered Rhino context. */
	public void runLater(Consumer<Context> action)
	{
		handler.post(() -> {
			Context cx = Context.enter();
			try {
				action.accept(cx);
			} finally {
				Context.exit();
			}
		});
	}

	/** A plain script object with the given name and value pairs. */
	public Scriptable newObject(Object... pairs)
	{
		Context cx = Context.enter();
		try {
			Scriptable object = cx.newObject(scope);
			for (int i = 0; i < pairs.length; i += 2) {
				ScriptableObject.putProperty(object, (String) pairs[i], pairs[i + 1]);
			}
			return object;
		} finally {
			Context.exit();
		}
	}

	void copyProperties(Object from, Scriptable to)
	{
		if (from instanceof Scriptable) {
			Scriptable source = (Scriptable) from;
			for (Object id : source.getIds()) {
				if (id instanceof String) {
					ScriptableObject.putProperty(to, (String) id, ScriptableObject.getProperty(source, (String) id));
				}
			}
		}
	}

	public void showAlert(Object title, Object message)
	{
		new AlertDialog.Builder(currentActivity)
			.setTitle(string(title))
			.setMessage(string(message))
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/** String.format with %s and %d, as the scripts use it. */
	private static String format(Object[] args)
	{
		StringBuilder out = new StringBuilder();
		String format = string(args[0]);
		int next = 1;
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			// Only %s and %d are replaced here; %d is truncated to a whole number. Other
			// specifiers such as %f are copied as written, whereas Titanium's String.format takes
			// printf-style specifiers.
			if (c == '%' && i + 1 < format.length() && "sd".indexOf(format.charAt(i + 1)) >= 0) {
				Object value = TiFunction.arg(args, next++);
				out.append(format.charAt(++i) == 's' ? string(value) : String.valueOf((long) Context.toNumber(value)));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String string(Object value)
	{
		return Context.toString(value);
	}
}
