package com.renronex.vita143;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import ti.modules.titanium.ui.UIModule;

/** Drives the launched app as a person would: finds what the open windows hold and taps it. */
final class AppDriver
{
	private AppDriver()
	{
	}

	static ActivityController<Vita143Activity> launch()
	{
		ActivityController<Vita143Activity> controller = Robolectric.buildActivity(Vita143Activity.class).setup();
		idle();
		return controller;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void setting(String key, String value)
	{
		TiApplication.getInstance().getSystemProperties().setString(key, value);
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
		return windows().get(windows().size() - 1);
	}

	/** Every proxy below root (children and table rows) of the given type, in tree order. */
	static List<TiProxy> all(TiProxy root, String type)
	{
		List<TiProxy> found = new ArrayList<>();
		List<Object> below = new ArrayList<>(root.getChildren());
		if (root.getProperty("data") instanceof Scriptable) {
			below.addAll(TiProxy.elements((Scriptable) root.getProperty("data")));
		}
		for (Object child : below) {
			if (child instanceof TiProxy) {
				if (((TiProxy) child).getType().equals(type)) {
					found.add((TiProxy) child);
				}
				found.addAll(all((TiProxy) child, type));
			}
		}
		return found;
	}

	/** The first proxy below root of the given type whose property reads the given text. */
	static TiProxy find(TiProxy root, String type, String property, String text)
	{
		for (TiProxy proxy : all(root, type)) {
			if (text.equals(string(proxy, property))) {
				return proxy;
			}
		}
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
		return ((Number) ScriptableObject.getProperty((Scriptable) ScriptableObject.getProperty(global("controller"), "windowStack"), "length")).intValue();
	}

	static String string(TiProxy proxy, String property)
	{
		Context.enter();
		try {
			return Context.toString(proxy.getProperty(property));
		} finally {
			Context.exit();
		}
	}

	static String alertMessage()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
