/*
 * Builds a Titanium window that lists videos returned by a Titanium.Facebook FQL request and plays
 * a tapped video in a second window. One class stands in for the top-level script and six script
 * functions: the functionId chosen at construction decides which static body call() runs.
 * runScript exports an id-1 instance, buildWindow (id 1) creates the UI and attaches handlers 2, 3
 * and 4, and openVideo (id 4) attaches handlers 5 and 6 to each player it opens. Handlers share
 * state by name through the activation scope they were built over, so handlers 2, 5 and 6 read
 * win, vidsource, activeMovie and windowClosed from their creator's activation.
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
 * Each instance is both a runnable Script, through exec, and a callable function. Only functionId
 * tells the instances apart, and it picks the body, the parameter counts and the variable names.
 */
public class facebookvideoWindow extends NativeFunction implements Script
{

	/**
	 * Boxed layout numbers shared by every body, so the literals passed to Titanium reuse these
	 * objects on each call.
	 */
	private static Integer TEN = new Integer(10);
	private static Integer FIFTY = new Integer(50);
	private static Integer HUNDRED = new Integer(100);
	private static Integer ONE_TEN = new Integer(110);
	private static Integer SIXTY = new Integer(60);
	private static Integer TWO = new Integer(2);
	private static Integer FIVE = new Integer(5);
	private static Integer ONE_FIFTY = new Integer(150);
	private static Integer THIRTY = new Integer(30);
	/**
	 * Version threshold that openVideo compares against the parsed platform version.
	 */
	private static Double THREE_POINT_TWO = OptRuntime.wrapDouble(3.2);

	/**
	 * Set right after construction. runScript gives the id-1 instance itself, and each handler
	 * copies its creator's value, so every instance carries the id-0 instance.
	 */
	private facebookvideoWindow owner;
	/**
	 * 0 is the top-level script and 1 to 6 pick the bodies below. It is fixed in the constructor
	 * and read by call and the parameter metadata methods.
	 */
	private int functionId;


