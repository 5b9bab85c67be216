/*
 * Builds, inside a Rhino JavaScript function, a Titanium window that queries a Facebook stream
 * with FQL and lists the posts in a table. One class stands for several script functions:
 * functionId picks which static body call runs, and the metadata overrides tell Rhino each
 * function's name, parameters and locals. Running the script (id 0) exports a WallWindow function
 * (id 1). Calling it creates the window and the nested functions (ids 2 to 6) with its activation
 * as their parent scope, so they share win, toolActInd, tableView and the two helpers by name. The
 * request callback (id 3) builds rows using time_since (6), which calls date_suffix (5); a table
 * click (id 4) opens a post link, and the close button (id 2) closes the window.
 */
package com.renronex.vita143.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Implements Script, so it can run as a top-level program, and extends NativeFunction, so each
 * instance can act as one JavaScript function; functionId, fixed at construction, decides which
 * function that is.
 */
public class WallWindow extends NativeFunction implements Script
{
	/**
	 * Boxed number constants passed into object literals and comparisons as JavaScript number
	 * values; TEN, FIFTY and the layout values are sizes and offsets, while the DAY_ values are
	 * the days of the month that date_suffix tests.
	 */
	private static Integer TEN = new Integer(10);
	private static Integer FIFTY = new Integer(50);
	private static Integer ROW_MIN_HEIGHT = new Integer(100);
	private static Integer TEXT_LEFT = new Integer(55);
	private static Integer LABEL_HEIGHT = new Integer(60);
	private static Integer IMAGE_TOP_OFFSET = new Integer(65);
	private static Integer PROFILE_LEFT = new Integer(110);
	private static Integer MARGIN = new Integer(5);
	private static Integer DAY_21 = new Integer(21);
	private static Integer DAY_31 = new Integer(31);
	private static Integer DAY_2 = new Integer(2);
	private static Integer DAY_22 = new Integer(22);
	private static Integer DAY_3 = new Integer(3);
	private static Integer DAY_23 = new Integer(23);
	private static Integer MILLIS_PER_SECOND = new Integer(1000);
	/**
	 * Millisecond lengths for the time_since chunks: a year is 365 days (365 × 86400000 =
	 * 31536000000) and a month is 30 days (30 × 86400000 = 2592000000); both exceed the int range,
	 * so they are Doubles rather than Integers.
	 */
	private static Double MS_PER_YEAR = OptRuntime.wrapDouble(31536000000.0);
	private static Double MS_PER_MONTH = OptRuntime.wrapDouble(2592000000.0);
	/**
	 * The week, day, hour and minute lengths fit in an int: 7 × 86400000 = 604800000.
	 */
	private static Integer MS_PER_WEEK = new Integer(604800000);
	private static Integer MS_PER_DAY = new Integer(86400000);
	private static Integer MS_PER_HOUR = new Integer(3600000);
	private static Integer MS_PER_MINUTE = new Integer(60000);
	/**
	 * The running script instance, passed from each function to every function it creates.
	 */
	private WallWindow owner;
	/**
	 * Selects the body that call dispatches to and the metadata the overrides report: 0 is the
	 * top-level script, 1 createWallWindow, 2 closeWindow, 3 loadPosts, 4 openSource, 5
	 * dateSuffix, 6 timeSince.
	 */
	private int functionId;
	
