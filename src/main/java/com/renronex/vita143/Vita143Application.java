/*
 * Titanium application class. During onCreate it installs this app's metadata and stylesheet, and
 * when the runtime boots modules for a context it registers the built-in modules the app uses.
 */
package com.renronex.vita143;

public final class Vita143Application extends org.appcelerator.titanium.TiApplication
{
	private static final String TAG = "Vita143Application";

	@Override
	public void onCreate()
	{
		// The base onCreate runs first, because the app info constructor below writes to this
		// application's system properties.
		super.onCreate();

		appInfo = new Vita143AppInfo(this);
		// Each post call comes right after the field it follows has been set, and postOnCreate
		// runs last, after the stylesheet is set. Keep this order when you add more setup.
		postAppInfo();

		stylesheet = new com.renronex.vita143.ApplicationStylesheet();
		postOnCreate();
	}

	@Override
	protected void bootModules(org.appcelerator.titanium.TiContext context)
	{

		// Every module gets the same context and is appended to the inherited modules list in the
		// order written here.
		modules.add(new ti.modules.titanium.xml.XMLModule(context));

		modules.add(new ti.modules.titanium.geolocation.GeolocationModule(context));

		modules.add(new ti.modules.titanium.network.NetworkModule(context));

		modules.add(new ti.modules.titanium.platform.PlatformModule(context));

		modules.add(new ti.modules.titanium.locale.LocaleModule(context));

		modules.add(new ti.modules.titanium.media.MediaModule(context));

		modules.add(new ti.modules.titanium.app.AppModule(context));

		modules.add(new ti.modules.titanium.analytics.AnalyticsModule(context));

		modules.add(new ti.modules.titanium.json.JSONModule(context));

		modules.add(new ti.modules.titanium.api.APIModule(context));

		modules.add(new ti.modules.titanium.ui.UIModule(context));

		modules.add(new ti.modules.titanium.filesystem.FilesystemModule(context));

		modules.add(new ti.modules.titanium.facebook.FacebookModule(context));

		modules.add(new ti.modules.titanium.android.AndroidModule(context));

		modules.add(new ti.modules.titanium.utils.UtilsModule(context));

	}
}
