/*
 * Builds a news list window for a Titanium app as a set of script functions run through Rhino's
 * runtime. One class stands for five functions, and functionId picks which one it is: the module
 * body (0) publishes exports.NewsWindow. The body of that exported function (1) creates a window,
 * a table, an activity indicator and an HTTP client, then sends a GET request for a remote feed.
 * The client's onload handler (2) parses the JSON reply and fills the table with one row per feed
 * entry, its onerror handler (3) logs and alerts, and the table's click listener (4) opens the
 * chosen entry's link in a fullscreen web view. Handlers 2 to 4 take the activation scope of
 * function 1 as their parent, so they read and write its variables (table, tableData, actInd,
 * json) as shared state.
 */
package com.renronex.vita143.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class NewsWindow extends NativeFunction implements Script
{
	private NewsWindow owner;
	/**
	 * Passed as the HTTP client's timeout property; this one boxed value is shared by every client
	 * this class creates.
	 */
	private static Integer timeoutMs = new Integer(5000);
	/**
	 * Selects the body that call runs (0 module body, 1 buildWindow, 2 onLoad, 3 onError, 4
	 * onRowClick) and the answers the parameter and variable metadata methods give.
	 */
	private int functionId;

	private static Object buildWindow(NewsWindow fn, Context cx, Scriptable s, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = fn.getParentScope();
		// The activation declares the 14 names that getParamOrVarName reports for id 1
		// (navController as the parameter, then instance through xhr), so bind finds json, i, row
		// and the rest here rather than in an outer scope.
		Scriptable scope = ScriptRuntime.createFunctionActivation(fn, parentScope, args);

		// Entering here and leaving in the finally block keep the context's activation stack
		// balanced even when a script call throws.
		ScriptRuntime.enterActivationFunction(cx, scope);
		try {
			// getPropFunctionAndThis leaves the receiver (here Ti.UI) stored in the context and
			// lastStoredScriptable fetches it as the this value, so the two must stay adjacent;
			// every method call in the class uses this pattern, and the zero flags passed to
			// newObjectLiteral mark each entry as a plain value property.
			ScriptRuntime.setName(
				ScriptRuntime.bind(cx, scope, "instance"),
				OptRuntime.call1(
					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope),
						 "createWindow", cx, scope),
						ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(
							new Object[] { "backgroundColor", "title", },
							new Object[] { "red", "Nice Blog List", },
							new int[] { 0, 0 }, cx, scope),
					cx, scope), cx, scope, "instance");
			// Sets backgroundColor on the Ti.UI module object itself, not on the window created
			// above, which keeps its red background.
			ScriptRuntime.setObjectProp(
				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), //Ti.UI
				"backgroundColor",
				"#ffffff",
				cx);
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "url"), "https://ajax.googleapis.com/ajax/services/feed/load?v=1.0&num=50&q=http://cforum3.cari.com.my/rss.php?fid=282&auth=0", cx, scope, "url");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "actInd"), 
				OptRuntime.callProp0(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(cx, scope, "Titanium"),
						"UI",
						cx, scope),
					"createActivityIndicator", cx, scope), cx, scope, "actInd");
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "table"), 
				OptRuntime.callProp0(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(cx, scope, "Ti"),
						"UI",
						cx, scope),
					"createTableView", cx, scope), cx, scope, "table");
			// tableData starts empty, is filled by onLoad, and is then handed to the table in a
			// single setData call.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tableData"),
				OptRuntime.newArrayLiteral(
					ScriptRuntime.emptyArgs, null,
					0, cx, scope), cx, scope, "tableData");
			
			// Nested handlers share the owner of this function
			NewsWindow onLoadFn = new NewsWindow(scope, cx, 2);
			onLoadFn.owner = fn.owner;
			NewsWindow onErrorFn = new NewsWindow(scope, cx, 3);
			onErrorFn.owner = fn.owner;
			// The handlers were built with this activation as their parent scope, which is how
			// onLoad and onRowClick reach table, tableData, actInd and json after this call has
			// returned.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "xhr"),
				OptRuntime.call1(
					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(cx, scope, "Ti"),
							"Network",
							cx, scope),
						"createHTTPClient", cx, scope),
					ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.newObjectLiteral(
							new Object[] { "onload", "onerror", "timeout", },
							new Object[] {
								onLoadFn,
								onErrorFn,
								timeoutMs, },
							new int[] { 0, 0, 0 }, cx, scope),
					cx, scope), cx, scope, "xhr");
			NewsWindow onRowClickFn = new NewsWindow(scope, cx, 4);
			onRowClickFn.owner = fn.owner;
			// The click listener is registered before the request goes out; rows only exist once
			// onLoad has set the data, so a click can only happen after json has been bound.
			OptRuntime.call2(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(cx, scope, "table"),
					"addEventListener", cx, scope),
					ScriptRuntime.lastStoredScriptable(cx),
						"click",
						onRowClickFn, cx, scope);
			// open must precede send on the HTTP client; send does not wait for the reply, so the
			// table added below is still empty when the window is returned.
			OptRuntime.call2(
				ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "xhr"), "open", cx, scope),
					ScriptRuntime.lastStoredScriptable(cx),
						"GET",
						ScriptRuntime.name(cx, scope, "url"), cx, scope);
			OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "xhr"), "send", cx, scope);
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "instance"), "add", cx, scope),
					ScriptRuntime.lastStoredScriptable(cx),
						ScriptRuntime.name(cx, scope, "table"), cx, scope);
			return ScriptRuntime.name(cx, scope, "instance");
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Runs when the HTTP client's onload fires, with the client as thisObj, which is why
	 * responseText is read from thisObj; every name is resolved through parentScope, the
	 * buildWindow activation, and s is not used.
	 */
	private static Object onLoad(NewsWindow fn, Context cx, Scriptable s, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = fn.getParentScope();
		
		// The indicator is shown before parsing and hidden after setData; if parsing or a lookup
		// throws, the hide call is not reached.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "actInd"), "message", "Loading....", cx);
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "actInd"), "show", cx, parentScope);

		// Storing the parsed reply in the shared json slot lets onRowClick later index the same
		// entries; a reply that is not valid JSON makes parse throw.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "json"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(cx, parentScope, "JSON"),
					"parse", cx, parentScope),
					ScriptRuntime.lastStoredScriptable(cx),
					ScriptRuntime.getObjectProp(thisObj, "responseText", cx),
				cx, parentScope), cx, parentScope, "json");

		// Populate the table data
		ScriptRuntime.setName(
			ScriptRuntime.bind(cx, parentScope, "i"), OptRuntime.zeroObj, // i=0
			cx, parentScope, "i");
		// The condition re-reads json.responseData.feed.entries.length on every pass; with 3
		// entries, i takes 0, 1 and 2 and three rows are pushed. A reply without responseData or
		// feed makes the lookup on undefined throw.
		while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, parentScope, "i"), //i<
			ScriptRuntime.getObjectProp( //json.responseData.feed.entries.length
				ScriptRuntime.getObjectProp( //json.responseData.feed.entries
					ScriptRuntime.getObjectProp( //json.responseData.feed
						ScriptRuntime.getObjectProp( //json.responseData
							ScriptRuntime.name(cx, parentScope, "json"),
							"responseData",
							cx, parentScope),
						"feed",
						cx, parentScope),
					"entries",
					cx, parentScope),
				"length",
				cx, parentScope))) {
			
			// fighter holds the current entry; the labels below read its title and nickname.
			ScriptRuntime.setName(
				ScriptRuntime.bind(cx, parentScope, "fighter"),
				//= json.responseData.feed.entries[i]
				ScriptRuntime.getObjectElem(
					//json.responseData.feed.entries
					ScriptRuntime.getObjectProp(
						//json.responseData.feed
						ScriptRuntime.getObjectProp(
							//json.responseData
							ScriptRuntime.getObjectProp(
								//json
								ScriptRuntime.name(cx, parentScope, "json"),
								"responseData", cx, parentScope),
							"feed", cx, parentScope),
						"entries", cx, parentScope),
					//i
					ScriptRuntime.name(cx, parentScope, "i"),
					cx, parentScope),
				//fighter
				cx, parentScope, "fighter");

			//Create the table row
			ScriptRuntime.setName(
				ScriptRuntime.bind(cx, parentScope, "row"),
				OptRuntime.call1(
					ScriptRuntime.getPropFunctionAndThis(
						//Ti.UI
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(cx, parentScope, "Ti"),
							"UI",
							cx, parentScope),
						"createTableViewRow",
						cx, parentScope),
					ScriptRuntime.lastStoredScriptable(cx),
					ScriptRuntime.newObjectLiteral(
						new Object[] { "height", },
						new Object[] { "60dp" },
						new int[] { 0 }, cx, parentScope),
					cx, parentScope),
				//row
				cx, parentScope, "row");			
						

			// Name Label
			ScriptRuntime.setName(
				ScriptRuntime.bind(cx, parentScope, "nameLabel"),
				OptRuntime.call1(
					ScriptRuntime.getPropFunctionAndThis(
						//Ti.UI
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(cx, parentScope, "Ti"),
							"UI",
							cx, parentScope),
						"createLabel",
						cx, parentScope),
					ScriptRuntime.lastStoredScriptable(cx),
					ScriptRuntime.newObjectLiteral(
						new Object[] { "text", "font", "height", "left", "top", "color", "touchEnabled", },
						new Object[] { //text
							ScriptRuntime.getObjectProp(
								ScriptRuntime.name(cx, parentScope, "fighter"),
								"title",
								cx, parentScope),
							//font
							ScriptRuntime.newObjectLiteral(
								new Object[] { "fontSize", "fontWeight", },
								new Object[] { "18dp", "bold", },
								new int[] { 0, 0 }, cx, parentScope),
							//height
							"auto",
							//left
							"10dp",
							//top
							"5dp",
							//color
							"#ffffff",
							//touchEnabled
							false,
						},
						new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, parentScope),
					cx, parentScope),
				//nameLabel
				cx, parentScope, "nameLabel");

			// Nickname label
			ScriptRuntime.setName(
				ScriptRuntime.bind(cx, parentScope, "nickLabel"),
				OptRuntime.call1(
					ScriptRuntime.getPropFunctionAndThis(
						//Ti.UI
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(cx, parentScope, "Ti"),
							"UI",
							cx, parentScope),
						"createLabel",
						cx, parentScope),
					ScriptRuntime.lastStoredScriptable(cx),
					ScriptRuntime.newObjectLiteral(
						new Object[] { "text", "font", "height", "left", "bottom", "color", "touchEnabled", },
						new Object[] { //text
							ScriptRuntime.add(
								(Object) ScriptRuntime.add("\"",
								ScriptRuntime.getObjectProp(
									ScriptRuntime.name(cx, parentScope, "fighter"),
									"nickname",
									cx, parentScope)),
								"\""),
							//font
							ScriptRuntime.newObjectLiteral(
								new Object[] { "fontSize", }, new Object[] { "16dp", },
								new int[] { 0 }, cx, parentScope),
							// height
							"auto",
							//left
							"15dp",
							//bottom
							"5dp",
							//color
							"#ffffff",
							//touchEnabled
							false,
						},
						new int[] { 0, 0, 0, 0, 0, 0, 0 }, cx, parentScope),
					cx, parentScope),
				//nickLabel
				cx, parentScope, "nickLabel");		
			// Attaching nameLabel makes the row show the entry title in bold 18dp text.
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(cx, parentScope, "row"),
					"add",
					cx, parentScope),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.name(cx, parentScope, "nameLabel"), cx, parentScope);
			
			// Rows are pushed in entry order, so a row's table index equals its entry index, which
			// onRowClick relies on.
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(cx, parentScope, "tableData"),
					"push",
					cx, parentScope),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.name(cx, parentScope, "row"), cx, parentScope);
			// Flag 2 selects the postfix form (i++); the returned old value is discarded, so the
			// step just adds one to the shared i.
			ScriptRuntime.nameIncrDecr(parentScope, "i", cx, 2);
		}
		//Set the data on the table
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(cx, parentScope, "table"),
				"setData",
				cx, parentScope),
			ScriptRuntime.lastStoredScriptable(cx),
			ScriptRuntime.name(cx, parentScope, "tableData"), cx, parentScope);
		//hide the activity indicator
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);		
		// Returns undefined, as a JavaScript function with no return statement would.
		return Undefined.instance;
	}
	/**
	 * Runs when the HTTP client's onerror fires; thisObj is the client, whose status and
	 * responseText are logged along with the event's error field.
	 */
	private static Object onError(NewsWindow fn, Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		
		// padArguments fills missing slots with undefined, so e is undefined when no argument is
		// passed, and reading e.error below then throws before the alert.
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
	
		//Log the error details
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(cx, parentScope, "Ti"),
					"API",
					cx, parentScope),
				"debug",
				cx, parentScope),
			ScriptRuntime.lastStoredScriptable(cx),
			ScriptRuntime.add("STATUS: ", ScriptRuntime.getObjectProp(thisObj, "status", cx)),
			cx, parentScope);
				
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "API", cx, parentScope),
				"debug",
				cx, parentScope),
			ScriptRuntime.lastStoredScriptable(cx),
			ScriptRuntime.add("TEXT:   ", ScriptRuntime.getObjectProp(thisObj, "responseText", cx)), cx, parentScope);
	
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "API", cx, parentScope),
				"debug",
				cx, parentScope),
				ScriptRuntime.lastStoredScriptable(cx),
			ScriptRuntime.add("ERROR:  ", ScriptRuntime.getObjectProp(e, "error", cx, parentScope)), cx, parentScope);
	
		// The two constants join into one message shown by the global alert function.
		OptRuntime.callName(new Object[] { "There was an error retrieving the remote data. " + "Try again." }, "alert", cx, parentScope);
				
		return Undefined.instance;
	}
	/**
	 * Click listener for the table: looks up the clicked entry in the json bound by onLoad and
	 * opens its link in a new window.
	 */
	private static Object onRowClick(NewsWindow fn, Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		
		// e.index is the clicked row's position; tapping the third row gives 2, which selects
		// entries[2].
		Object ind = ScriptRuntime.getObjectProp(e, "index", cx, parentScope);
		
		{
			Object me = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "json"),"responseData", cx, parentScope), "feed", cx, parentScope), "entries", cx, parentScope),ind, cx, parentScope);
			//me.link
			Object link = ScriptRuntime.getObjectProp(me, "link", cx, parentScope);
			
			// Each click creates a fresh window titled with the entry's title.
			Object window = OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope),
					"createWindow", cx, parentScope),
					ScriptRuntime.lastStoredScriptable(cx),
					//{backgroundColor:'red',title: me.title}
					ScriptRuntime.newObjectLiteral(
						new Object[] { "backgroundColor", "title", },
						new Object[] { "red", ScriptRuntime.getObjectProp(me, "title", cx, parentScope), },
						new int[] { 0, 0 }, cx, parentScope),
					cx, parentScope);

			// The web view loads the entry's link; it is added to the window, and the window is
			// then opened with fullscreen set to true.
			Object mecontent = OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope),
					"createWebView", cx, parentScope),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.newObjectLiteral(
					new Object[] { "url" }, new Object[] { //url:me.link
					link },
					new int[] { 0 }, cx, parentScope),
				cx, parentScope);
	
			// Add the web view to the window
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
				window, "add", cx, parentScope),
				ScriptRuntime.lastStoredScriptable(cx),
				mecontent,
				cx, parentScope);

			// Open the window fullscreen
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(window, "open", cx, parentScope),
				ScriptRuntime.lastStoredScriptable(cx),
				ScriptRuntime.newObjectLiteral(
					new Object[] { "fullscreen" }, new Object[] { true },
					new int[] { 0 }, cx, parentScope),
				cx, parentScope);
		}

		return Undefined.instance;
	}
	/**
	 * Module body for id 0: initScript declares the script's top-level names in s before exports
	 * is looked up.
	 */
	private static Object runScript(NewsWindow fn, Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
		ScriptRuntime.initScript(fn, thisObj, cx, s, false);
		Object exports = ScriptRuntime.name(cx, s, "exports");
		// The exported function takes s as its parent scope; buildWindow creates a new activation
		// on each call, so each call gets its own instance, table, tableData and xhr.
		NewsWindow buildWindowFn = new NewsWindow(s, cx, 1);
		buildWindowFn.owner = fn;
		
		// The call's result is the value assigned to exports.NewsWindow.
		return ScriptRuntime.setObjectProp(exports, "NewsWindow", buildWindowFn, cx);
	}

	/**
	 * The id is stored before initialisation so call dispatches correctly; the four init methods
	 * all call initScriptFunction, which sets the parent scope and function prototype from scope.
	 */
	public NewsWindow(Scriptable scope, Context cx, int id)
	{
		functionId = id;
		switch (id) {
			case 2: init2(cx, scope); break;
			case 3: init3(cx, scope); break;
			case 4: init4(cx, scope); break;
			default: init1(cx, scope); break;
		}
	}

	/**
	 * Gives id 0, the module body, with no parent scope set; exec supplies the scope when it runs.
	 */
	public NewsWindow()
	{
		functionId = 0;
	}

	private final void init1(Context cx, Scriptable s) {
		initScriptFunction(cx, s);
	}
	private final void init2(Context cx, Scriptable s) {
		initScriptFunction(cx, s);
	}
	private final void init3(Context cx, Scriptable s) {
		initScriptFunction(cx, s);
	}
	private final void init4(Context cx, Scriptable s) {
		initScriptFunction(cx, s);
	}
	/**
	 * Hands the module body to TiScriptRunner along with the command-line arguments.
	 */
	public static void main(String[] args) {
			TiScriptRunner.main(new NewsWindow(), args);
	}
	public int getLanguageVersion() {
		return 0;
	}
	/**
	 * Without an active top call, doTopCall sets one up and re-enters call; after that, the id
	 * picks the body, and any id outside 1 to 4 runs the module body.
	 */
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		if (!ScriptRuntime.hasTopCall(cx)) return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		Object x = Undefined.instance;
		switch (functionId)
		{
			case 1: x = buildWindow(this, cx, scope, thisObj, args); break;
			case 2: x = onLoad(this, cx, scope, thisObj, args); break;
			case 3: x = onError(this, cx, scope, thisObj, args); break;
			case 4: x = onRowClick(this, cx, scope, thisObj, args); break;
			default: x = runScript(this, cx, scope, thisObj, args); break;
		}
		return x;
	}

	/**
	 * Runs with scope as both the scope and this, and with null arguments; the module body reads
	 * no arguments.
	 */
	public final Object exec(Context cx, Scriptable scope) {
		return call(cx, scope, scope, null);
	}

	/**
	 * Returns false for every id and index, so no parameter or variable is declared const.
	 */
	public boolean getParamOrVarConst(int paramOrVarNumber) {
		boolean x = false;
		switch (functionId)
		{
			case 1: switch (paramOrVarNumber) {
				case 0: x = false; break;
				default: x = false; break;
			} break;
			case 4: switch (paramOrVarNumber) {
				case 0: x = false; break;
				default: x = false; break;
			} break;
		}
		return x;
	}
	/**
	 * Every id gets the empty name, so all five functions are anonymous.
	 */
	public String getFunctionName() {
		String x = "";
		switch (functionId) {
			default: x = ""; break;
		}
		return x;
	}
	/**
	 * Names used to declare activation slots: for id 1, index 0 is the parameter navController and
	 * indexes 1 to 13 are variables; for id 4, index 0 is e. Ids 0 and 2 get null.
	 */
	public String getParamOrVarName(int paramOrVarNumber) {
		String x = null;
		switch (functionId) {
			case 1: switch (paramOrVarNumber) {
				default: x = "navController"; break;
				case 1: x = "instance"; break;
				case 2: x = "url"; break;
				case 3: x = "actInd"; break;
				case 4: x = "table"; break;
				case 5: x = "tableData"; break;
				case 6: x = "json"; break;
				case 7: x = "fighters"; break;
				case 8: x = "fighter"; break;
				case 9: x = "i"; break;
				case 10: x = "row"; break;
				case 11: x = "nameLabel"; break;
				case 12: x = "nickLabel"; break;
				case 13: x = "xhr"; break;
			} break;
			case 3: switch (paramOrVarNumber) {
				default: x = "e"; break;
			} break;
			case 4: switch (paramOrVarNumber) {
				default: x = "e"; break;
				case 1: x = "ind"; break;
				case 2: x = "fighter1"; break;
				case 3: x = "me"; break;
				case 4: x = "window"; break;
				case 5: x = "mecontent"; break;
			} break;
		}
		return x;
	}
	/**
	 * Ids 1, 3 and 4 declare one parameter each; ids 0 and 2 declare none.
	 */
	public int getParamCount() {
		int x = 0;
		switch (functionId) {
			case 1: x = 1; break;
			case 3: x = 1; break;
			case 4: x = 1; break;
		}
		return x;
	}
	/**
	 * Parameters plus variables, matching the name tables: 14 for id 1 (indexes 0 to 13), 1 for id
	 * 3 and 6 for id 4.
	 */
	public int getParamAndVarCount() {
		int x = 0;
		switch (functionId) {
			case 1: x = 14; break;
			case 3: x = 1; break;
			case 4: x = 6; break;
		}
		return x;
	}
}
