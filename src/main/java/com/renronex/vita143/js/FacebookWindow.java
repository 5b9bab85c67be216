/*
 * Builds a Titanium Facebook screen and its query flow as one Rhino function class, where each
 * instance's functionId picks which of six JavaScript bodies call runs. Running the script (id 0)
 * exports id 1 as FacebookWindow. Calling that builds a window with a login button and a Run Query
 * button, and declares runQuery (id 2) in its activation scope. Clicking the button (id 5) either
 * alerts about login or calls runQuery. runQuery opens an FQL request whose callback (id 4) fills
 * a table and opens a modal window, and a Close handler (id 3) closes it. Nested functions find
 * win, b1 and runQuery by name through parent scopes.
 */
package com.renronex.vita143.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * One class stands in for six JavaScript functions: 0 is the top-level script, 1 builds the
 * window, 2 runs the query, 3 closes the result window, 4 handles the query result and 5 handles
 * the button click.
 */
public class FacebookWindow extends NativeFunction implements Script {

    /**
     * Build a Facebook window with a Login button.
     */
    private static Object buildWindow(FacebookWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Object result;
        // Makes a fresh activation object for this call that holds the parameter and the var names
        // listed in getParamOrVarName; its parent is the script scope the function was created in.
        scope = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        // Paired with exitActivationFunction in the finally block, so the context leaves the
        // activation even when a Titanium call throws.
        ScriptRuntime.enterActivationFunction(cx, scope);
        try {

            // declare the nested runQuery function in this activation
            FacebookWindow runQueryFunction = new FacebookWindow(scope, cx, 2);
            // Nested functions share the script-level owner, so every function object made from
            // this one points back to the same script instance.
            runQueryFunction.owner = function.owner;
            // Binds runQuery by name in this activation, so the click handler can later find it
            // when it calls runQuery by name.
            OptRuntime.initFunction(runQueryFunction, 1, scope, cx);

            // var win = Ti.UI.createWindow({ backgroundColor : 'red', title : 'Facebook' });

            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"backgroundColor", "title"}, new Object[] { "red", "Facebook" }, new int[] { 0, 0 }, cx, scope), cx, scope), cx, scope, "win");

            // Set the application id and permissions.

            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Facebook", cx, scope), "appid", "YOUR_FACEBOOK_APP_ID", cx);

            // Permissions are stored as a JavaScript array of two strings, not a Java array.
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Facebook", cx, scope), "permissions", OptRuntime.newArrayLiteral(new Object[] { "publish_stream", "read_stream" }, null, 0, cx, scope), cx);

            // Create a login button with "wide" style, and add it to the window.

            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "fbButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Facebook", cx, scope), "createLoginButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"style", "bottom"}, new Object[] { "wide", TEN }, new int[] { 0, 0 }, cx, scope), cx, scope), cx, scope, "fbButton");

            // getPropFunctionAndThis stores the receiver it resolved, and lastStoredScriptable
            // reads it back, so the two must run back to back with no other lookup in between or
            // the call gets the wrong this.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "fbButton"), cx, scope);

            // The Run Query button sits 10 from the top and is 200 wide by 40 high; b1 lives in
            // this activation so later handlers can reach it.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "b1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title", "width", "height", "top"}, new Object[] { "Run Query", TWO_HUNDRED, FORTY, TEN }, new int[] { 0, 0, 0, 0 }, cx, scope), cx, scope), cx, scope, "b1");

            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "b1"), cx, scope);

            // Lookup and receiver capture are done first and kept in locals, so constructing the
            // handler cannot disturb the stored receiver before call2 uses it.
            Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "b1"), "addEventListener", cx, scope);
            Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
            // The click handler's parent scope is this activation, which is how it later resolves
            // runQuery and how the result callback resolves b1.
            FacebookWindow onClick = new FacebookWindow(scope, cx, 5);
            onClick.owner = function.owner;
            OptRuntime.call2(addListener, listenerThis, "click", onClick, cx, scope);

            // return the window

            result = ScriptRuntime.name(cx, scope, "win");
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
        return result;
    }


    /**
     * Runs the query on the Facebook object
     */
    private static Object runQuery(FacebookWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Object result;
        // Each click gets its own activation, so every query has its own win, close, query and
        // tableView, separate from buildWindow's win.
        scope = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, scope);
        try {

            // show that the query is loading

            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "b1"), "title", "Loading...", cx);

            // Rows are at least 100 high; the table is filled only later, when the request
            // callback runs.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tableView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"minRowHeight"}, new Object[] { ONE_HUNDRED }, new int[] { 0 }, cx, scope), cx, scope), cx, scope, "tableView");

            // now put our results in a window

            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] { "Facebook Query" }, new int[] { 0 }, cx, scope), cx, scope), cx, scope, "win");

            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "tableView"), cx, scope);

            // Uses Titanium rather than Ti; both names are looked up in the scope chain the same
            // way.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "close"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title"}, new Object[] { "Close" }, new int[] { 0 }, cx, scope), cx, scope), cx, scope, "close");

            Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "close"), "addEventListener", cx, scope);
            Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
            // The close handler's parent is this activation, so its win is the query window
            // created just above, not the main window.
            FacebookWindow onClose = new FacebookWindow(scope, cx, 3);
            onClose.owner = function.owner;
            OptRuntime.call2(addListener, listenerThis, "click", onClose, cx, scope);

            // on iPhone and iPad, put the close button in the navigation bar

            if ((ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope), "osname", cx, scope), "iphone") || ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "Platform", cx, scope), "osname", cx, scope), "ipad"))) {

                // Only on iphone or ipad is the Close button placed in the navigation bar; on
                // other platforms it is built and wired here but not added to the window.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "setRightNavButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "close"), cx, scope);

            }

            // The query text is bound to the var query, then read back by name when the request
            // parameters are built.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "query"), "SELECT post_id,message,created_time,attachment FROM stream WHERE source_id =19292868552",
                                  cx, scope, "query");

            // call with associative array of keys and values for the query that we'll pass to
            // the request; in this case there is only one key/value

            Callable request = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Facebook", cx, scope), "request", cx, scope);
            Scriptable requestThis = ScriptRuntime.lastStoredScriptable(cx);
            // The request takes three arguments: the method name, a parameter object with one key,
            // and a callback.
            Object[] requestArgs = new Object[3];
            requestArgs[0] = "fql.query";
            requestArgs[1] = ScriptRuntime.newObjectLiteral(new Object[] {"query"}, new Object[] { ScriptRuntime.name(cx, scope, "query") }, new int[] { 0 }, cx, scope);
            // The callback's parent is this activation, so its win and tableView are the ones made
            // in this call, and b1 resolves further out in buildWindow's activation.
            FacebookWindow onResult = new FacebookWindow(scope, cx, 4);
            onResult.owner = function.owner;
            requestArgs[2] = onResult;
            OptRuntime.callN(request, requestThis, requestArgs, cx, scope);

            // Returns at once; the table is built only when Titanium invokes the callback.
            result = Undefined.instance;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
        return result;
    }


    /**
     * Done with results, close the table window.
     */
    private static Object closeWindow(FacebookWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Has no parameters or vars, so it runs directly in its parent scope with no activation of
        // its own.
        scope = function.getParentScope();

        // Resolves win through runQuery's activation, so only the query window closes.
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "win"), "close", cx, scope);

        return Undefined.instance;
    }


    private static Object onQueryResult(FacebookWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        scope = function.getParentScope();

        // Pads a missing argument with undefined so args[0] can be read without an index error.
        if (args.length < 1) args = ScriptRuntime.padArguments(args, 1);

        Object r = args[0];

        // A truthy success property takes the table path; anything else falls through to the error
        // alerts.
        if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(r, "success", cx))) {

            // The result property holds JSON text, which the script's JSON.parse turns into an
            // array of post rows.
            Object data = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "JSON"), "parse", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(r, "result", cx, scope), cx, scope);

            Scriptable tableData = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope);

            // c is a JS number that starts at 0, and length is read again on each pass. An empty
            // array, or data without a length, yields no rows, but the window still opens.
            for (Double c = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(c, ScriptRuntime.getObjectProp(data, "length", cx, scope)); c = OptRuntime.wrapDouble(ScriptRuntime.toNumber(c) + 1.0))
            {

                // c stays a JavaScript number, so data is indexed the same way a script would
                // index it.
                Object row = ScriptRuntime.getObjectElem(data, c, cx, scope);

                Object tvRow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createTableViewRow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"height", "selectedBackgroundColor", "backgroundColor"}, new Object[] { "auto", "#fff", "#fff" }, new int[] { 0, 0, 0 }, cx, scope), cx, scope);

                {

                    // use the first media item's source, falling back to a default icon

                    // a post without an attachment or media has no icon of its own
                    Object facebookIcon;
                    // Reads attachment.media[0].src: a falsy src gives null. If attachment or
                    // media is missing, the lookup on undefined raises a TypeError, which the
                    // catch below also turns into null.
                    try {
                        facebookIcon = ((!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(row, "attachment", cx, scope), "media", cx, scope), OptRuntime.zeroObj, cx, scope), "src", cx)) ? null : ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(row, "attachment", cx, scope), "media", cx, scope), OptRuntime.zeroObj, cx, scope), "src", cx, scope)));
                    } catch (EcmaError e) {
                        facebookIcon = null;
                    }

                    // The image sits 10 from the left and is 70 by 50; with no icon it falls back
                    // to the bundled user.png path.
                    Object imageView = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"image", "left", "width", "height"}, new Object[] { (facebookIcon != null ? facebookIcon : "../images/custom_tableview/user.png"), TEN, SEVENTY, FIFTY }, new int[] { 0, 0, 0, 0 }, cx, scope), cx, scope);

                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tvRow, "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), imageView, cx, scope);

                }

                {

                    // The message label is bold at size 12, placed 80 from the left and 5 from the
                    // top, 40 high.
                    Object userLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"font", "left", "height", "top", "right", "color", "text"}, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight"}, new Object[] { TWELVE, "bold" }, new int[] { 0, 0 }, cx, scope), EIGHTY, FORTY, FIVE, FIVE, "#576996", ScriptRuntime.getObjectProp(row, "message", cx, scope) }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, scope), cx, scope);

                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tvRow, "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), userLabel, cx, scope);

                }

                // Every row shows the same fixed prompt text, below the message at top 41.
                Object statusLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"font", "left", "top", "right", "height", "color", "text"}, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "fontSize"}, new Object[] { THIRTEEN }, new int[] { 0 }, cx, scope), EIGHTY, FORTY_ONE, TWENTY, "auto", "#222", "Click For Detail" }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, scope), cx, scope);

                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tvRow, "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), statusLabel, cx, scope);

                {

                    // The time shares the status label's top of 41 but starts at 200 from the
                    // left, so both fit on one line.
                    Object timeLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"font", "left", "top", "right", "height", "color", "text"}, new Object[] { ScriptRuntime.newObjectLiteral(new Object[] { "fontSize"}, new Object[] { THIRTEEN }, new int[] { 0 }, cx, scope), TWO_HUNDRED, FORTY_ONE, TWENTY, "auto", "#222", ScriptRuntime.getObjectProp(row, "created_time", cx, scope) }, new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, scope), cx, scope);

                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tvRow, "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), timeLabel, cx, scope);

                }

                // Copies uid from the row onto the table row so it travels with that row.
                ScriptRuntime.setObjectProp(tvRow, "uid", ScriptRuntime.getObjectProp(row, "uid", cx, scope), cx);

                // Stores the row at the same index c, so tableData is dense and in data's order;
                // for three posts it holds indexes 0, 1 and 2.
                ScriptRuntime.setObjectElem((Object) tableData, (Object) c, tvRow, cx);

            }

            // Hands the built rows to the table in one call, with the DOWN row animation read from
            // Titanium.UI.iPhone.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "tableView"), "setData", cx, scope), ScriptRuntime.lastStoredScriptable(cx), tableData, ScriptRuntime.newObjectLiteral(new Object[] {"animationStyle"}, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "iPhone", cx, scope), "RowAnimationStyle", cx, scope), "DOWN", cx, scope) }, new int[] { 0 }, cx, scope), cx, scope);

            // finally open the window

            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "open", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"modal"}, new Object[] { Boolean.TRUE }, new int[] { 0 }, cx, scope), cx, scope);

            // The button title is put back here and, on failure, before the alerts below.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "b1"), "title", "Run Query", cx);

            // Returning here skips the failure branch below.
            return Undefined.instance;
        }

        // The button title is restored before either alert, so it never stays at Loading... after
        // a failed call.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "b1"), "title", "Run Query", cx);

        // A truthy error is shown as it is; otherwise a generic message is used.
        if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(r, "error", cx))) {

            OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(r, "error", cx, scope) }, "alert", cx, scope);

        }

        else {

            // Reached when the response has neither success nor error, for example when the result
            // argument is missing.
            OptRuntime.callName(new Object[] { "call was unsuccessful" }, "alert", cx, scope);

        }

        return Undefined.instance;
    }


    private static Object onRunButtonClick(FacebookWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Object result;
        scope = function.getParentScope();

        // A falsy loggedIn blocks the query and shows a dialog instead.
        if ((! ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Facebook", cx, scope), "loggedIn", cx)))) {

            // The dialog is built and shown in one chain; nothing keeps a reference to it.
            OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createAlertDialog", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title", "message"}, new Object[] { "Facebook", "Login before running query" }, new int[] { 0, 0 }, cx, scope), cx, scope), "show", cx, scope);

            result = Undefined.instance;

        }

        else {

            // runQuery is found by name in the parent scope, which is buildWindow's activation
            // where it was declared.
            OptRuntime.callName0("runQuery", cx, scope);

            result = Undefined.instance;

        }

        return result;
    }


    private static Object runScript(FacebookWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Sets up the top-level script, including its declarations, in the given scope before
        // exports is read.
        ScriptRuntime.initScript(function, thisObj, cx, scope, false);
        Object exports = ScriptRuntime.name(cx, scope, "exports");
        // The exported function keeps the script object itself as owner, and the functions it
        // creates copy that owner.
        FacebookWindow windowFunction = new FacebookWindow(scope, cx, 1);
        windowFunction.owner = function;
        // Returns what setObjectProp returns, which becomes the script's result.
        return ScriptRuntime.setObjectProp(exports, "FacebookWindow", windowFunction, cx);
    }

	/**
	 * These boxed numbers are created once and reused as layout values in every call.
	 */
	private static Integer TEN = new Integer(10);

	private static Integer TWO_HUNDRED = new Integer(200);

	private static Integer FORTY = new Integer(40);

	private static Integer ONE_HUNDRED = new Integer(100);

	private static Integer SEVENTY = new Integer(70);

	private static Integer FIFTY = new Integer(50);

	private static Integer TWELVE = new Integer(12);

	private static Integer EIGHTY = new Integer(80);

	private static Integer FIVE = new Integer(5);

	private static Integer THIRTEEN = new Integer(13);

	private static Integer FORTY_ONE = new Integer(41);

	private static Integer TWENTY = new Integer(20);

	/**
	 * Points to the top-level script instance; only the script's own instance leaves it unset.
	 */
	private FacebookWindow owner;

	/**
	 * Chooses the body call runs and the answers the metadata methods below give; 0 means the
	 * top-level script.
	 */
	private int functionId;

	/**
	 * Gives id 0, the top-level script; main uses this to run the file.
	 */
	public FacebookWindow()
	{
		this.functionId = 0;
	}

	/**
	 * Any id not listed, including 1, goes through initFunction1; all five init methods do the
	 * same work.
	 */
	public FacebookWindow(Scriptable scope, Context cx, int id)
	{
		this.functionId = id;
		switch (this.functionId)
		{
			case 2:
				initFunction2(cx, scope);
				break;
			case 3:
				initFunction3(cx, scope);
				break;
			case 4:
				initFunction4(cx, scope);
				break;
			case 5:
				initFunction5(cx, scope);
				break;
			default:
				initFunction1(cx, scope);
				break;
		}
	}

	/**
	 * Each initFunctionN runs the same script-function setup with the given scope as parent.
	 */
	private final void initFunction1(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void initFunction2(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void initFunction3(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void initFunction4(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	private final void initFunction5(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	public static void main(String args[])
	{
		// TiScriptRunner runs this instance as the script, which reaches runScript through call.
		TiScriptRunner.main(new FacebookWindow(), args);
	}

	public final Object call(Context cx, Scriptable scope,
	                         Scriptable thisObj, Object[] args)
	{
		// Without an active top-level call, doTopCall sets one up and calls back into this method,
		// which then reaches the switch.
		if (!ScriptRuntime.hasTopCall(cx))
		{
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		// Any id outside 1 to 5, including 0, runs the top-level script.
		switch (this.functionId)
		{
			case 1: // build window
				return buildWindow(this, cx, scope, thisObj, args);
			case 2: // run query
				return runQuery(this, cx, scope, thisObj, args);
			case 3: // close window
				return closeWindow(this, cx, scope, thisObj, args);
			case 4: // query response
				return onQueryResult(this, cx, scope, thisObj, args);
			case 5: // run button click
				return onRunButtonClick(this, cx, scope, thisObj, args);
			default:
				return runScript(this, cx, scope, thisObj, args);
		}
	}

	public final Object exec(Context cx, Scriptable scope)
	{
		// Runs with the scope as both scope and this; the script body never reads args, so null is
		// passed.
		return call(cx, scope, scope, null);
	}

	public int getParamCount()
	{
		// Only the window builder and the result callback declare a parameter; all other bodies
		// take none.
		switch (this.functionId)
		{
			case 1: // build window
				return 1;
			case 4: // query response
				return 1;
			default:
				return 0;
		}
	}

	public int getParamAndVarCount()
	{
		// Counts include the parameter at index 0; for example, id 1 has navController plus win,
		// fbButton, b1 and runQuery, giving 5.
		switch (this.functionId)
		{
			case 1: // build window
				return 5;
			case 2: // run query
				return 4;
			case 4: // query response
				return 11;
			default:
				return 0;
		}
	}

	public boolean getParamOrVarConst(int index)
	{
		// No parameter or var in any of these bodies is declared const.
		switch (this.functionId)
		{
			case 1: // build window
				switch (index)
				{
					default:
						return false;
				}
			case 2: // run query
				switch (index)
				{
					default:
						return false;
				}
			case 4: // query response
				switch (index)
				{
					default:
						return false;
				}
		}
		return false;
	}

	public String getParamOrVarName(int index)
	{
		// Index 0 is the parameter, or for id 2 its first var, and higher indexes are the vars;
		// ids with no entries give null.
		switch (this.functionId)
		{
			case 1: // build window
				switch (index)
				{
					case 1:
						return "win";
					case 2:
						return "fbButton";
					case 3:
						return "b1";
					case 4:
						return "runQuery";
				}
				return "navController";
			case 2: // run query
				switch (index)
				{
					case 1:
						return "win";
					case 2:
						return "close";
					case 3:
						return "query";
				}
				return "tableView";
			case 4: // query response
				switch (index)
				{
					case 1:
						return "result";
					case 2:
						return "data";
					case 3:
						return "c";
					case 4:
						return "row";
					case 5:
						return "tvRow";
					case 6:
						return "facebookIcon";
					case 7:
						return "imageView";
					case 8:
						return "userLabel";
					case 9:
						return "hrefbtn";
					case 10:
						return "statusLabel";
				}
				return "r";
		}
		return null;
	}

	public String getFunctionName()
	{
		// Only runQuery has a name; the script and the other functions are anonymous and return
		// the empty string.
		switch (this.functionId)
		{
			case 2: // run query
				return "runQuery";
		}
		return "";
	}

	public int getLanguageVersion()
	{
		// 0 is Rhino's default language version.
		return 0;
	}

}
