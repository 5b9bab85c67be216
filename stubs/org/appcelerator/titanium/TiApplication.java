/*
 * Stand-in for the mobile framework's runtime: the Android application that keeps the app info,
 * its settings and the root script context, and boots the modules into it.
 */
package org.appcelerator.titanium;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;

public abstract class TiApplication extends Application
{
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;
	protected final List<TiModule> modules = new ArrayList<>();
	private final TiProperties systemProperties = new TiProperties();
	private TiContext rootContext;

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public TiProperties getSystemProperties()
	{
		return systemProperties;
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	public TiContext getRootContext()
	{
		return rootContext;
	}

	/** The app info is known now, so the root context can find the app's compiled scripts. */
	protected void postAppInfo()
	{
		rootContext = new TiContext(this);
	}

	protected void postOnCreate()
	{
		bootModules(rootContext);
	}

	protected void bootModules(TiContext context)
	{
	}
}
