/*
 * Runs the screens that use the network against a LocalApiServer serving src/test/resources/api.
 * The setting ti.network.redirect points the app's requests at that server. The server is started
 * before each test and stopped after it. Tests set device state through Robolectric shadows, such
 * as the last known GPS location, and check rows, alerts and the activity started on a tap.
 */
package com.renronex.vita143;

import static com.renronex.vita143.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import java.io.IOException;
import java.nio.file.Paths;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import webapi.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest
{
	private LocalApiServer server;

	@Before
	public void startServer() throws IOException
	{
		server = new LocalApiServer(Paths.get("src/test/resources/api"), 0);
		// Must be set before launch() so the app sends its requests to the local server.
		setting("ti.network.redirect", server.baseUrl());
	}

	@After
	public void stopServer()
	{
		// JUnit runs @After even when the test fails, so each test's server is stopped.
		server.stop();
	}

	private static void locateAt(double latitude, double longitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager manager = (LocationManager) TiApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider's last known location is set; a test that skips this call gets the
		// app's geolocation error.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static void getVenues(String user, String password)
	{
		find(top(), "Button", "objName", "event").click();
		// The values are written straight onto the text fields' value property, as the script will
		// read them; no typing events are fired.
		ScriptableObject.putProperty(find(top(), "TextField", "hintText", "Foursquare Username"), "value", user);
		ScriptableObject.putProperty(find(top(), "TextField", "hintText", "Foursquare Password"), "value", password);
		find(top(), "Button", "title", "Get Venues Nearby").click();
		// Draining the looper lets the request's response be handled before the caller asserts.
		idle();
	}

	@Test
	public void videoListsThePlaylistAndOpensTheWatchPage()
	{
		ActivityController<Vita143Activity> controller = launch();
		find(top(), "Button", "objName", "video").click();
		idle();
		TiProxy row = find(top(), "TableViewRow", "objtitle", "First video");
		TiProxy title = find(row, "Label", "text", "First video");
		find(row, "ImageView", "url", "http://thumbs/1.jpg");
		assertEquals(2, all(top(), "TableViewRow").size());
		title.click();
		// The tap starts an activity instead of opening a window. It must be a VIEW intent on the
		// watch page built from the video id.
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://m.youtube.com/watch?v=vid1", intent.getDataString());
	}

	@Test
	public void eventFindsTheVenuesNearestFirst()
	{
		launch();
		locateAt(1.0, 1.0);
		getVenues("alice", "secret");
		TiProxy scroll = all(top(), "ScrollView").get(0);
		// The second label in the scroll view lists venue names, each followed by a blank line,
		// nearest to (1, 1) first.
		assertEquals("Near Cafe\n\nMiddle Deli\n\nFar Diner\n\n", string(all(scroll, "Label").get(1), "text"));
	}

	@Test
	public void venuesWithAWrongPasswordShowTheError()
	{
		launch();
		locateAt(1.0, 1.0);
		getVenues("alice", "wrong");
		// The server's HTTP status line is shown as the alert text.
		assertEquals("401 Unauthorized", alertMessage());
	}

	@Test
	public void venuesWithoutALocationShowTheGeolocationError()
	{
		launch();
		getVenues("alice", "secret");
		assertEquals("Location is not available", alertMessage());
	}

	@Test
	public void newsListsTheFeedAndOpensAnEntry()
	{
		launch();
		openThroughController("NewsWindow", "NewsWindow");
		idle();
		assertEquals(2, all(top(), "TableViewRow").size());
		find(top(), "Label", "text", "Topic two").click();
		assertEquals("Topic two", string(top(), "title"));
		assertEquals("http://forum/2", string(all(top(), "WebView").get(0), "url"));
	}

	@Test
	public void newsShowsAnAlertWhenTheServerAnswersWithAnError()
	{
		// Replaces the redirect set in @Before, before launch, with a path under the server, and
		// expects the app's generic retrieval error.
		setting("ti.network.redirect", server.baseUrl() + "/missing");
		launch();
		openThroughController("NewsWindow", "NewsWindow");
		idle();
		assertEquals("There was an error retrieving the remote data. Try again.", alertMessage());
	}
}