	/**
	 * Body of id 1. It gets a fresh activation holding navController (parameter 0) and six
	 * variables, and that activation becomes the parent scope of handlers 2, 3 and 4.
	 */
	private static Object buildWindow(facebookvideoWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// The activation must be entered before any name lookup, and the finally block exits it
		// even when a Titanium call throws.
		Scriptable activation = ScriptRuntime.createFunctionActivation(function,function.getParentScope(),args);
		ScriptRuntime.enterActivationFunction(cx,activation);
		try {
			// Sets appid and permissions on the same Titanium.Facebook module that the request
			// further down calls.
			ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Facebook",cx,activation),"appid","YOUR_FACEBOOK_APP_ID",cx);
			ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Facebook",cx,activation),"permissions",OptRuntime.newArrayLiteral(new Object[]{"publish_stream","read_stream"},null,0,cx,activation),cx);
			// getPropFunctionAndThis stores the receiver, and lastStoredScriptable must read it
			// right away as the this for the call. This pattern repeats throughout the file.
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"fbButton"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Facebook",cx,activation),"createLoginButton",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"style","bottom"},new Object[]{"wide",TEN},new int[]{0,0},cx,activation),cx,activation),cx,activation,"fbButton");
			
			// The style is read through Ti.UI.iPhone.ActivityIndicatorStyle.BIG, and the literal
			// gives bottom 10, height 50 and width 10.
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"toolActInd"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createActivityIndicator",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"bottom","height","width","style"},new Object[]{TEN,FIFTY,TEN,ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"iPhone",cx,activation),"ActivityIndicatorStyle",cx,activation),"BIG",cx,activation)},new int[]{0,0,0,0},cx,activation),cx,activation),cx,activation,"toolActInd");
			
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"tableView"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createTableView",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"minRowHeight"},new Object[]{HUNDRED},new int[]{0},cx,activation),cx,activation),cx,activation,"tableView");
			
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"win"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createWindow",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title"},new Object[]{"Facebook Video List"},new int[]{0},cx,activation),cx,activation),cx,activation,"win");
			
			// The message is set on the existing indicator after it is created, not in its
			// creation literal.
			ScriptRuntime.setObjectProp(ScriptRuntime.name(cx,activation,"toolActInd"),"message","Loading\u2026",cx);
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"close"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"UI",cx,activation),"createButton",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title"},new Object[]{"Close"},new int[]{0},cx,activation),cx,activation),cx,activation,"close");
			
			// The callable and its receiver are captured as separate values so the handler can be
			// built before the call.
			Callable closeAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"close"),"addEventListener",cx,activation);
			Scriptable closeButton = ScriptRuntime.lastStoredScriptable(cx);
			// Each handler copies owner from its creator. This keeps the link to the
			// top-level script through every level of nesting.
			facebookvideoWindow closeHandler = new facebookvideoWindow(activation,cx,2);
			closeHandler.owner = function.owner;
			OptRuntime.call2(closeAddListener,closeButton,"click",closeHandler,cx,activation);
			// Loose JavaScript equality on Ti.Platform.osname. Only iphone and ipad place the
			// close button as the right nav button; on other platforms the button is created but
			// not placed.
			if(ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"Platform",cx,activation),"osname",cx,activation),"iphone")||ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"Platform",cx,activation),"osname",cx,activation),"ipad")){
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"win"),"setRightNavButton",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,activation,"close"),cx,activation);
			}
			
			// Stored as a variable so the params literal at 69 reads it back by name.
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"query"),"SELECT vid, owner, title, description, thumbnail_link,src,embed_html, updated_time, created_time FROM video WHERE owner=1234567890",cx,activation,"query");
			Callable facebookRequest = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Facebook",cx,activation),"request",cx,activation);
			Scriptable facebook = ScriptRuntime.lastStoredScriptable(cx);
			// Three arguments, which call1 and call2 cannot pass: the method name, a params object
			// carrying the query, and the callback.
			Object[] requestArgs = new Object[3];
			requestArgs[0] = "fql.query";
			requestArgs[1] = ScriptRuntime.newObjectLiteral(new Object[]{"query"},new Object[]{ScriptRuntime.name(cx,activation,"query")},new int[]{0},cx,activation);
			// Request calls this id-3 instance with the response object as its single parameter r.
			facebookvideoWindow queryCallback = new facebookvideoWindow(activation,cx,3);
			queryCallback.owner = function.owner;
			requestArgs[2] = queryCallback;
			OptRuntime.callN(facebookRequest,facebook,requestArgs,cx,activation);
			Callable tableAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"tableView"),"addEventListener",cx,activation);
			Scriptable table = ScriptRuntime.lastStoredScriptable(cx);
			// The id-4 handler receives the table click event as e.
			facebookvideoWindow rowClickHandler = new facebookvideoWindow(activation,cx,4);
			rowClickHandler.owner = function.owner;
			OptRuntime.call2(tableAddListener,table,"click",rowClickHandler,cx,activation);
			// The table is added to the window before its data exists. The rows are filled when
			// callback 3 calls setData.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"win"),"add",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,activation,"tableView"),cx,activation);
			OptRuntime.callProp0(ScriptRuntime.name(cx,activation,"toolActInd"),"hide",cx,activation);
			// The caller gets the window object. The activation stays reachable through the
			// handlers' parent scopes after exitActivationFunction.
			return ScriptRuntime.name(cx,activation,"win");
		}
		finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Body of id 2. It creates no activation of its own, so win resolves in buildWindow's
	 * activation and the window closed is the one created by the same buildWindow call.
	 */
	private static Object closeWindow(facebookvideoWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable activation = function.getParentScope();
		OptRuntime.callProp0(ScriptRuntime.name(cx,activation,"win"),"close",cx,activation);
		return Undefined.instance;
	}

	/**
	 * Body of id 3. On success it turns r.result into table rows, and otherwise it alerts. Its
	 * activation holds r and thirteen variables.
	 */
	private static Object onQueryResult(facebookvideoWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable activation = ScriptRuntime.createFunctionActivation(function,function.getParentScope(),args);
		ScriptRuntime.enterActivationFunction(cx,activation);
		try {
			// The NoWarn getter reads success; when that property is missing it reads undefined,
			// which converts to false and takes the error path.
			if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx,activation,"r"),"success",cx))){
				// r.result is parsed as JSON text. A parse error is not caught here and leaves
				// through the finally block.
				ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"result"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"JSON"),"parse",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"r"),"result",cx,activation),cx,activation),cx,activation,"result");
				
				ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"data"),OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs,null,0,cx,activation),cx,activation,"data");
				
				// c is both the loop index and the write index into data. If result has length 0,
				// the loop is skipped and setData receives an empty array.
				ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"c"),OptRuntime.zeroObj,cx,activation,"c");
				
				// result.length is read again on each pass, with a JavaScript less-than
				// comparison.
				while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx,activation,"c"),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"result"),"length",cx,activation))){
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"row"),ScriptRuntime.getObjectElem(ScriptRuntime.name(cx,activation,"result"),ScriptRuntime.name(cx,activation,"c"),cx,activation),cx,activation,"row");
					
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"tvRow"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createTableViewRow",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"height"},new Object[]{"auto"},new int[]{0},cx,activation),cx,activation),cx,activation,"tvRow");
					
					// Only the property read is guarded. A row that is null or undefined makes it
					// throw a TypeError (EcmaError). A row without thumbnail_link just gives
					// undefined without throwing.
					try {
						ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"facebookIcon"),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"row"),"thumbnail_link",cx,activation),cx,activation,"facebookIcon");
					} catch(JavaScriptException | EvaluatorException | EcmaError jse){
						// Fall back to the bundled row image
						Scriptable catchScopeObj = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(jse,null,"e1",cx,activation),cx,activation);
						// The catch scope sits in front of the activation, so bind finds
						// facebookIcon in the activation and the assignment lands there. leaveWith
						// then hands back the activation for the statements that follow.
						ScriptRuntime.setName(ScriptRuntime.bind(cx,catchScopeObj,"facebookIcon"),"images/row-01.png",cx,catchScopeObj,"facebookIcon");
						activation = ScriptRuntime.leaveWith(catchScopeObj);
					}
					// The image sits at left 0 with width 100, which the 110 left offset of the
					// labels below clears.
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"imageView"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createImageView",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"image","left","width"},new Object[]{ScriptRuntime.name(cx,activation,"facebookIcon"),OptRuntime.zeroObj,HUNDRED},new int[]{0,0,0},cx,activation),cx,activation),cx,activation,"imageView");
					
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"tvRow"),"add",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,activation,"imageView"),cx,activation);
					// objtitle and objsrc are extra properties on the label that openVideo reads
					// back from e.source. The label is 60 high, at top 2, with white bold 10dp
					// text showing row.title.
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"userLabel"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createLabel",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"font","objtitle","objsrc","left","height","top","color","text"},new Object[]{ScriptRuntime.newObjectLiteral(new Object[]{"fontSize","fontWeight"},new Object[]{"10dp","bold"},new int[]{0,0},cx,activation),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"row"),"title",cx,activation),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"row"),"src",cx,activation),ONE_TEN,SIXTY,TWO,"#ffffff",ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"row"),"title",cx,activation)},new int[]{0,0,0,0,0,0,0,0},cx,activation),cx,activation),cx,activation,"userLabel");
					
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"tvRow"),"add",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,activation,"userLabel"),cx,activation);
					try {
						// JavaScript string concatenation of the prefix, row.actor_id and the
						// suffix. With actor_id 42 the middle segment is 42; with no actor_id it
						// is the text undefined.
						ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"actor_id"),ScriptRuntime.add((Object)ScriptRuntime.add("http://graph.facebook.com/",ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"row"),"actor_id",cx,activation)),"/picture"),cx,activation,"actor_id");
					} catch(JavaScriptException | EvaluatorException | EcmaError jse){
						Scriptable catchScopeObj = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(jse,null,"e1",cx,activation),cx,activation);
						ScriptRuntime.setName(ScriptRuntime.bind(cx,catchScopeObj,"facebookIcon"),"images/row-01.png",cx,catchScopeObj,"facebookIcon");
						activation = ScriptRuntime.leaveWith(catchScopeObj);
					}
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"proimg"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"UI",cx,activation),"createImageView",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"image","bottom","left","height","width"},new Object[]{ScriptRuntime.name(cx,activation,"actor_id"),FIVE,ONE_FIFTY,THIRTY,THIRTY},new int[]{0,0,0,0,0},cx,activation),cx,activation),cx,activation,"proimg");
					
					// A small 6dp caption at left 110 and bottom 5, lined up with the left edge of
					// the title label.
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"profile"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"UI",cx,activation),"createLabel",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"font","left","bottom","height","color","text"},new Object[]{ScriptRuntime.newObjectLiteral(new Object[]{"fontSize"},new Object[]{"6dp"},new int[]{0},cx,activation),ONE_TEN,FIVE,"auto","#fff","Posted By"},new int[]{0,0,0,0,0,0},cx,activation),cx,activation),cx,activation,"profile");
					
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"tvRow"),"add",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,activation,"profile"),cx,activation);
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"statusLabel"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createLabel",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"font","bottom","right","height","color","text"},new Object[]{ScriptRuntime.newObjectLiteral(new Object[]{"fontSize"},new Object[]{"6dp"},new int[]{0},cx,activation),FIVE,OptRuntime.oneObj,"auto","#fff","hmm"},new int[]{0,0,0,0,0,0},cx,activation),cx,activation),cx,activation,"statusLabel");
					
					ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"vidsource"),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"row"),"src",cx,activation),cx,activation,"vidsource");
					
					ScriptRuntime.setObjectProp(ScriptRuntime.name(cx,activation,"tvRow"),"uid",ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"row"),"uid",cx,activation),cx);
					// Writing at data[c] before advancing c keeps data dense: for 3 results it
					// fills indexes 0, 1 and 2.
					ScriptRuntime.setObjectElem(ScriptRuntime.name(cx,activation,"data"),ScriptRuntime.name(cx,activation,"c"),ScriptRuntime.name(cx,activation,"tvRow"),cx);
					// Advances c by one. Without it the loop condition would never change.
					ScriptRuntime.nameIncrDecr(activation,"c",cx,2);
				}
				// setData replaces every row in one call, using the iPhone DOWN row animation. The
				// return ends the success path before the error alerts.
				OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"tableView"),"setData",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,activation,"data"),ScriptRuntime.newObjectLiteral(new Object[]{"animationStyle"},new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"UI",cx,activation),"iPhone",cx,activation),"RowAnimationStyle",cx,activation),"DOWN",cx,activation)},new int[]{0},cx,activation),cx,activation);
				return Undefined.instance;
			}
			// Without an r.error the user sees a generic message; otherwise the error value itself
			// is passed to alert.
			if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx,activation,"r"),"error",cx))){
				OptRuntime.callName(new Object[]{"call was unsuccessful"},"alert",cx,activation);
			}
			else {
				OptRuntime.callName(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"r"),"error",cx,activation)},"alert",cx,activation);
			}
			return Undefined.instance;
		}
		finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Body of id 4. e.source is the tapped view, and only userLabel carries objtitle and objsrc,
	 * so a tap on another view gives an undefined title and contentURL.
	 */
	private static Object openVideo(facebookvideoWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable activation = ScriptRuntime.createFunctionActivation(function,function.getParentScope(),args);
		ScriptRuntime.enterActivationFunction(cx,activation);
		try {
			// In this activation vidsource names the new player window. It is separate from the
			// vidsource in onQueryResult's activation.
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"vidsource"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Ti"),"UI",cx,activation),"createWindow",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title"},new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"e"),"source",cx,activation),"objtitle",cx,activation)},new int[]{0},cx,activation),cx,activation),cx,activation,"vidsource");
			
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"contentURL"),ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"e"),"source",cx,activation),"objsrc",cx,activation),cx,activation,"contentURL");
			
			// The player gets contentURL, a dark background, default controls and fill scaling.
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"activeMovie"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Media",cx,activation),"createVideoPlayer",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"contentURL","backgroundColor","movieControlMode","scalingMode"},new Object[]{ScriptRuntime.name(cx,activation,"contentURL"),"#111",ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Media",cx,activation),"VIDEO_CONTROL_DEFAULT",cx,activation),ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Media",cx,activation),"VIDEO_SCALING_MODE_FILL",cx,activation)},new int[]{0,0,0,0},cx,activation),cx,activation),cx,activation,"activeMovie");
			
			// parseFloat keeps the leading number: a version of 3.1.3 gives 3.1, which fails the
			// check, while 4.0 gives 4, which passes. A non-numeric version gives NaN, which fails
			// the comparison.
			Object version = OptRuntime.callName(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"Platform",cx,activation),"version",cx,activation)},"parseFloat",cx,activation);
			// The player is only added to the window on platform version 3.2 and later
			if(ScriptRuntime.cmp_LE(THREE_POINT_TWO,version)){
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"vidsource"),"add",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,activation,"activeMovie"),cx,activation);
			}
			// This flag is shared by handlers 5 and 6 through this activation and lets them tell
			// whether the window close already ran.
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"windowClosed"),Boolean.FALSE,cx,activation,"windowClosed");
			
			Callable movieAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"activeMovie"),"addEventListener",cx,activation);
			Scriptable movie = ScriptRuntime.lastStoredScriptable(cx);
			// Handler 5 runs on the player's complete event and handler 6 on the window's close
			// event, and both resolve names in this activation.
			facebookvideoWindow completeHandler = new facebookvideoWindow(activation,cx,5);
			completeHandler.owner = function.owner;
			OptRuntime.call2(movieAddListener,movie,"complete",completeHandler,cx,activation);
			// Playback starts before the window is opened below.
			OptRuntime.callProp0(ScriptRuntime.name(cx,activation,"activeMovie"),"play",cx,activation);
			Callable windowAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"vidsource"),"addEventListener",cx,activation);
			Scriptable playerWindow = ScriptRuntime.lastStoredScriptable(cx);
			facebookvideoWindow closeHandler = new facebookvideoWindow(activation,cx,6);
			closeHandler.owner = function.owner;
			OptRuntime.call2(windowAddListener,playerWindow,"close",closeHandler,cx,activation);
			// The window opens animated after both listeners are attached.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,activation,"vidsource"),"open",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"animated"},new Object[]{Boolean.TRUE},new int[]{0},cx,activation),cx,activation);
			return Undefined.instance;
		}
		finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Body of id 5. It shows the Completed dialog only while windowClosed is false, then closes
	 * vidsource in either case, which is the window that handler 6 listens to.
	 */
	private static Object onMovieComplete(facebookvideoWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable activation = function.getParentScope();
		if(!ScriptRuntime.toBoolean(ScriptRuntime.name(cx,activation,"windowClosed"))){
			OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,activation,"Titanium"),"UI",cx,activation),"createAlertDialog",cx,activation),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","message"},new Object[]{"Movie","Completed!"},new int[]{0,0},cx,activation),cx,activation),"show",cx,activation);
		}
		OptRuntime.callProp0(ScriptRuntime.name(cx,activation,"vidsource"),"close",cx,activation);
		return Undefined.instance;
	}

	/**
	 * Body of id 6. It sets windowClosed before alerting and stopping, so a second close event for
	 * the same player finds true and does nothing.
	 */
	private static Object onMovieClose(facebookvideoWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable activation = function.getParentScope();
		if(!ScriptRuntime.toBoolean(ScriptRuntime.name(cx,activation,"windowClosed"))){
			ScriptRuntime.setName(ScriptRuntime.bind(cx,activation,"windowClosed"),Boolean.TRUE,cx,activation,"windowClosed");
			
			OptRuntime.callName(new Object[]{"Window closed"},"alert",cx,activation);
			OptRuntime.callProp0(ScriptRuntime.name(cx,activation,"activeMovie"),"stop",cx,activation);
		}
		return Undefined.instance;
	}

	/**
	 * This is the module body. It publishes id 1 as exports.facebookvideoWindow and hands it this
	 * instance as owner, so every function created from it points back to the top-level
	 * script.
	 */
	private static Object runScript(facebookvideoWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// initScript declares the script's top-level names in scope, and it must run before
		// exports is looked up.
		ScriptRuntime.initScript(function,thisObj,cx,scope,false);
		// exports is resolved by name, so the scope passed to exec must define it.
		Object exports = ScriptRuntime.name(cx,scope,"exports");
		// Built over the top-level scope, so buildWindow's activations take that scope as parent.
		facebookvideoWindow windowFunction = new facebookvideoWindow(scope,cx,1);
		windowFunction.owner = function;
		// The return value is the result of the assignment, which is the exported function object.
		return ScriptRuntime.setObjectProp(exports,"facebookvideoWindow",windowFunction,cx);
	}

	/**
	 * Id 0, the top-level script used by main. It skips initScriptFunction, so it has no parent
	 * scope, and exec supplies one.
	 */
	public facebookvideoWindow()
	{
		functionId = 0;
	}


	/**
	 * The id is stored before any init runs. The default branch serves 1 and any id outside 2 to
	 * 6, while call sends such ids other than 1 to runScript.
	 */
	public facebookvideoWindow(Scriptable scope, Context cx, int id)
	{
		functionId = id;
		switch (id) {
			case 2:
				init2(cx,scope);
				break;
			case 3:
				init3(cx,scope);
				break;
			case 4:
				init4(cx,scope);
				break;
			case 5:
				init5(cx,scope);
				break;
			case 6:
				init6(cx,scope);
				break;
			default:
				init1(cx,scope);
				break;
		}
	}
		
	/**
	 * The six init methods are identical. Each calls initScriptFunction with the given scope,
	 * which is the parent scope the bodies read back through getParentScope.
	 */
	private final void init1(Context cx, Scriptable scope)
	{
		initScriptFunction(cx,scope);
	}

	private final void init2(Context cx, Scriptable scope)
	{
		initScriptFunction(cx,scope);
	}

	private final void init3(Context cx, Scriptable scope)
	{
		initScriptFunction(cx,scope);
	}

	private final void init4(Context cx, Scriptable scope)
	{
		initScriptFunction(cx,scope);
	}

	private final void init5(Context cx, Scriptable scope)
	{
		initScriptFunction(cx,scope);
	}

	private final void init6(Context cx, Scriptable scope)
	{
		initScriptFunction(cx,scope);
	}

	public static void main(String[] args)
	{
		// Hands a fresh id-0 instance and the command-line arguments to TiScriptRunner.
		TiScriptRunner.main(new facebookvideoWindow(), args);
	}

	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Object result;
		
		// Without a top call in progress, doTopCall sets one up and calls this method again. The
		// second pass takes the else branch and dispatches.
		if (!ScriptRuntime.hasTopCall(cx)) {
			result = ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
		} else {
			// Routes to the static body for this instance's id, with this instance passed as
			// function.
			switch (functionId) {
				case 1:
				result = buildWindow(this,cx,scope,thisObj,args);
				break;
	
				case 2:
				result = closeWindow(this,cx,scope,thisObj,args);
				break;
	
				case 3:
				result = onQueryResult(this,cx,scope,thisObj,args);
				break;
	
				case 4:
				result = openVideo(this,cx,scope,thisObj,args);
				break;
	
				case 5:
				result = onMovieComplete(this,cx,scope,thisObj,args);
				break;
	
				case 6:
				result = onMovieClose(this,cx,scope,thisObj,args);
				break;
	
				default:
				// Ids outside 1 to 6, including 0, run the top-level script.
				result = runScript(this,cx,scope,thisObj,args);
				break;
			}
		}
		return result;
	}

	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		// Runs as a top-level call with the scope as this and a null argument array.
		return call(cx,scope,scope,null);
	}
	
	@Override
	public String getFunctionName()
	{
		// Every id reports an empty function name.
		return "";
	}

	@Override
	public int getLanguageVersion()
	{
		return 0;
	}

	@Override
	public int getParamAndVarCount()
	{
		// The totals are the parameters plus the variables: id 1 has navController and 6
		// variables, id 3 has r and 13, and id 4 has e and 4. Ids 2, 5 and 6 create no activation
		// and report 0.
		switch (functionId) {
			case 1:
			return 7;
	
			case 2:
			return 0;
	
			case 3:
			return 14;
	
			case 4:
			return 5;
	
			case 5:
			return 0;
	
			case 6:
			return 0;
	
			case 0:
			return 0;
		}
		return 0;
	}

	@Override
	public int getParamCount()
	{
		// Ids 1, 3 and 4 each take one parameter: navController, r and e.
		switch (functionId) {
			case 1:
			return 1;
	
			case 2:
			return 0;
	
			case 3:
			return 1;
	
			case 4:
			return 1;
	
			case 5:
			return 0;
	
			case 6:
			return 0;
	
			case 0:
			return 0;
		}
		return 0;
	}

	@Override
	public boolean getParamOrVarConst(int index)
	{
		// No parameter or variable is declared constant, for any id or index.
		return false;
	}

	@Override
	public String getParamOrVarName(int index)
	{
		// Index 0, and any index not listed, gives the parameter name. Indexes 1 and up give the
		// variables in the order getParamAndVarCount counts them. Ids 2, 5, 6 and 0 fall through
		// and return null.
		switch (functionId) {
			case 1:
			switch (index) {
				case 1:
					return "fbButton";
				case 2:
					return "toolActInd";
				case 3:
					return "tableView";
				case 4:
					return "win";
				case 5:
					return "close";
				case 6:
					return "query";
				default:
					return "navController";
			}
	
			case 3:
			switch (index) {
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
					return "actor_id";
				case 10:
					return "proimg";
				case 11:
					return "profile";
				case 12:
					return "statusLabel";
				case 13:
					return "vidsource";
				default:
					return "r";
			}
	
			case 4:
			switch (index) {
				case 1:
					return "vidsource";
				case 2:
					return "contentURL";
				case 3:
					return "activeMovie";
				case 4:
					return "windowClosed";
				default:
					return "e";
			}
		}
		return null;
	}

}
