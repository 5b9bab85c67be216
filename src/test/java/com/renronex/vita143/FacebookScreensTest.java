/*
 * Exercises the app's Facebook screens against the data file chosen before each test. Each test
 * launches the activity, logs in where needed by clicking the dashboard's LoginButton, and clicks
 * proxies found by type and property. It calls idle() so that work posted to the main looper runs
 * before it checks window titles, row texts, image URLs and alert messages. Relative times in the
 * data are rewritten against the current clock when the file is loaded, so labels such as "2 hours
 * ago" stay stable from run to run.
 */
package com.renronex.vita143;

import static com.renronex.vita143.AppDriver.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import org.appcelerator.titanium.TiProxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookScreensTest
{
	/**
	 * Runs before every test, so each one starts with facebook.json; a test may load another file
	 * before launching, as failedQueriesAreAlerted does.
	 */
	@Before
	public void useTestData() throws IOException
	{
		facebookData("facebook.json");
	}

	/**
	 * windows().get(0) is the first window opened, the dashboard, even when other windows are on
	 * top; its table's click listener closes over the label and force button that the tests read
	 * through variableBehind.
	 */
	private static TiProxy dashboardTable()
	{
		return all(windows().get(0), "TableView").get(0);
	}

	/**
	 * The same click both logs in and logs out, so calling this twice returns to the logged-out
	 * state.
	 */
	private static void logIn()
	{
		all(windows().get(0), "LoginButton").get(0).click();
	}

	@Test
	public void dashboardShowsTheFanCount()
	{
		launch();
		// find throws an AssertionError that dumps the UI tree when no label matches, so this line
		// is itself the assertion.
		find(top(), "Label", "text", "143 people like Test Page");
	}

	@Test
	public void loginButtonLogsInAndOutAndTheLabelFollows()
	{
		launch();
		// The label is taken from the closure of the table's first click listener, so it is the
		// very proxy the script updates on login.
		TiProxy label = (TiProxy) variableBehind(dashboardTable(), "click", "label");
		logIn();
		assertEquals("Logged In = true", string(label, "text"));
		// A successful login must leave a non-empty access token on the Facebook module.
		assertTrue(string((TiProxy) module("Facebook"), "accessToken").length() > 0);
		logIn();
		assertEquals("Logged In = false", string(label, "text"));
	}

	@Test
	public void forceButtonFlipsForceDialogAuth()
	{
		launch();
		TiProxy force = (TiProxy) variableBehind(dashboardTable(), "click", "forceButton");
		force.click();
		// The property is read from the module as a script value and compared with the boolean
		// true, not with text.
		assertEquals(true, ScriptableObject.getProperty((TiProxy) module("Facebook"), "forceDialogAuth"));
		assertEquals("Force dialog: true", string(force, "title"));
		force.click();
		assertEquals("Force dialog: false", string(force, "title"));
	}

	@Test
	public void newsNeedsALoginThenShowsTheWallAndOpensAPost()
	{
		launch();
		find(top(), "Button", "objName", "news").click();
		// Before login the news button only alerts and opens nothing, so one window remains.
		assertEquals("Authorised Facebook Member Only", alertMessage());
		assertEquals(1, windows().size());

		logIn();
		find(top(), "Button", "objName", "news").click();
		// The wall query runs from the main looper, so the wall window is not on top until it has
		// drained.
		idle();
		assertEquals("Wall News", string(top(), "title"));
		TiProxy first = all(top(), "TableViewRow").get(0);
		// all() walks in tree order, so the post's own picture comes before the poster's graph
		// picture for user 7.
		assertEquals(Arrays.asList("http://pics/juice.jpg", "http://graph.facebook.com/7/picture"), texts(first, "ImageView", "image"));
		assertEquals(Arrays.asList("Juice day", "2 hours ago"), texts(first, "Label", "text"));
		// Tapping a wall row opens a web view on the post's link.
		first.click();
		assertEquals("http://fb/w1", string(all(top(), "WebView").get(0), "url"));
	}

	@Test
	public void wallRowsTellTheTimeSinceAndFallBackToTheDefaultPicture()
	{
		launch();
		logIn();
		find(top(), "Button", "objName", "news").click();
		idle();
		List<TiProxy> rows = all(top(), "TableViewRow");
		assertEquals(9, rows.size());
		// The second row's first image is images/row-01.png, which the test name calls the default
		// picture.
		assertEquals(Arrays.asList("images/row-01.png", "http://graph.facebook.com/7/picture"), texts(rows.get(1), "ImageView", "image"));
		assertEquals(Arrays.asList("Walk at seven", "1 minute ago"), texts(rows.get(1), "Label", "text"));
		// This row holds one label only, the elapsed time.
		assertEquals(Arrays.asList("1 day ago"), texts(rows.get(2), "Label", "text"));
		// 950400 s is 11 × 86400, eleven days, a date past the ranges shown as elapsed time. The
		// expected month and day use the system time zone, and the pattern accepts any ordinal
		// suffix rather than working out which one applies.
		ZonedDateTime elevenDaysAgo = Instant.now().minusSeconds(950400).atZone(ZoneId.systemDefault());
		String day = elevenDaysAgo.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH) + " " + elevenDaysAgo.getDayOfMonth();
		assertTrue(texts(rows.get(3), "Label", "text").get(1).matches(day + "(st|nd|rd|th)"));
		// Older posts read month, ordinal day and year, e.g. "Jan 1st, 2020".
		assertEquals("Jan 1st, 2020", texts(rows.get(4), "Label", "text").get(1));
		assertEquals("Mar 22nd, 2021", texts(rows.get(5), "Label", "text").get(1));
		assertEquals("Jul 3rd, 2022", texts(rows.get(6), "Label", "text").get(1));
		assertEquals("Sep 11th, 2023", texts(rows.get(7), "Label", "text").get(1));
		// A post dated in the future reads "0 seconds ago", not a negative span.
		assertEquals(Arrays.asList("Clock ahead", "0 seconds ago"), texts(rows.get(8), "Label", "text"));
	}

	@Test
	public void photoOpensAlbumsThenPhotosThenThePhotoItself()
	{
		launch();
		logIn();
		find(top(), "Button", "objName", "photo").click();
		idle();
		find(top(), "Label", "text", "Trip (12)");
		all(top(), "TableViewRow").get(0).click();
		idle();
		assertEquals("Trip", string(top(), "title"));
		// Cells past the album's two photos never get a url, so they read "undefined"; all four
		// cells sit in the table's single row.
		assertEquals(Arrays.asList("http://pics/p1_s.jpg", "http://pics/p2_s.jpg", "undefined", "undefined"),
			texts(top(), "ImageView", "url").subList(0, 4));
		assertEquals(1, all(top(), "TableView").get(0).getChildren().size());
		find(top(), "ImageView", "url", "http://pics/p2_s.jpg").click();
		TiProxy view = all(top(), "View").get(0);
		// Tapping the small "_s" image opens a view showing the "_n" image of the same photo.
		assertEquals("http://pics/p2_n.jpg", string(all(view, "ImageView").get(0), "url"));
	}

	@Test
	public void videoListPlaysATitleAndClosesWhenComplete()
	{
		launch();
		// The video list is opened by building the module's export with the controller and handing
		// it to controller.open, not by a dashboard button.
		openThroughController("facebookvideoWindow", "facebookvideoWindow");
		idle();
		assertEquals("Facebook Video List", string(top(), "title"));
		TiProxy videoList = top();
		find(top(), "Label", "text", "Breakfast video").click();
		assertEquals("Breakfast video", string(top(), "title"));
		TiProxy player = all(top(), "VideoPlayer").get(0);
		assertEquals("http://videos/v1.mp4", string(player, "contentURL"));
		assertEquals("true", string(player, "playing"));
		// The complete event is fired as a script would fire it. Its listener must alert
		// "Completed!" and close the player, so the earlier list window is on top again. The alert
		// is searched among all dialogs shown, not only the latest.
		call(player, "fireEvent", "complete");
		assertTrue(alertMessages().contains("Completed!"));
		assertSame(videoList, top());
	}

	@Test
	public void facebookQueryNeedsALoginThenOpensTheResults()
	{
		launch();
		openThroughController("FacebookWindow", "FacebookWindow");
		find(top(), "Button", "title", "Run Query").click();
		assertEquals("Login before running query", alertMessage());
		all(top(), "LoginButton").get(0).click();
		find(top(), "Button", "title", "Run Query").click();
		idle();
		assertEquals("Facebook Query", string(top(), "title"));
		find(top(), "Label", "text", "Query post");
		find(top(), "ImageView", "image", "http://pics/q1.jpg");
		find(top(), "Label", "text", "Plain post");
		// A post with no picture falls back to a relative user.png path.
		find(top(), "ImageView", "image", "../images/custom_tableview/user.png");
	}

	@Test
	public void eventWindowShowsItsOwnSourcesPosts()
	{
		launch();
		// The EventWindow module exports its window under the name WallWindow.
		openThroughController("EventWindow", "WallWindow");
		idle();
		List<TiProxy> rows = all(top(), "TableViewRow");
		assertEquals(2, rows.size());
		assertEquals(Arrays.asList("Event post", "10 minutes ago"), texts(rows.get(0), "Label", "text"));
		assertEquals(Arrays.asList("Clock ahead", "0 seconds ago"), texts(rows.get(1), "Label", "text"));
		rows.get(0).click();
		assertEquals("http://fb/e1", string(all(top(), "WebView").get(0), "url"));
	}

	@Test
	public void failedQueriesAreAlerted() throws IOException
	{
		// With the empty data file every query fails with an alert naming its table; the page
		// query already runs at launch.
		facebookData("facebook-empty.json");
		launch();
		assertEquals("Unknown table page", alertMessage());
		logIn();
		find(top(), "Button", "objName", "news").click();
		idle();
		assertEquals("Unknown table stream", alertMessage());
		openThroughController("facebookvideoWindow", "facebookvideoWindow");
		idle();
		assertEquals("Unknown table video", alertMessage());
		// windows().get(0) reaches the dashboard while the video list is on top.
		find(windows().get(0), "Button", "objName", "photo").click();
		idle();
		assertEquals("false", string((TiProxy) variableBehind(all(top(), "TableView").get(0), "click", "activityIndicator"), "visible"));
		openThroughController("EventWindow", "WallWindow");
		// Right after opening, before idle() runs the posted query, the indicator is visible; the
		// failed query must alert and hide it.
		TiProxy indicator = (TiProxy) variableBehind(all(top(), "TableView").get(0), "click", "toolActInd");
		assertEquals("true", string(indicator, "visible"));
		idle();
		assertEquals("Unknown table stream", alertMessage());
		assertEquals("false", string(indicator, "visible"));
	}
}