	/**
	 * Body of the exported WallWindow function. It runs inside a fresh activation object, so its
	 * locals (win, toolActInd, tableView, query and the two helper functions) live where the
	 * nested functions can still find them by name after this call has returned. It returns the
	 * window, and loadPosts fills the table when the request's callback runs.
	 */
	private static Object createWallWindow(WallWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
	    // The parent scope is the script scope that runScript gave this function, so names not
	    // declared locally, such as Ti, Titanium and JSON, are looked up from there.
	    final Scriptable parentScope = self.getParentScope();
	    // The activation declares every parameter and local listed by getParamAndVarCount and
	    // getParamOrVarName, so each bind below finds its name here; a new local missing from
	    // those tables would be bound in an outer scope instead.
	    Scriptable arguments = ScriptRuntime.createFunctionActivation(self, parentScope, args);
	    ScriptRuntime.enterActivationFunction(cx, arguments);
	    try {
		    // Each nested function takes the activation as its parent scope; that is how
		    // closeWindow, loadPosts and openSource later reach win, toolActInd and tableView, and
		    // how loadPosts reaches time_since.
		    WallWindow dateSuffixFunction = new WallWindow(arguments, cx, 5);
		    // Every function built from this script carries the same owner, so all of them
		    // point back to the one script instance that runScript set.
		    dateSuffixFunction.owner = self.owner;
		    // Type 1 marks a function declaration, so initFunction defines date_suffix in the
		    // activation under the name getFunctionName reports; both helpers are defined before
		    // any other statement runs.
		    OptRuntime.initFunction(dateSuffixFunction, 1, arguments, cx);
		    WallWindow timeSinceFunction = new WallWindow(arguments, cx, 6);
		    timeSinceFunction.owner = self.owner;
		    OptRuntime.initFunction(timeSinceFunction, 1, arguments, cx);
		    // This first window has a background image and a title; win is assigned again further
		    // down, and the later value is the one every following statement reads.
		    ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createWindow", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundImage", "title" }, new Object[] { "bg.png", "Wall News" }, new int[] { 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "win");
		    // Sets the Facebook module's app id and its permission list ahead of the request made
		    // further down.
		    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "Facebook", cx, arguments), "appid", "YOUR_FACEBOOK_APP_ID", cx);
		    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "Facebook", cx, arguments), "permissions", OptRuntime.newArrayLiteral(new Object[] { "publish_stream", "read_stream" }, null, 0, cx, arguments), cx);
		    // Login button in the wide style, placed 10 units from the bottom.
		    ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "fbButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "Facebook", cx, arguments), "createLoginButton", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "style", "bottom" }, new Object[] { "wide", TEN }, new int[] { 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "fbButton");
		    // Activity indicator 10 from the bottom, 50 high and 10 wide, in the large style read
		    // from Ti.UI.iPhone.ActivityIndicatorStyle.
		    ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "toolActInd"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createActivityIndicator", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "bottom", "height", "width", "style" }, new Object[] { TEN, FIFTY, TEN, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "iPhone", cx, arguments), "ActivityIndicatorStyle", cx, arguments), "BIG", cx, arguments) }, new int[] { 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "toolActInd");
		    // minRowHeight of 100 sets a floor for the rows that loadPosts creates with height
		    // "auto".
		    ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createTableView", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "minRowHeight" }, new Object[] { ROW_MIN_HEIGHT }, new int[] { 0 }, cx, arguments), cx, arguments), cx, arguments, "tableView");
		    // Rebinds win to a window with only a title; setRightNavButton, add, closeWindow and
		    // the return value all use this window.
		    ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createWindow", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "title" }, new Object[] { "Wall News" }, new int[] { 0 }, cx, arguments), cx, arguments), cx, arguments, "win");
		    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, arguments, "toolActInd"), "message", "Loading\u2026", cx);
		    ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "close"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "UI", cx, arguments), "createButton", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "title" }, new Object[] { "Close" }, new int[] { 0 }, cx, arguments), cx, arguments), cx, arguments, "close");
		    // getPropFunctionAndThis stores the object the method was read from;
		    // lastStoredScriptable must be read right after it, before another lookup replaces it,
		    // to become the this value of the call.
		    Callable closeAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "close"), "addEventListener", cx, arguments);
		    Scriptable closeButton = ScriptRuntime.lastStoredScriptable(cx);
		    // Every click on the close button runs closeWindow (id 2).
		    WallWindow closeHandler = new WallWindow(arguments, cx, 2);
		    closeHandler.owner = self.owner;
		    OptRuntime.call2(closeAddListener, closeButton, "click", closeHandler, cx, arguments);
		    // osname is read once per comparison and compared with loose equality; only on iphone
		    // or ipad is the close button put into the navigation bar, and elsewhere this code
		    // creates and wires it but does not place it.
		    if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "Platform", cx, arguments), "osname", cx, arguments), "iphone") || ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "Platform", cx, arguments), "osname", cx, arguments), "ipad"))
		    {
		        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "win"), "setRightNavButton", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, arguments, "close"), cx, arguments);
		    }
		    // The FQL text is passed unchanged as the query parameter and limits the answer to 10
		    // stream entries.
		    ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "query"), "SELECT post_id, actor_id, message, impressions, attachment,permalink,created_time FROM stream WHERE source_id = 163924450373270 limit 10", cx, arguments, "query");
		    // The same stored-this pairing as for addEventListener: facebook is the module object
		    // and becomes this for request.
		    Callable facebookRequest = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "Facebook", cx, arguments), "request", cx, arguments);
		    Scriptable facebook = ScriptRuntime.lastStoredScriptable(cx);
		    Object[] requestArgs = new Object[3];
		    requestArgs[0] = "fql.query";
		    requestArgs[1] = ScriptRuntime.newObjectLiteral(new Object[] { "query" }, new Object[] { ScriptRuntime.name(cx, arguments, "query") }, new int[] { 0 }, cx, arguments);
		    // loadPosts (id 3) is the completion callback; it receives the response object as its
		    // one parameter, r.
		    WallWindow requestCallback = new WallWindow(arguments, cx, 3);
		    requestCallback.owner = self.owner;
		    requestArgs[2] = requestCallback;
		    // callN is used because request takes three arguments: the method name, the parameter
		    // object and the callback.
		    OptRuntime.callN(facebookRequest, facebook, requestArgs, cx, arguments);
		    // Table clicks go to openSource (id 4), which opens the link stored in the clicked
		    // item's objsrc.
		    Callable tableAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "tableView"), "addEventListener", cx, arguments);
		    Scriptable table = ScriptRuntime.lastStoredScriptable(cx);
		    WallWindow rowClickHandler = new WallWindow(arguments, cx, 4);
		    rowClickHandler.owner = self.owner;
		    OptRuntime.call2(tableAddListener, table, "click", rowClickHandler, cx, arguments);
		    // The table goes into the window empty; rows arrive only through setData in loadPosts.
		    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "win"), "add", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, arguments, "tableView"), cx, arguments);
		    // The indicator is shown while the query runs; loadPosts hides it when the answer
		    // arrives.
		    OptRuntime.callProp0(ScriptRuntime.name(cx, arguments, "toolActInd"), "show", cx, arguments);
		    // Returns the window object; this code never opens it.
		    return ScriptRuntime.name(cx, arguments, "win");
		}
	    finally
	    {
	        // Exiting the activation in finally keeps the context's activation stack balanced even
	        // when one of the calls above throws.
	        ScriptRuntime.exitActivationFunction(cx);
	    }
	}
	
	/**
	 * Click handler for the close button. It has no parameters or locals (count 0), so it needs no
	 * activation and reads win straight from its parent scope, the activation of the
	 * createWallWindow call that built it; each handler therefore closes its own call's window.
	 */
	private static Object closeWindow(WallWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
	    final Scriptable parentScope = self.getParentScope();
	    OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "win"), "close", cx, parentScope);
	    return Undefined.instance;
	}
	
	/**
	 * Callback for the Facebook request. It hides the indicator, then either builds one table row
	 * per returned post or shows an alert. Its activation holds r and the seventeen locals named
	 * in getParamOrVarName, so every pass of the row loop overwrites the same variables.
	 */
	private static Object loadPosts(WallWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
	    final Scriptable parentScope = self.getParentScope();
	    Scriptable arguments = ScriptRuntime.createFunctionActivation(self, parentScope, args);
	    ScriptRuntime.enterActivationFunction(cx, arguments);
	    try {
		    OptRuntime.callProp0(ScriptRuntime.name(cx, arguments, "toolActInd"), "hide", cx, arguments);
		    // success is read without a missing-property warning; a response without it counts as
		    // a failure and goes to the alert branches.
		    if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, arguments, "r"), "success", cx)))
		    {
		        // r.result is JSON text; once parsed it is used as an array of posts with
		        // permalink, attachment, message, actor_id and created_time fields.
		        ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "result"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "JSON"), "parse", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "r"), "result", cx, arguments), cx, arguments), cx, arguments, "result");
		        ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "data"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, arguments), cx, arguments, "data");
		        ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "c"), OptRuntime.zeroObj, cx, arguments, "c");
		        // c runs from 0 to result.length - 1, and length is read again on every test; an
		        // empty array skips the loop, and setData is still called with an empty data
		        // array.
		        for (; ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, arguments, "c"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "result"), "length", cx, arguments));)
		        {
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "row"), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, arguments, "result"), ScriptRuntime.name(cx, arguments, "c"), cx, arguments), cx, arguments, "row");
		            // Each row keeps the post's permalink in objsrc, the property openSource
		            // checks when the row is the click source.
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "tvRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createTableViewRow", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "height", "backgroundImage", "hasChild", "objsrc" }, new Object[] { "auto", "dashboardbg.png", Boolean.TRUE, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "permalink", cx, arguments) }, new int[] { 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "tvRow");
		            try
		            {
		                // Reads attachment.media[0].src; a missing attachment or media, or an
		                // empty media array, makes a property read on undefined throw a TypeError,
		                // which the catch below turns into the default picture.
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "facebookIcon"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "attachment", cx, arguments), "media", cx, arguments), OptRuntime.zeroObj, cx, arguments), "src", cx, arguments), cx, arguments, "facebookIcon");
		            }
		            catch (JavaScriptException | EvaluatorException | EcmaError e)
		            {
		                // posts without an attached image fall back to the default picture
		                Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "e1", cx, arguments), cx, arguments);
		                // bind from the catch scope searches outward to the activation, so the
		                // default lands in the same facebookIcon variable the try block would have
		                // set.
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, catchScope, "facebookIcon"), "images/row-01.png", cx, catchScope, "facebookIcon");
		                // leaveWith returns the scope that was current before enterWith, so
		                // arguments points at the activation again for the rest of this pass.
		                arguments = ScriptRuntime.leaveWith(catchScope);
		            }
		            // Layout depends on whether the post has a message and whether facebookIcon is
		            // truthy. With both, the label is 60 high and the picture top is 65. When
		            // neither holds, no branch runs and the four layout variables keep their
		            // values from the previous pass, or stay undefined on the first pass.
		            if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments)) && ScriptRuntime.toBoolean(ScriptRuntime.name(cx, arguments, "facebookIcon")))
		            {
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelleft"), TEXT_LEFT, cx, arguments, "userlabelleft");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgleft"), TEXT_LEFT, cx, arguments, "userimgleft");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelheight"), LABEL_HEIGHT, cx, arguments, "userlabelheight");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgtop"), IMAGE_TOP_OFFSET, cx, arguments, "userimgtop");
		            }
		            else if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments)) && ScriptRuntime.toBoolean(ScriptRuntime.name(cx, arguments, "facebookIcon")))
		            {
		                // Picture without text: the label height stays 60, but the label is never
		                // added to the row (see the message check below), and the picture moves up
		                // to top 10.
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelleft"), TEXT_LEFT, cx, arguments, "userlabelleft");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgleft"), TEXT_LEFT, cx, arguments, "userimgleft");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelheight"), LABEL_HEIGHT, cx, arguments, "userlabelheight");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgtop"), TEN, cx, arguments, "userimgtop");
		            }
		            else if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments)) && !ScriptRuntime.toBoolean(ScriptRuntime.name(cx, arguments, "facebookIcon")))
		            {
		                // Text without a picture, e.g. an empty src: the label height becomes
		                // "auto" and the picture top is 10.
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelleft"), TEXT_LEFT, cx, arguments, "userlabelleft");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgleft"), TEXT_LEFT, cx, arguments, "userimgleft");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelheight"), "auto", cx, arguments, "userlabelheight");
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgtop"), TEN, cx, arguments, "userimgtop");
		            }
		            // The label is built for every post but added to the row only when the post
		            // has a message; its text is the message itself.
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userLabel"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createLabel", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "font", "left", "height", "focusable", "highlightedColor", "shadowColor", "top", "color", "text" }, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { "10dp", "bold" }, new int[] { 0, 0 }, cx, arguments), ScriptRuntime.name(cx, arguments, "userlabelleft"), ScriptRuntime.name(cx, arguments, "userlabelheight"), Boolean.TRUE, "#fff", "#000", TEN, "#fff", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments) }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "userLabel");
		            // Post picture 100 wide, placed by the layout variables chosen above and 10
		            // from the bottom.
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "imageView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createImageView", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "width", "left", "top", "bottom" }, new Object[] { ScriptRuntime.name(cx, arguments, "facebookIcon"), ROW_MIN_HEIGHT, ScriptRuntime.name(cx, arguments, "userimgleft"), ScriptRuntime.name(cx, arguments, "userimgtop"), TEN }, new int[] { 0, 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "imageView");
		            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "tvRow"), "add", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, arguments, "imageView"), cx, arguments);
		            if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, arguments, "row"), "message", cx)))
		            {
		                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "tvRow"), "add", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, arguments, "userLabel"), cx, arguments);
		            }
		            try
		            {
		                // Profile picture address for the poster: actor_id is concatenated between
		                // a fixed Graph service prefix and "/picture".
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "actor_id"), ScriptRuntime.add((Object) ScriptRuntime.add("http://graph.facebook.com/", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "actor_id", cx, arguments)), "/picture"), cx, arguments, "actor_id");
		            }
		            catch (JavaScriptException | EvaluatorException | EcmaError e)
		            {
		                Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "e1", cx, arguments), cx, arguments);
		                ScriptRuntime.setName(ScriptRuntime.bind(cx, catchScope, "facebookIcon"), "", cx, catchScope, "facebookIcon");
		                arguments = ScriptRuntime.leaveWith(catchScope);
		            }
		            // 50 × 50 profile picture at the row's left edge, 10 from the top.
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "proimg"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "UI", cx, arguments), "createImageView", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "image", "width", "height", "left", "top" }, new Object[] { ScriptRuntime.name(cx, arguments, "actor_id"), FIFTY, FIFTY, OptRuntime.zeroObj, TEN }, new int[] { 0, 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "proimg");
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "profile"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "UI", cx, arguments), "createLabel", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "font", "left", "bottom", "height", "color", "text" }, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { "6dp" }, new int[] { 0 }, cx, arguments), PROFILE_LEFT, MARGIN, "auto", "#fff", "Posted By" }, new int[] { 0, 0, 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "profile");
		            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "tvRow"), "add", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, arguments, "proimg"), cx, arguments);
		            // time_since is called by name and found in createWallWindow's activation
		            // through this function's parent scope; created_time is passed in seconds.
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "statusLabel"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createLabel", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "font", "bottom", "left", "height", "color", "text" }, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { "8dp" }, new int[] { 0 }, cx, arguments), MARGIN, TEXT_LEFT, "auto", "#fff", OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "created_time", cx, arguments) }, "time_since", cx, arguments) }, new int[] { 0, 0, 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "statusLabel");
		            // website also carries the permalink in objsrc, the property openSource looks
		            // for.
		            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "website"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "createLabel", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "font", "objsrc", "bottom", "right", "height", "color", "text" }, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { "6dp" }, new int[] { 0 }, cx, arguments), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "permalink", cx, arguments), MARGIN, MARGIN, "auto", "#fff", "Visit Website" }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, arguments), cx, arguments), cx, arguments, "website");
		            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "tvRow"), "add", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, arguments, "statusLabel"), cx, arguments);
		            // Copies the permalink to the row's source property as well, and copies the
		            // post's uid.
		            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, arguments, "tvRow"), "source", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "permalink", cx, arguments), cx);
		            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, arguments, "tvRow"), "uid", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "uid", cx, arguments), cx);
		            // Rows are stored at index c, so data ends as a dense array in the same order
		            // as result.
		            ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, arguments, "data"), ScriptRuntime.name(cx, arguments, "c"), ScriptRuntime.name(cx, arguments, "tvRow"), cx);
		            // Flag 2 is the postfix form, so c is incremented as c++ would do it.
		            ScriptRuntime.nameIncrDecr(arguments, "c", cx, 2);
		        }
		        // All rows go to the table in one setData call, using the DOWN row animation read
		        // from Titanium.UI.iPhone.RowAnimationStyle.
		        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "tableView"), "setData", cx, arguments), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, arguments, "data"), ScriptRuntime.newObjectLiteral(new Object[] { "animationStyle" }, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "UI", cx, arguments), "iPhone", cx, arguments), "RowAnimationStyle", cx, arguments), "DOWN", cx, arguments) }, new int[] { 0 }, cx, arguments), cx, arguments);
		    }
		    else if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, arguments, "r"), "error", cx)))
		    {
		        // A failed response without error text gets a fixed message.
		        OptRuntime.callName(new Object[] { "call was unsuccessful" }, "alert", cx, arguments);
		    }
		    else
		    {
		        // Otherwise the error value itself is shown.
		        OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "r"), "error", cx, arguments) }, "alert", cx, arguments);
		    }
		    return Undefined.instance;
		}
	    finally
	    {
	        ScriptRuntime.exitActivationFunction(cx);
	    }
	}
	
	/**
	 * Table click handler. e is the click event; only when e.source has a truthy objsrc, as the
	 * rows built by loadPosts do, does it create a window holding a web view for that address and
	 * open it modally. It keeps its values in Java locals rather than an activation, so nothing it
	 * creates is reachable from the other functions.
	 */
	private static Object openSource(WallWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
	    final Scriptable parentScope = self.getParentScope();
	    // padArguments fills missing arguments with undefined, so args[0] can always be read.
	    args = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args);
	    final Object e = args[0];
	    // objsrc is read without a warning, so a source without it simply skips the branch.
	    if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(e, "source", cx, parentScope), "objsrc", cx)))
	    {
	        final Object facebookweb = OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope), "createWindow", cx, parentScope);
	        final Object facebookwebview = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createWebView", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "url" }, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "source", cx, parentScope), "objsrc", cx, parentScope) }, new int[] { 0 }, cx, parentScope), cx, parentScope);
	        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(facebookweb, "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), facebookwebview, cx, parentScope);
	        // The web view is added before the window opens, so it is already in place when the
	        // modal window shows.
	        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(facebookweb, "open", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "modal" }, new Object[] { Boolean.TRUE }, new int[] { 0 }, cx, parentScope), cx, parentScope);
	    }
	    return Undefined.instance;
	}
	
	/**
	 * date_suffix: maps a day of the month to its English ordinal suffix. 1, 21 and 31 give "st";
	 * 2 and 22 give "nd"; 3 and 23 give "rd"; every other value, including 11, 12 and 13, gives
	 * "th". The comparisons use loose equality, so the string "21" also gives "st".
	 */
	private static Object dateSuffix(WallWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
	    final Scriptable parentScope = self.getParentScope();
	    args = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args);
	    final Object date = args[0];
	    return (!ScriptRuntime.eq(date, OptRuntime.oneObj) && !ScriptRuntime.eq(date, DAY_21) && !ScriptRuntime.eq(date, DAY_31)) ? ((!ScriptRuntime.eq(date, DAY_2) && !ScriptRuntime.eq(date, DAY_22)) ? ((!ScriptRuntime.eq(date, DAY_3) && !ScriptRuntime.eq(date, DAY_23)) ? "th" : "rd") : "nd") : "st";
	}
	
	/**
	 * time_since: turns a post time given in seconds into display text. An elapsed time of up to
	 * one week becomes "N unit(s) ago". Older times become the month abbreviation and the day with
	 * its suffix, plus ", " and the full year once more than 365 days have passed. The date parts
	 * come from the Date's local-time getters.
	 */
	private static Object timeSince(WallWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
	    final Scriptable parentScope = self.getParentScope();
	    args = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args);
	    final Object original = args[0];
	    // the timestamp argument is given in seconds
	    final Object originalDate = ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), cx, parentScope, new Object[] { OptRuntime.wrapDouble(ScriptRuntime.toNumber(original) * ScriptRuntime.toNumber(MILLIS_PER_SECOND)) });
	    // Indexed by getMonth, which counts from 0, so January is months[0].
	    final Object months = OptRuntime.newArrayLiteral(new Object[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" }, null, 0, cx, parentScope);
	    // Chunks run from the largest unit to the smallest; the loop picks the first one that fits
	    // at least once into the elapsed time.
	    final Object chunks = OptRuntime.newArrayLiteral(new Object[] { OptRuntime.newArrayLiteral(new Object[] { MS_PER_YEAR, "year" }, null, 0, cx, parentScope), OptRuntime.newArrayLiteral(new Object[] { MS_PER_MONTH, "month" }, null, 0, cx, parentScope), OptRuntime.newArrayLiteral(new Object[] { MS_PER_WEEK, "week" }, null, 0, cx, parentScope), OptRuntime.newArrayLiteral(new Object[] { MS_PER_DAY, "day" }, null, 0, cx, parentScope), OptRuntime.newArrayLiteral(new Object[] { MS_PER_HOUR, "hour" }, null, 0, cx, parentScope), OptRuntime.newArrayLiteral(new Object[] { MS_PER_MINUTE, "minute" }, null, 0, cx, parentScope), OptRuntime.newArrayLiteral(new Object[] { MILLIS_PER_SECOND, "second" }, null, 0, cx, parentScope) }, null, 0, cx, parentScope);
	    // A Date built with no arguments holds the current time.
	    final Object today = ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), cx, parentScope, ScriptRuntime.emptyArgs);
	    // Math.max with 0 clamps a future time to zero; a non-numeric argument gives NaN, which
	    // Math.max passes through unchanged.
	    final Object since = ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), cx, parentScope, new Object[] { OptRuntime.wrapDouble(Math.max(0, ScriptRuntime.toNumber(OptRuntime.callProp0(today, "getTime", cx, parentScope)) - ScriptRuntime.toNumber(OptRuntime.callProp0(originalDate, "getTime", cx, parentScope)))) });
	    // Elapsed milliseconds between now and the original time, 0 for a time ahead of the clock.
	    final Object elapsed = OptRuntime.callProp0(since, "getTime", cx, parentScope);
	    // up to a week old: relative text such as "3 days ago"
	    if (!ScriptRuntime.cmp_LT(MS_PER_WEEK, elapsed))
	    {
	        // If every chunk gives 0 (under one second elapsed), the loop ends with count 0 and
	        // name "second", so the result is "0 seconds ago".
	        Object name = OptRuntime.zeroObj;
	        // ic is 7, one per chunk.
	        final Object ic = ScriptRuntime.getObjectProp(chunks, "length", cx, parentScope);
	        Object count = OptRuntime.zeroObj;
	        // i is a JavaScript number held as a Double and compared and incremented through
	        // ScriptRuntime, as the script's own loop index would be.
	        for (Double i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i, ic); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0))
	        {
	            final Object chunkMs = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(chunks, i, cx, parentScope), OptRuntime.zeroObj, cx, parentScope);
	            name = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(chunks, i, cx, parentScope), OptRuntime.oneObj, cx, parentScope);
	            // Example: 259200000 ms (3 days) gives floor 0 for year, month and week, then
	            // floor(259200000 / 86400000) = 3 for day, so the loop stops at "day".
	            count = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "floor", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.callProp0(since, "getTime", cx, parentScope)) / ScriptRuntime.toNumber(chunkMs)), cx, parentScope);
	            // NaN never equals 0, so a NaN elapsed time stops at the first chunk, and the
	            // result is "NaN years ago".
	            if (!ScriptRuntime.eq(count, OptRuntime.zeroObj))
	            {
	                break;
	            }
	        }
	        // Adds a plural s unless count equals 1: 3 days gives "3 days ago", and exactly one
	        // week (604800000 ms, still in this branch because the test is strictly greater-than)
	        // gives "1 week ago".
	        return ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(count, " "), name, cx), ScriptRuntime.eq(count, OptRuntime.oneObj) ? "" : "s", cx), " ago");
	    }
	    // older posts: calendar date, with the year once more than a year has passed
	    final Object date = ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectElem(months, OptRuntime.callProp0(originalDate, "getMonth", cx, parentScope), cx, parentScope), " "), OptRuntime.callProp0(originalDate, "getDate", cx, parentScope), cx), OptRuntime.callName(new Object[] { OptRuntime.callProp0(originalDate, "getDate", cx, parentScope) }, "date_suffix", cx, parentScope), cx);
	    // date is the month abbreviation, a space, then the day and its suffix from date_suffix,
	    // which is found by name through the parent scope: day 22 of March gives "Mar 22nd". The
	    // elapsed time is read again from since and matches the earlier value.
	    final Object elapsedMs = OptRuntime.callProp0(since, "getTime", cx, parentScope);
	    // Only strictly more than 365 days adds the full year after a comma.
	    if (ScriptRuntime.cmp_LT(MS_PER_YEAR, elapsedMs))
	    {
	        return ScriptRuntime.add(ScriptRuntime.add(date, ", "), OptRuntime.callProp0(originalDate, "getFullYear", cx, parentScope), cx);
	    }
	    return date;
	}
	
	/**
	 * Top-level script body (id 0). initScript declares the script's top-level names in scope. The
	 * method then creates the WallWindow function (id 1) with the script scope as its parent and
	 * stores it on exports; if no exports name exists, ScriptRuntime.name throws a ReferenceError.
	 * It returns the value that was assigned.
	 */
	private static Object runScript(WallWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
	    ScriptRuntime.initScript(self, thisObj, cx, scope, false);
		Object exports = ScriptRuntime.name(cx, scope, "exports");
		WallWindow wallWindowFunction = new WallWindow(scope, cx, 1);
		// This script instance becomes the owner that createWallWindow passes on to every
		// nested function.
		wallWindowFunction.owner = self;
	    return ScriptRuntime.setObjectProp(exports, "WallWindow", wallWindowFunction, cx);
	}
	
	/**
	 * Used for the top-level script: id 0, and no initScriptFunction call, unlike the constructor
	 * for nested functions.
	 */
	public WallWindow()
	{
		functionId = 0;
	}
	
	/**
	 * Builds one nested function; id 1 and any id outside 2 to 6 take the default branch.
	 */
	public WallWindow(Scriptable scope, Context cx, int id)
	{
		functionId = id;
		// Every initId method makes the same initScriptFunction call, which sets the parent scope
		// and the function prototype, so the switch only routes by id.
		switch (id)
		{
			case 2:
			{
				initId2(cx, scope);
				return;
			}
			case 3:
			{
				initId3(cx, scope);
				return;
			}
			case 4:
			{
				initId4(cx, scope);
				return;
			}
			case 5:
			{
				initId5(cx, scope);
				return;
			}
			case 6:
			{
				initId6(cx, scope);
				return;
			}
			default:
			{
				initId1(cx, scope);
				return;
			}
		}
	}
	
	private final void initId1(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initId2(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initId3(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initId4(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initId5(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initId6(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	/**
	 * Entry point that hands a fresh top-level instance (id 0) and the command-line arguments to
	 * TiScriptRunner.main.
	 */
	public static void main(String[] args)
	{
	   TiScriptRunner.main(new WallWindow(), args);
	}
	
	/**
	 * One entry point for every id. Without an active top call, doTopCall first sets one up and
	 * then calls back into this method; on that second pass the switch dispatches on functionId.
	 */
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Object result;
		if (!ScriptRuntime.hasTopCall(cx))
		{
			result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		else
		{
			// Id 0 and any unknown id run the top-level script body.
			result = switch (functionId)
			{
				case 1:
					yield createWallWindow(this, cx, scope, thisObj, args);
				case 2:
					yield closeWindow(this, cx, scope, thisObj, args);
				case 3:
					yield loadPosts(this, cx, scope, thisObj, args);
				case 4:
					yield openSource(this, cx, scope, thisObj, args);
				case 5:
					yield dateSuffix(this, cx, scope, thisObj, args);
				case 6:
					yield timeSince(this, cx, scope, thisObj, args);
				default:
					yield runScript(this, cx, scope, thisObj, args);
			};
		}
	
		return result;
	}
	
	/**
	 * Runs the top-level program: the scope serves as both scope and this, and args is null, which
	 * runScript never reads.
	 */
	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
	    return call(cx, scope, scope, null);
	}
	
	/**
	 * Only date_suffix and time_since have names; these are the names initFunction binds them
	 * under in createWallWindow's activation. The other functions are anonymous.
	 */
	@Override
	public String getFunctionName()
	{
		return 
		switch(functionId)
		{
			case 1:
				yield "";
			case 2:
				yield "";
			case 3:
				yield "";
			case 4:
				yield "";
			case 5:
				yield "date_suffix";
			case 6:
				yield "time_since";
				default:
					yield "";
		};
	}
	
	/**
	 * 0 is Context.VERSION_DEFAULT.
	 */
	@Override
	public int getLanguageVersion()
	{
	    return 0;
	}
	
	/**
	 * Number of activation slots, parameters first and then locals. Each count must match the name
	 * table below: id 1 has 9 names, id 3 has 18, id 4 has 3, id 6 has 11 and id 5 has 1; id 2 and
	 * the script have none.
	 */
	@Override
	public int getParamAndVarCount()
	{
		return 
		switch(functionId)
		{
			case 1:
				yield 9;
			case 3:
				yield 18;
			case 4:
				yield 3;
			case 5:
				yield 1;
			case 6:
				yield 11;
				default:
					yield 0;
		};
	}
	
	/**
	 * Every function except closeWindow and the top-level script takes one parameter, which is
	 * slot 0 in the name table.
	 */
	@Override
	public int getParamCount()
	{
		return 
		switch(functionId)
		{
			case 1:
				yield 1;
			case 3:
				yield 1;
			case 4:
				yield 1;
			case 5:
				yield 1;
			case 6:
				yield 1;
				default:
					yield 0;
		};
	}
	
	/**
	 * No slot of any function is a const declaration; each inner switch has only a default arm.
	 */
	@Override
	public boolean getParamOrVarConst(int index)
	{
	    return 
	    	switch(functionId)
	    	{
	    		case 1:
	    			yield 
	    			switch (index)
	    			{
	    				default:
	    					yield false;
	    			};
	    		case 6:
	    			yield 
	    			switch (index)
	    			{
	    				default:
	    					yield false;
	    			};
	    		case 3:
	    			yield 
	    			switch (index)
	    			{
	    				default:
	    					yield false;
	    			};
	    		case 4:
	    			yield 
	    			switch (index)
	    			{
	    				default:
	    					yield false;
	    			};
	    			default:
	    				yield false;
	    	};
	}
	
	/**
	 * Slot names, indexed the same way getParamAndVarCount counts them. Slot 0 falls to each inner
	 * default arm and names the parameter (navController, r, e, original), while id 5 returns
	 * "date" for every index. Ids without slots return null.
	 */
	@Override
	public String getParamOrVarName(int index)
	{
		return 
		switch(functionId)
		{
			case 5:
				yield "date";
			case 6:
				yield 
				switch (index)
				{
					case 1:
						yield "str";
					case 2:
						yield "months";
					case 3:
						yield "chunks";
					case 4:
						yield "today";
					case 5:
						yield "since";
					case 6:
						yield "ms";
					case 7:
						yield "name";
					case 8:
						yield "i";
					case 9:
						yield "ic";
					case 10:
						yield "count";
						default:
							yield "original";
				};
			case 3:
				yield 
				switch (index)
				{
					case 1:
						yield "result";
					case 2:
						yield "data";
					case 3:
						yield "c";
					case 4:
						yield "row";
					case 5:
						yield "tvRow";
					case 6:
						yield "imageView";
					case 7:
						yield "userLabel";
					case 8:
						yield "userlabelleft";
					case 9:
						yield "userimgleft";
					case 10:
						yield "userlabelheight";
					case 11:
						yield "userimgtop";
					case 12:
						yield "facebookIcon";
					case 13:
						yield "actor_id";
					case 14:
						yield "proimg";
					case 15:
						yield "profile";
					case 16:
						yield "statusLabel";
					case 17:
						yield "website";
						default:
							yield "r";
				};
			case 4:
				yield 
				switch (index)
				{
					case 1:
						yield "facebookweb";
					case 2:
						yield "facebookwebview";
						default:
							yield "e";
				};
			case 1:
				yield 
				switch (index)
				{
					case 1:
						yield "win";
					case 2:
						yield "fbButton";
					case 3:
						yield "toolActInd";
					case 4:
						yield "tableView";
					case 5:
						yield "close";
					case 6:
						yield "query";
					case 7:
						yield "date_suffix";
					case 8:
						yield "time_since";
						default:
							yield "navController";
				};
				default:
					yield null;
		};
	}
}
