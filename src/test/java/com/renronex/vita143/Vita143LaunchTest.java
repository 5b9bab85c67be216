/*
 * Checks how the app boots and moves between windows. It covers the application class, the deploy
 * type, the order in which modules are bound under Titanium, and the dashboard as the first window
 * and first entry of the controller's windowStack. Further tests cover opening and closing
 * windows, where the UI module's open windows and the controller's stack must agree. They also
 * cover the offline alert, rerunning the compiled main script, finishing the activity when the
 * root closes, and the dashboard table's layout.
 */
package com.renronex.vita143;

import static com.renronex.vita143.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import java.util.Arrays;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Vita143LaunchTest
{
	@Test
	public void launchBootsModulesAndOpensTheDashboard()
	{
		launch();
		assertTrue(TiApplication.getInstance() instanceof Vita143Application);
		assertEquals("production", TiApplication.getInstance().getSystemProperties().getString("ti.deploytype", null));
		// getIds lists the properties in the order they were added, and each module binds itself
		// under its class name without "Module" when it is built. So this list fixes the boot
		// order.
		assertEquals(Arrays.asList("XML", "Geolocation", "Network", "Platform", "Locale", "Media", "App", "Analytics",
			"JSON", "API", "UI", "Filesystem", "Facebook", "Android", "Utils"), Arrays.asList(titanium().getIds()));
		assertEquals(1, windows().size());
		TiProxy dashboard = top();
		find(dashboard, "Button", "objName", "news");
		find(dashboard, "ImageView", "image", "logo.png");
		// The dashboard is the very object at index 0 of the controller's windowStack.
		assertSame(dashboard, ScriptableObject.getProperty((Scriptable) ScriptableObject.getProperty(global("controller"), "windowStack"), 0));
	}

	@Test
	public void aboutButtonOpensTheAboutWindow()
	{
		launch();
		find(top(), "Button", "objName", "about").click();
		assertEquals(2, windows().size());
		// The UI module's open windows and the script controller's windowStack are counted apart;
		// both must grow together.
		assertEquals(2, stackSize());
		find(top(), "ImageView", "image", "logo.png");
		assertTrue(string(all(top(), "WebView").get(0), "html").startsWith("<p>Where Friends of good Nutrition"));
	}

	@Test
	public void logoOpensAnotherDashboardAndHomeClosesAllAboveTheRoot()
	{
		launch();
		TiProxy root = top();
		find(root, "ImageView", "image", "logo.png").click();
		assertEquals(2, windows().size());
		call(top(), "close");
		assertEquals(1, windows().size());
		assertEquals(1, stackSize());

		find(root, "ImageView", "image", "logo.png").click();
		find(top(), "ImageView", "image", "logo.png").click();
		assertEquals(3, stackSize());
		// home must close every window above the root, leaving exactly the root in both lists.
		call(global("controller"), "home");
		assertEquals(Arrays.asList(root), windows());
		assertEquals(1, stackSize());
	}

	@Test
	public void networkScreensShowAnAlertWhenOffline()
	{
		launch();
		ConnectivityManager manager = (ConnectivityManager) TiApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the video button must only alert; no window opens.
		shadowOf(manager).setActiveNetworkInfo(null);
		find(top(), "Button", "objName", "video").click();
		assertEquals("Pls enable Yours deveice network", alertMessage());
		assertEquals(1, windows().size());
	}

	@Test
	public void compiledScriptMainRunsInTheRunningApp()
	{
		launch();
		// Running the compiled main again in the live app opens a second dashboard.
		com.renronex.vita143.js.app.main(new String[0]);
		assertEquals(2, windows().size());
		find(top(), "Button", "objName", "about");
	}

	@Test
	public void closingTheRootWindowFinishesTheActivityButOtherWindowsDoNot()
	{
		ActivityController<Vita143Activity> controller = launch();
		find(top(), "Button", "objName", "about").click();
		call(top(), "close");
		// Closing a window above the root leaves the activity running; only closing the root
		// finishes it.
		assertFalse(controller.get().isFinishing());
		call(top(), "close");
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void dashboardTableHoldsOneButtonForEachScreen()
	{
		launch();
		TiProxy table = all(top(), "TableView").get(0);
		// Equality with getChildren shows that every child of the table is a row, supplied through
		// its data, with no rows nested deeper.
		assertEquals(all(table, "TableViewRow"), table.getChildren());
		assertEquals(Arrays.asList("news", "photo", "video", "about", "event"), texts(table, "Button", "objName"));
	}
}
