package com.renronex.vita143;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import ti.modules.titanium.ui.UIModule;

/** Drives the launched app as a person would: finds what the open windows hold and taps it. */
final class AppDriver
{
	private AppDriver()
	{
	}

	static ActivityController<Vita143Activity> launch()
	{
		// setup() takes the activity through create, start and resume, and idle() then runs the
		// work that startup posted, so the first window is open before the caller looks.
		ActivityController<Vita143Activity> controller = Robolectric.buildActivity(Vita143Activity.class).setup();
		idle();
		return controller;
	}

	static void idle()
	{
		// Under Robolectric's paused looper, posted work runs only when idled, so tests call this
		// after any tap that loads data.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void setting(String key, String value)
	{
		TiApplication.getInstance().getSystemProperties().setString(key, value);
	}

	/** Points the Facebook stand-in at a test data file; "NOW-n" / "NOW+n" times become n seconds ago / ahead. */
	static void facebookData(String resource) throws IOException
	{
		// The path is relative to the working directory, so tests must run from the module root.
		String json = new String(Files.readAllBytes(Paths.get("src/test/resources", resource)), StandardCharsets.UTF_8);
		// A quoted "NOW-7200" is replaced without its quotes; with now at 1000000 it becomes the
		// number 992800.
		Matcher relative = Pattern.compile("\"NOW([-+]\\d+)\"").matcher(json);
		long now = System.currentTimeMillis() / 1000;
		// Matcher.appendReplacement takes a StringBuffer on older Java versions.
		StringBuffer out = new StringBuffer();
		while (relative.find()) {
			// The replacement holds digits only, so appendReplacement's special handling of $ and
			// \ never applies.
			relative.appendReplacement(out, String.valueOf(now + Long.parseLong(relative.group(1))));
		}
		Path file = Files.createTempFile("facebook", ".json");
		Files.write(file, relative.appendTail(out).toString().getBytes(StandardCharsets.UTF_8));
		// Tests write this before launch(); a test that needs other data calls this again before
		// launching.
		setting("ti.facebook.data", file.toString());
	}

	/** Requires a window module and opens the window its export builds through the app's controller. */
	static void openThroughController(String module, String export)
	{
		// Constructing the script object needs a current Rhino context; exit in finally keeps
		// enter and exit paired.
		Context cx = Context.enter();
		try {
			Scriptable exports = (Scriptable) TiApplication.getInstance().getRootContext().require(module);
			Function builder = (Function) ScriptableObject.getProperty(exports, export);
			Scriptable scope = TiApplication.getInstance().getRootContext().getScope();
			// The window object is built with the controller as its argument, then handed to the
			// controller's open.
			call(global("controller"), "open", builder.construct(cx, scope, new Object[] {global("controller")}));
		} finally {
			Context.exit();
		}
	}

	/** A variable of the script function that registered the proxy's first listener of the type. */
	static Object variableBehind(TiProxy proxy, String eventType, String name)
	{
		// A script function's parent scope is the scope it was declared in, so its local variables
		// can be read there. This throws when the proxy has no listener of the type.
		Scriptable scope = ((Scriptable) proxy.getListeners(eventType).get(0)).getParentScope();
		return ScriptableObject.getProperty(scope, name);
	}

	static Scriptable titanium()
	{
		Scriptable scope = TiApplication.getInstance().getRootContext().getScope();
		return (Scriptable) ScriptableObject.getProperty(scope, "Titanium");
	}

	static Object module(String name)
	{
		return ScriptableObject.getProperty(titanium(), name);
	}

	static List<TiProxy> windows()
	{
		return ((UIModule) module("UI")).getOpenWindows();
	}

	static TiProxy top()
	{
		// The last opened window; this throws when none is open.
		return windows().get(windows().size() - 1);
	}

	/** Every proxy below root (children and table rows) of the given type, in tree order. */
	static List<TiProxy> all(TiProxy root, String type)
	{
		// Depth first in tree order, and matches inside matches are included too. getChildren also
		// yields table rows taken from data.
		List<TiProxy> found = new ArrayList<>();
		for (Object child : root.getChildren()) {
			if (child instanceof TiProxy) {
				if (((TiProxy) child).getType().equals(type)) {
					found.add((TiProxy) child);
				}
				found.addAll(all((TiProxy) child, type));
			}
		}
		return found;
	}

	/** The given property of every proxy below root of the given type, as text. */
	static List<String> texts(TiProxy root, String type, String property)
	{
		List<String> texts = new ArrayList<>();
		for (TiProxy proxy : all(root, type)) {
			texts.add(string(proxy, property));
		}
		return texts;
	}

	/** The first proxy below root of the given type whose property reads the given text. */
	static TiProxy find(TiProxy root, String type, String property, String text)
	{
		for (TiProxy proxy : all(root, type)) {
			if (text.equals(string(proxy, property))) {
				return proxy;
			}
		}
		// The message dumps the whole UI so that a failing lookup shows what was actually on
		// screen.
		throw new AssertionError("No " + type + " with " + property + " = " + text + " in\n" + ((UIModule) module("UI")).describe());
	}

	/** Calls a script method on a script object, as a script would. */
	static Object call(Object target, String method, Object... args)
	{
		Context.enter();
		try {
			return ScriptableObject.callMethod((Scriptable) target, method, args);
		} finally {
			Context.exit();
		}
	}

	static Scriptable global(String name)
	{
		return (Scriptable) ScriptableObject.getProperty(TiApplication.getInstance().getRootContext().getScope(), name);
	}

	static int stackSize()
	{
		// Script numbers come back as Double, hence the read through Number.
		return ((Number) ScriptableObject.getProperty((Scriptable) ScriptableObject.getProperty(global("controller"), "windowStack"), "length")).intValue();
	}

	static String string(TiProxy proxy, String property)
	{
		Context.enter();
		try {
			// Unset properties read as "undefined" and booleans as "true" or "false"; tests
			// compare against these strings.
			return Context.toString(proxy.getProperty(property));
		} finally {
			Context.exit();
		}
	}

	static String alertMessage()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert has been shown yet.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static List<String> alertMessages()
	{
		List<String> messages = new ArrayList<>();
		// Every dialog shown so far, dismissed or not, in order. Any dialog that is not an
		// AlertDialog fails the cast.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
		}
		return messages;
	}
}
