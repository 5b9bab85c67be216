/*
 * Builds and runs a Titanium window that shows a news feed. The script body exports a window
 * factory, and that factory creates the UI, sends a stream query and fills a table from the reply.
 * One class stands for the script body and all six functions, and functionId chooses which static
 * body call runs. buildWindow's activation object is the parent scope of the close, response,
 * row-click, date_suffix and time_since functions, so names it binds (win, toolActInd, tableView,
 * time_since, date_suffix) resolve for them through the scope chain after it returns. The response
 * handler turns each post into a table row, and the row-click handler opens a row's link in a
 * modal web view.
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
 * Compiled wall news window script. The id given at construction selects which
 * of the script's functions an instance runs.
 */
public class EventWindow extends NativeFunction implements Script
{
	/**
	 * Boxed numbers handed to the runtime as JavaScript values. TEN, FIFTY and the layout ones are
	 * offsets and sizes used by the window and row layouts below.
	 */
	private static Integer TEN = new Integer(10);
	private static Integer FIFTY = new Integer(50);
	private static Integer ROW_MIN_HEIGHT = new Integer(100);
	private static Integer TEXT_LEFT = new Integer(55);
	private static Integer LABEL_HEIGHT = new Integer(60);
	private static Integer IMAGE_TOP_OFFSET = new Integer(65);
	private static Integer PROFILE_LEFT = new Integer(110);
	private static Integer MARGIN = new Integer(5);
	/**
	 * Days of the month tested by dateSuffix. Together with OptRuntime.oneObj they cover every day
	 * that takes st, nd or rd.
	 */
	private static Integer DAY_21 = new Integer(21);
	private static Integer DAY_31 = new Integer(31);
	private static Integer DAY_2 = new Integer(2);
	private static Integer DAY_22 = new Integer(22);
	private static Integer DAY_3 = new Integer(3);
	private static Integer DAY_23 = new Integer(23);
	/**
	 * Scale from the seconds time_since receives to the milliseconds Date uses. It is also the
	 * smallest chunk, labelled second.
	 */
	private static Integer MILLIS_PER_SECOND = new Integer(1000);
	/**
	 * 365 days of milliseconds: 365 × 86400000 = 3.1536E10. It is held as a Double because it is
	 * past the int range, as is the 30-day month below (30 × 86400000 = 2.592E9).
	 */
	private static Double MS_PER_YEAR = OptRuntime.wrapDouble(3.1536E10);
	private static Double MS_PER_MONTH = OptRuntime.wrapDouble(2.592E9);
	/**
	 * 7 × 86400000. It is also the threshold past which time_since prints a calendar date instead
	 * of a relative time.
	 */
	private static Integer MS_PER_WEEK = new Integer(604800000);
	private static Integer MS_PER_DAY = new Integer(86400000);
	private static Integer MS_PER_HOUR = new Integer(3600000);
	private static Integer MS_PER_MINUTE = new Integer(60000);
	
    /**
     * Body of function id 1, the exported WallWindow. It runs in a fresh activation whose parent
     * is the script scope, so each var it binds lives in that activation and stays reachable by
     * the functions created here. It creates the two helpers, the widgets and the close listener.
     * It then sends the stream request with the response handler as callback, wires the row-click
     * listener, shows the indicator and returns the window last bound to win.
     */
    private static Object buildWindow(EventWindow function, Context cx, Scriptable scope, 
    		Scriptable thisObj, Object[] args)
    {
        // The activation holds the parameter and var slots that getParamOrVarName names for id 1.
        // Its parent is the scope this function was created in, which is the script scope.
        Scriptable arguments = 
            ScriptRuntime.createFunctionActivation(function, 
                                                   function.getParentScope(),
                                                   args);
        // Entering makes the activation current for the context. The finally below always exits
        // it, even when a call in between throws.
        ScriptRuntime.enterActivationFunction(cx, arguments);
        try {
        	// Both helpers get the activation as their scope, so their parent scope is this
        	// activation. Names they look up, such as date_suffix from inside time_since, resolve
        	// here.
        	EventWindow dateSuffixFunction = new EventWindow(arguments, cx, 5);
        	dateSuffixFunction.owner = function.owner;
        	// initFunction with type 1 binds the helper under its getFunctionName in the
        	// activation. That makes date_suffix and time_since callable by name from
        	// handleResponse and timeSince.
        	OptRuntime.initFunction(dateSuffixFunction, 1, arguments, cx);
        	EventWindow timeSinceFunction = new EventWindow(arguments, cx, 6);
        	timeSinceFunction.owner = function.owner;
        	OptRuntime.initFunction(timeSinceFunction, 1, arguments, cx);
            // getPropFunctionAndThis stores the receiver it found (here Ti.UI), and
            // lastStoredScriptable reads it back as the call's this. The two must stay next to
            // each other in the argument order, since another property-function lookup in between
            // would replace the stored object.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "win"), 
            		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
            				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
            				"createWindow", 
            				cx, 
            				arguments), 
            		ScriptRuntime.lastStoredScriptable(cx), 
            		ScriptRuntime.newObjectLiteral(new Object[] {"backgroundImage", "title"},
            				new Object[] {"bg.png", "Wall News"},
            				new int[] { 0, 0 },
            				cx,
            				arguments), 
            		cx, 
            		arguments), 
            		cx, 
            		arguments, "win"); 
             
            // The module's appid and permissions are set before the login button is created and
            // before request is called further down.
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "Facebook", cx, arguments), "appid", "YOUR_FACEBOOK_APP_ID", cx);

            // permissions becomes a two-element array holding the stream publish and read
            // permission strings.
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "Facebook", cx, arguments), "permissions", 
            									OptRuntime.newArrayLiteral(new Object[] {		
            										"publish_stream",                    
            										"read_stream",                       
            									}, null, 0, cx, arguments), 
            									cx);
            
            // Login button in the wide style, anchored 10 from the bottom.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "fbButton"),
            		                  OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                                                       	ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "Facebook", cx, arguments), 
                                                       	"createLoginButton", 
                                                       	cx, 
                                                       	arguments), 
                                       ScriptRuntime.lastStoredScriptable(cx), 
                                       ScriptRuntime.newObjectLiteral(new Object[] {"style", "bottom"},
            				new Object[] {"wide", TEN},
            				new int[] { 0, 0 },
            				cx,
            				arguments),
                                       cx, 
                                       arguments), 
                                       cx, 
                    		  			arguments,
                                       			"fbButton"); 
            
            // Activity indicator 10 wide and 50 high, 10 from the bottom, with the BIG value read
            // from Ti.UI.iPhone.ActivityIndicatorStyle. Its message is set and it is shown further
            // down.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "toolActInd"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                            ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
                            "createActivityIndicator", 
                            cx, 
                            arguments), 
                            ScriptRuntime.lastStoredScriptable(cx), 
                                       ScriptRuntime.newObjectLiteral(new Object[] {"bottom", "height", "width", "style"},
           				new Object[] {TEN, FIFTY, TEN, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(
           																ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), "iPhone", cx, arguments), 
           																					"ActivityIndicatorStyle", cx, arguments), "BIG", cx, arguments)},
           				new int[] { 0, 0, 0, 0 },
           				cx,
           				arguments),
                                       cx, 
                                       arguments), 
                             cx, 
                 		  	arguments,
    			"toolActInd"); 
            
            // Table whose rows are at least 100 high. handleResponse fills it through setData, and
            // the row-click handler is attached to it.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "tableView"), 
            		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
            									ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
            									"createTableView", 
            									cx, 
            									arguments), 
            							ScriptRuntime.lastStoredScriptable(cx), 
            							ScriptRuntime.newObjectLiteral(new Object[] {"minRowHeight"},
            														new Object[] {ROW_MIN_HEIGHT},
            														new int[] {0},
            														cx,
            														arguments),
            														cx, 
            														arguments), 
            															cx, 
            															arguments,
            															"tableView"); 
      
            // Rebinding win replaces the window created above, which then has no name left in this
            // scope. Every later use of win, including the nav button, the tableView add, the
            // return value and closeWindow, refers to this window.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "win"), 
            							OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
            									ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
            									"createWindow", 
            									cx, 
            									arguments), 
            							ScriptRuntime.lastStoredScriptable(cx), 
            							ScriptRuntime.newObjectLiteral(new Object[] {"title"},
            														new Object[] {"Wall News"},
            														new int[] {0},
            														cx,
            														arguments),
            														cx, 
            														arguments), 
            															cx, 
            															arguments,
            															"win"); 
                                      
            // The message is set before the indicator is shown for the query. handleResponse
            // hides it when the response arrives.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, arguments, "toolActInd"), 
            								"message", 
            								"Loading…", 
            								cx);
            
            
            // Close button. Its click runs closeWindow (id 2), which closes whatever win holds at
            // that moment.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "close"), 
					OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
											ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "UI", cx, arguments), 
											"createButton", 
											cx, 
											arguments), 
								ScriptRuntime.lastStoredScriptable(cx), 
								ScriptRuntime.newObjectLiteral(new Object[] {"title"},
															new Object[] {"Close"},
															new int[] {0},
															cx,
															arguments),
															cx, 
															arguments), 
																cx, 
																arguments,
																"close"); 

            // The receiver stored by this lookup, the close button, is read back on the next line
            // before any other lookup, to serve as the this of addEventListener.
            Callable closeAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "close"), "addEventListener", cx, arguments);
            Scriptable closeButton = ScriptRuntime.lastStoredScriptable(cx);
            // Function id 2, scoped to this activation so that closeWindow finds win here.
            EventWindow closeHandler = new EventWindow(arguments, cx, 2);
            closeHandler.owner = function.owner;
            OptRuntime.call2(closeAddListener, closeButton, "click", closeHandler, cx, arguments);
            // The close button goes into the navigation bar only when Ti.Platform.osname is iphone
            // or ipad. On other platforms it is created and wired but placed in no view.
            if(ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "Platform", cx, arguments), "osname", cx, arguments), "iphone") ||
        			ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "Platform", cx, arguments), "osname", cx, arguments), "ipad")) {
            	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "win"), "setRightNavButton", cx, arguments), 
            			ScriptRuntime.lastStoredScriptable(cx), 
            			ScriptRuntime.name(cx, arguments, "close"),
                		cx, 
                		arguments); 
            }  
            
            // FQL text sent as the query parameter. It selects up to ten stream posts with the
            // fields handleResponse reads: message, attachment, permalink, created_time and
            // actor_id.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "query"), 
                        "SELECT post_id, actor_id, message, impressions, attachment,permalink,created_time FROM stream WHERE source_id = 100000000000001 limit 10", 
                        cx, 
                        arguments, 
                        "query"); 
            
            // Looks up Titanium.Facebook.request. The module object it was read from is captured
            // on the next line as the call's this.
            Callable requestFunction = 
                ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, 
                                                                                          "Titanium"), 
                                                                         "Facebook", cx, arguments), 
                                             "request", cx, arguments);

            Scriptable facebook = ScriptRuntime.lastStoredScriptable(cx);

            // request gets three arguments: the method name, an object carrying the query and the
            // response callback.
            Object[] requestArgs = new Object[3];
            requestArgs[0] = "fql.query";

            // Wraps the query text, read back by name from the activation, under the key query.
            Scriptable queryParams = ScriptRuntime.newObjectLiteral(new Object[] {"query"},
            				new Object[] {ScriptRuntime.name(cx, arguments, "query")},
            				new int[] { 0 },
            				cx,
            				arguments);
            requestArgs[1] = queryParams;

            // Function id 3, with this activation as its parent, so toolActInd, tableView and
            // time_since resolve through here inside handleResponse.
            EventWindow responseHandler = new EventWindow(arguments, cx, 3);
            responseHandler.owner = function.owner;
            requestArgs[2] = responseHandler;

            // callN passes the prepared array as the argument list, since the call1 and call2
            // forms take at most two arguments.
            OptRuntime.callN(requestFunction, facebook, requestArgs, cx, arguments);
            
            
            // The stored receiver, tableView, becomes the this of addEventListener on the next
            // line.
            Callable tableAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, arguments, "tableView"), "addEventListener", cx, arguments);
            Scriptable table = ScriptRuntime.lastStoredScriptable(cx);
            // Function id 4, run for each click on the table. It opens the clicked view's objsrc.
            EventWindow rowClickHandler = new EventWindow(arguments, cx, 4);
            rowClickHandler.owner = function.owner;
            
            OptRuntime.call2(tableAddListener, table, "click", rowClickHandler, cx, arguments);
            
            // The table goes into the second window, the one win now holds.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, 
                                                                              arguments, 
                                                                              "win"), 
                                                          "add", cx, 
                                                          arguments), 
                             ScriptRuntime.lastStoredScriptable(cx), 
                             ScriptRuntime.name(cx, arguments, "tableView"), 
                             cx, 
                             arguments);
            // The indicator is shown before the window is returned and stays up while the query
            // runs.
            OptRuntime.callProp0(ScriptRuntime.name(cx, arguments, 
                                                "toolActInd"), 
                             "show", cx, arguments);
           	// Returns the window. The finally still runs after this value has been read.
           	return ScriptRuntime.name(cx, arguments, "win");
        }
        finally {
            // Pairs with enterActivationFunction above. Without it, this activation would stay
            // marked current on the context.
            ScriptRuntime.exitActivationFunction(cx);
        }
    }
    
    /**
     * Body of function id 2, the close button's click listener. It makes no activation and
     * declares no parameter, so the click event is ignored. win is looked up in buildWindow's
     * activation and closed.
     */
    private static Object closeWindow(EventWindow function, Context cx, Scriptable scope, 
	                 Scriptable thisObj, Object[] args)
	{
		// This is buildWindow's activation, the scope this function was created with.
		Scriptable parentScope = function.getParentScope();
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "win"), "close", cx, parentScope); 
		return Undefined.instance;
	}
    
    /**
     * Body of function id 3, the callback of the stream request. Its parameter slot is named r
     * (index 0 in getParamOrVarName), and every name it binds lives in its own activation, whose
     * parent is buildWindow's activation. On success it builds one table row per post and hands
     * them to tableView.setData; otherwise it shows an alert.
     */
    private static Object handleResponse(EventWindow function, Context cx, Scriptable scope, 
                 Scriptable thisObj, Object[] args)
    {
        Scriptable arguments = 
            ScriptRuntime.createFunctionActivation(function, 
                                                   function.getParentScope(),
                                                   args);
        ScriptRuntime.enterActivationFunction(cx, arguments);
        try {
            // The query has answered, so the indicator is hidden on entry, whatever the outcome.
            OptRuntime.callProp0(ScriptRuntime.name(cx, arguments, "toolActInd"), 
                    "hide", cx, arguments);
            // A missing success property reads as undefined, which counts as false and takes the
            // alert branch.
            if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, arguments, "r"), "success", cx))) {
            	// r.result is JSON text, and result holds the parsed array of posts. Text that
            	// does not parse makes JSON.parse throw, and the exception leaves through the
            	// finally.
            	ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "result"), 
                		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                				ScriptRuntime.name(cx, arguments, "JSON"), 
                							"parse", 
                							cx, 
                							arguments), 
                				ScriptRuntime.lastStoredScriptable(cx), 
                				ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "r"), "result", cx, arguments),
                				cx, 
                				arguments), 
                							    cx, 
                							    arguments,
                							    "result");
            	// data collects the rows at the same indexes as result, so data[c] pairs with
            	// result[c].
            	ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "data"), 
        			OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, arguments),
        			cx, 
        			arguments,
        			"data"); 
            	// c is the loop index. It starts at 0 and is increased at the end of each pass.
            	ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "c"), 
        			OptRuntime.zeroObj,
        			cx, 
        			arguments,
        			"c"); 
            	
               // The length is read again on each pass. With an empty result the loop does not run
               // and setData receives an empty array.
               while(ScriptRuntime.cmp_LT(
            		   ScriptRuntime.name(cx, arguments, "c"),
            		   ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "result"), "length", cx, arguments))) {
            	   	// row is result[c], one post object from the reply.
            	   	ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "row"), 
        	    		ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, arguments, "result"), 
        	    			ScriptRuntime.name(cx, arguments, "c"),
        	    			cx, 
        	    			arguments),
        	            cx, 
        	            arguments, 
        	            "row");

                	// Each row has automatic height, a background image, a child indicator and
                	// objsrc set to the post's permalink. openSource reads objsrc when the row is
                	// the click source.
                	ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "tvRow"),
                		    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                		    		ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
                                   			"createTableViewRow", 
                                   			cx, 
                                   			arguments), 
                                   		ScriptRuntime.lastStoredScriptable(cx), 
                                   		ScriptRuntime.newObjectLiteral(new Object[] {"height", "backgroundImage", "hasChild", "objsrc" },
                                   				new Object[] {"auto", "dashboardbg.png", true, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "permalink", cx, arguments)},
                           				new int[] { 0, 0, 0, 0 },
                           				cx,
                           				arguments),
            				                                       cx, 
            				                                       arguments), 
                    		  									cx, 
                    		  									arguments,
                                       							"tvRow"); 

                   	// Rows without an attachment image fall back to a bundled icon
                   	try { 
                   		
                		// Reads row.attachment.media[0].src. When attachment or media is missing,
                		// or media is an empty array, the read on undefined throws a TypeError
                		// that arrives as an EcmaError and takes the fallback below. A present
                		// media[0] without src gives undefined with no throw.
                		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "facebookIcon"), 
                				ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "attachment", cx, arguments), "media", cx, arguments), OptRuntime.zeroObj, cx, arguments), 
                						"src", 
                						cx, 
                						arguments), 
                	            cx, 
                	            arguments, 
                	            "facebookIcon");
                	    	} 
                	    	catch (JavaScriptException e1) { 
                				// Follows JavaScript catch semantics: the error goes into a catch
                				// scope named e1, which is entered as a with scope. facebookIcon
                				// is not a property of that scope, so bind finds it in the
                				// activation and the fallback path is stored there.
                				Scriptable e = ScriptRuntime.newCatchScope(e1, null, "e1", cx, arguments);
                				Scriptable withScope = ScriptRuntime.enterWith(e, cx, arguments);
                				ScriptRuntime.setName(ScriptRuntime.bind(cx, withScope, "facebookIcon"), 
                						"images/row-01.png", 
                						cx, 
                						withScope, 
                						"facebookIcon");
                				// leaveWith returns the scope beneath the with scope, which sets
                				// arguments back to the activation for the rest of the loop.
                				arguments = ScriptRuntime.leaveWith(withScope);
                	    	}
                	        catch (EvaluatorException e1) { 
                					// Same fallback as above, for an EvaluatorException.
                					Scriptable e = ScriptRuntime.newCatchScope(e1, null, "e1", cx, arguments);
                					Scriptable withScope = ScriptRuntime.enterWith(e, cx, arguments);
                					ScriptRuntime.setName(ScriptRuntime.bind(cx, withScope, "facebookIcon"), 
                							"images/row-01.png", 
                							cx, 
                							withScope, 
                							"facebookIcon");
                					arguments = ScriptRuntime.leaveWith(withScope);
                	    	}
                	        catch (EcmaError e1) { 
                				// Same fallback as above, for an EcmaError such as the TypeError
                				// from a missing attachment.
                				Scriptable e = ScriptRuntime.newCatchScope(e1, null, "e1", cx, arguments);
                				Scriptable withScope = ScriptRuntime.enterWith(e, cx, arguments);
                				ScriptRuntime.setName(ScriptRuntime.bind(cx, withScope, "facebookIcon"), 
                						"images/row-01.png", 
                						cx, 
                						withScope, 
                						"facebookIcon");
                				arguments = ScriptRuntime.leaveWith(withScope);
                	    	}
                        	
                	        
                	        // The layout depends on which of row.message and facebookIcon are
                	        // truthy. When both are present, the else branch below runs. When only
                	        // one is present, one of the inner branches runs. When neither is
                	        // present, no branch runs, and the four layout names keep the previous
                	        // row's values, or stay undefined on the first row.
                	        if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments)) || 
                	        	!ScriptRuntime.toBoolean(ScriptRuntime.name(cx, arguments, "facebookIcon"))) {
                	        	
                	        	// Icon but no message: the label height is 60 and the image top is
                	        	// 10. The label is not added to the row further down, so the image
                	        	// sits near the top.
                	        	if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments)) && 
                	            	ScriptRuntime.toBoolean(ScriptRuntime.name(cx, arguments, "facebookIcon"))) {
                	        		
                           			ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelleft"), 
                           					TEXT_LEFT, 
                           					cx, 
                           					arguments, 
                           					"userlabelleft");
                           			ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgleft"), 
                       						TEXT_LEFT, 
                       						cx, 
                       						arguments, 
                       						"userimgleft");
                           			ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelheight"), 
                       						LABEL_HEIGHT, 
                       						cx, 
                       						arguments, 
                       						"userlabelheight");
                           			ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgtop"), 
                       						TEN, 
                       						cx, 
                       						arguments, 
                       						"userimgtop");
                	            } else if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments)) && 
                	            	!ScriptRuntime.toBoolean(ScriptRuntime.name(cx, arguments, "facebookIcon"))) {
                		       		// Message but no icon: the label height is auto and the image
                		       		// top is 10. The icon is falsy here when, for example,
                		       		// media[0] has no src.
                		       		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelleft"), 
                					TEXT_LEFT, 
                					cx, 
                					arguments, 
                					"userlabelleft");
                		       		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgleft"), 
                					TEXT_LEFT, 
                					cx, 
                					arguments, 
                					"userimgleft");
            		       		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelheight"), 
                 					"auto", 
                 					cx, 
                 					arguments, 
                 					"userlabelheight");
            		       		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgtop"), 
                 					TEN, 
                 					cx, 
                 					arguments, 
                 					"userimgtop");
                	           }
                	        }
                	        else {
                	        	// Both present: label and image both at left 55, label height 60,
                	        	// and the image 65 down so that it sits below the label.
                	        	ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelleft"), 
            					TEXT_LEFT, 
            					cx, 
            					arguments, 
            					"userlabelleft");
            	       		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgleft"), 
            					TEXT_LEFT, 
            					cx, 
            					arguments, 
            					"userimgleft");
        		       		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userlabelheight"), 
                 					LABEL_HEIGHT, 
                 					cx, 
                 					arguments, 
                 					"userlabelheight");
            	       		ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userimgtop"), 
                 					IMAGE_TOP_OFFSET, 
                 					cx, 
                 					arguments, 
                 					"userimgtop");
                	        }
                                         

                        
                        // The message label is created for every row, with bold 10dp white text at
                        // top 10 and the left and height chosen above. It is added to tvRow only
                        // when row.message is truthy.
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "userLabel"),
                    		    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                    		    		ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
                                           			"createLabel", 
                                           			cx, 
                                           			arguments), 
                                       		ScriptRuntime.lastStoredScriptable(cx), 
                                       		ScriptRuntime.newObjectLiteral(new Object[] {"font", "left", "height", "focusable", "highlightedColor", "shadowColor", "top", "color", "text" },
                                       				new Object[] {
                                       						ScriptRuntime.newObjectLiteral(new Object[] {"fontSize", "fontWeight" },
                                       								new Object[] {"10dp", "bold"},
                                       								new int[] { 0, 0 },
                                       								cx,
                                       								arguments),
                                       									ScriptRuntime.name(cx, arguments, "userlabelleft"), 
                                       									ScriptRuntime.name(cx, arguments, "userlabelheight"), 
                                       									true, 
                                       									"#fff", 
                                       									"#000", 
                                       									TEN, 
                                       									"#fff", 
                                       									ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "message", cx, arguments)},
                               				new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                               				cx,
                               				arguments),
					                                       cx, 
					                                       arguments), 
		                    		  									cx, 
		                    		  									arguments,
		                                       							"userLabel"); 
                        
                        // Post image 100 wide and 10 from the bottom, using the left and top
                        // picked above. It is added to every row, even when facebookIcon is falsy.
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "imageView"),
                    		    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                    		    		ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
                                           			"createImageView", 
                                           			cx, 
                                           			arguments), 
                                       		ScriptRuntime.lastStoredScriptable(cx), 
                                       		ScriptRuntime.newObjectLiteral(new Object[] {"image", "width", "left", "top", "bottom" },
                                       				new Object[] {ScriptRuntime.name(cx, arguments, "facebookIcon"),
                                       						ROW_MIN_HEIGHT,
                                       						ScriptRuntime.name(cx, arguments, "userimgleft"),
                                       						ScriptRuntime.name(cx, arguments, "userimgtop"),
                                       						TEN},
                               				new int[] { 0, 0, 0, 0, 0 },
                               				cx,
                               				arguments),
					                                       cx, 
					                                       arguments), 
		                    		  									cx, 
		                    		  									arguments,
		                                       							"imageView"); 

                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, 
                                arguments, 
                                "tvRow"), 
                    "add", cx, 
                    arguments), 
   				 ScriptRuntime.lastStoredScriptable(cx), 
   				 ScriptRuntime.name(cx, arguments, "imageView"), 
   				 cx, 
   				 arguments);

                        // Same test as the layout choice. A message that is missing or falsy
                        // leaves the label out of the row.
                        if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, 
                                                                                  arguments, 
                                                                                  "row"), 
                                                                         "message", cx))) {
                     
                        
                        	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, 
                                    														arguments, 
                                    														"tvRow"), 
                                    								"add", cx, 
                                    								arguments), 
                       				 ScriptRuntime.lastStoredScriptable(cx), 
                       				 ScriptRuntime.name(cx, arguments, "userLabel"), 
                       				 cx, 
                       				 arguments);
                        }
                        
                        
                        try { 
                    		
                        // actor_id is rebound to a profile picture URL built by joining the graph
                        // host prefix, row.actor_id and a picture suffix. A missing actor_id does
                        // not throw here; string concatenation puts the text undefined into the
                        // URL.
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "actor_id"), 
                                              ScriptRuntime.add((Object) (ScriptRuntime.add("http://graph.facebook.com/", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "row"), "actor_id", cx, arguments))), 
                                                            "/picture"), cx, arguments, 
                                        "actor_id");
                        } 
            	    	catch (JavaScriptException e1) { 
            				Scriptable e = ScriptRuntime.newCatchScope(e1, null, "e1", cx, arguments);
            				Scriptable withScope = ScriptRuntime.enterWith(e, cx, arguments);
            				ScriptRuntime.setName(ScriptRuntime.bind(cx, withScope, "facebookIcon"), 
            						"", 
            						cx, 
            						withScope, 
            						"facebookIcon");
            				arguments = ScriptRuntime.leaveWith(withScope);
            	    	}
            	        catch (EvaluatorException e1) { 
            				Scriptable e = ScriptRuntime.newCatchScope(e1, null, "e1", cx, arguments);
            				Scriptable withScope = ScriptRuntime.enterWith(e, cx, arguments);
            				ScriptRuntime.setName(ScriptRuntime.bind(cx, withScope, "facebookIcon"), 
            						"", 
            						cx, 
            						withScope, 
            						"facebookIcon");
            				arguments = ScriptRuntime.leaveWith(withScope);
            	    	}
            	        catch (EcmaError e1) { 
            				Scriptable e = ScriptRuntime.newCatchScope(e1, null, "e1", cx, arguments);
            				Scriptable withScope = ScriptRuntime.enterWith(e, cx, arguments);
            				ScriptRuntime.setName(ScriptRuntime.bind(cx, withScope, "facebookIcon"), 
            						"", 
            						cx, 
            						withScope, 
            						"facebookIcon");
            				arguments = ScriptRuntime.leaveWith(withScope);
            	    	}
                    	
            	        
                    	// Profile picture 50 by 50, at left 0 and top 10, loaded from the URL in
                    	// actor_id.
                    	ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "proimg"), 
    						OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
    								ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), 
    									"UI", cx, arguments), 
    									"createImageView", 
    									cx, 
    									arguments), 
    									ScriptRuntime.lastStoredScriptable(cx),
    									ScriptRuntime.newObjectLiteral(new Object[] {"image", "width", "height", "left", "top"},
    											new Object[] {ScriptRuntime.name(cx, arguments, "actor_id"),
    												FIFTY,		
    												FIFTY,		    		
    												OptRuntime.zeroObj,
    												TEN},
    											new int[] { 0, 0, 0, 0, 0 },
    											cx,
    											arguments),
    											cx, 
    											arguments), 
    											cx, 
    											arguments,
    											"proimg");
                    	
                                   



                     ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "profile"),
                     		    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                                             ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), 
                                                                 "UI", cx, arguments), 
                                             "createLabel", 
                                             cx, 
                                             arguments), 
                                        ScriptRuntime.lastStoredScriptable(cx),
                                        ScriptRuntime.newObjectLiteral(new Object[] {"font", "left", "bottom", "height", "color", "text"},
                                                new Object[] {ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"},
                                                									new Object[] {"6dp"},
                                                									new int[] { 0 },
                                                									cx,
                                                									arguments),
                                                PROFILE_LEFT,
                                                MARGIN,
                                                "auto",
                                                "#fff",
                                                "Posted By"},
                                                new int[] { 0, 0, 0, 0, 0, 0 },
                                                cx,
                                                arguments),
                                        cx, 
                                        arguments), 
                                                                                 cx, 
                                                                                 arguments,
                                                                                 "profile"); 
                     
                     // proimg is added after the post image and the optional message label.
                     OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                    		 	ScriptRuntime.name(cx, arguments, 
   	   																"tvRow"), 
                       			"add", cx, 
                       			arguments), 
                     			 ScriptRuntime.lastStoredScriptable(cx), 
                     			 ScriptRuntime.name(cx, arguments, "proimg"), 
                     			 cx, 
                     			 arguments);

                       // Timestamp label at bottom 5 and left 55 with 8dp text. Its text is
                       // time_since(row.created_time), found by name in buildWindow's activation,
                       // so created_time is taken as seconds.
                       ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "statusLabel"),
                				    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                				    		ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
                					                       			"createLabel", 
                					                       			cx, 
                					                       			arguments), 
                					                   		ScriptRuntime.lastStoredScriptable(cx), 
                					                   		ScriptRuntime.newObjectLiteral(new Object[] {"font", "bottom", "left", "height", "color", "text"},
                					                           		new Object[] {ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"},
                																				new Object[] {"8dp"},
                																				new int[] { 0 },
                																				cx,
                																				arguments),
                					                           								MARGIN,
                					                       									TEXT_LEFT,
                						                                       				"auto",
                						                                       				"#fff",
                						                                       				OptRuntime.callName(new Object[] {
                	                           														ScriptRuntime.getObjectProp(
                	      																						ScriptRuntime.name(cx, 
                	                                         																			arguments, 
                	                                         																			"row"), 
                	                                       																"created_time", 
                	                                       																cx, 
                	                                       																arguments)
                	                           														}, "time_since", cx, arguments)},
					                                      										        		new int[] { 0, 0, 0, 0, 0, 0 },
					                                      										        		cx,
					                                      										        		arguments),
									                                                              cx, 
									                                                              arguments), 
										                                   									cx, 
										                                   									arguments,
										                                   									"statusLabel"); 
                       
                       ScriptRuntime.setName(ScriptRuntime.bind(cx, arguments, "website"),
                  		    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                  		    		ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Ti"), "UI", cx, arguments), 
                                             			"createLabel", 
                                             			cx, 
                                             			arguments), 
                                       		ScriptRuntime.lastStoredScriptable(cx), 
                                                ScriptRuntime.newObjectLiteral(new Object[] 
                                                		{"font", "objsrc", "bottom", "right", "height", "color", "text"},
                                                		new Object[] {ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"},
                                                				new Object[] {"6dp"},
                                                				new int[] { 0 },
                                                				cx,
                                                				arguments),
                                                				ScriptRuntime.getObjectProp(
                    																						ScriptRuntime.name(cx, 
                    	                                         																			arguments, 
                    	                                         																			"row"), 
                    	                                       																"permalink", 
                    	                                       																cx, 
                    	                                       																arguments),
                    																					MARGIN,
                    		                                       									MARGIN, 
                    		                                       									"auto",
                    		                                       									"#fff",
                    		                                       									"Visit Website"},
                    		                                       			new int[] { 0, 0, 0, 0, 0, 0 , 0},
                    		                                       			cx,
                    		                                       			arguments),
                       			                                           cx, 
                       			                                           arguments), 
                       			                                        				cx, 
                       			                                        				arguments,
                       			                                        				"website"); 

                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, 
                                                                                       arguments, 
                                                                                       "tvRow"), 
                                                                  "add", cx, 
                                                                  arguments), 
                                     ScriptRuntime.lastStoredScriptable(cx), 
                                     ScriptRuntime.name(cx, arguments, "statusLabel"), 
                                     cx, 
                                     arguments);

                    
                    
                   	 // source and uid are set as plain properties on the row object, next to
                   	 // objsrc.
                   	 ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, arguments, "tvRow"), 
                             "source", 
                             ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, 
                                                                        arguments, 
                                                                        "row"), 
                                                     "permalink", cx, arguments), 
                             cx);
                
                 ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, arguments, "tvRow"), 
                         "uid", 
                         ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, 
                                                                    arguments, 
                                                                    "row"), 
                                                 "uid", cx, arguments), 
                         cx);
            
    				// Stores the row at index c of data, the same index as its post in result.
    				ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, arguments, "data"), 
    						                        ScriptRuntime.name(cx, arguments, "c"), 
    						                        ScriptRuntime.name(cx, arguments, "tvRow"), 
    						                        cx);
    				// Flag 2 selects the post-increment form, so this acts as c++. Without it the
    				// while condition would stay true and the loop would never end.
    				ScriptRuntime.nameIncrDecr(arguments, "c", cx, 2);
            }
            
            // Hands all rows to the table at once after the loop, animated with
            // Titanium.UI.iPhone.RowAnimationStyle.DOWN.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(
            						ScriptRuntime.name(cx, arguments, "tableView"),
            						"setData", 
            						cx, 
            						arguments), 
            			ScriptRuntime.lastStoredScriptable(cx),
            			ScriptRuntime.name(cx, arguments, "data"),
            			ScriptRuntime.newObjectLiteral(new Object[] {"animationStyle"},
            					new Object[] {	ScriptRuntime.getObjectProp(
                    													ScriptRuntime.getObjectProp(
                    														ScriptRuntime.getObjectProp(
                    															ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "Titanium"), "UI", cx, arguments), 
                    															"iPhone", 
                    															cx, 
                    															arguments), 
                    														"RowAnimationStyle", 
                    														cx, 
                    														arguments),
                    												"DOWN",
                    												cx, 
                    												arguments)},
            					new int[] { 0 },
            					cx,
            					arguments),
            			cx, 
            			arguments);
            } else { 
            	// On failure the alert shows r.error when it is truthy. A missing or undefined
            	// error gives the fixed message instead.
            	if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, arguments, "r"), "error", cx))) {
            		OptRuntime.callName(new Object[] {"call was unsuccessful"}, "alert", cx, arguments);
            	} else {
            		OptRuntime.callName(new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, arguments, "r"), "error", cx, arguments)}, "alert", cx, arguments);
            	}
            }
            
        	// The callback always returns undefined.
        	return Undefined.instance;
        }
        finally {
            // Matches enterActivationFunction above. It also runs when JSON.parse or a UI call
            // throws.
            ScriptRuntime.exitActivationFunction(cx);
        }
    }
    
    /**
     * Body of function id 4, the table's click listener, which takes the event as e. When
     * e.source.objsrc is truthy, it opens that value in a web view inside a new modal window. A
     * click whose source view has no objsrc, such as a row's images or its timestamp label, does
     * nothing. It makes no activation and looks names up in buildWindow's activation.
     */
    private static Object openSource(EventWindow function, Context cx, Scriptable scope, 
            Scriptable thisObj, Object[] args)
	{
		
		Scriptable parentScope = function.getParentScope();
		// A call with no arguments is padded to one, so e is undefined and reading e.source then
		// throws a TypeError.
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(e, "source", cx, parentScope), "objsrc", cx))) {
			// createWindow is called with no argument, so the new window gets no properties.
			Object win = OptRuntime.callProp0(ScriptRuntime.getObjectProp(
				ScriptRuntime.name(cx, parentScope, "Ti"), 
				"UI", 
				cx, 
				parentScope), 
				"createWindow", 
				cx, 
				parentScope);
			         
			// The web view's url is the same objsrc value tested above.
			Object webview = OptRuntime.call1(
					            ScriptRuntime.getPropFunctionAndThis(
					            	ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, 
					                                      "Titanium"), 
					                       			"UI", cx, parentScope), 
					                      			"createWebView", 
					                      			cx, 
					                      			parentScope), 
					                  	ScriptRuntime.lastStoredScriptable(cx), 
					                  	ScriptRuntime.newObjectLiteral(new Object[] {"url"},
					                                           		new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, 
					                                                                                           "source", cx, parentScope), 
					                                                                               "objsrc", cx, parentScope)},
					                                           		new int[] { 0 },
					                                           		cx,
					                                           		parentScope),
					                  	cx, 
					                  	parentScope);
		                                                                  
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(win, 
			                                              "add", cx, parentScope), 
			                             ScriptRuntime.lastStoredScriptable(cx), 
			                             webview, 
			                             cx, 
			                             parentScope);
			// The window opens with modal true, after the web view has been added to it.
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(win, 
			                                               		"open", cx, parentScope), 
			                       ScriptRuntime.lastStoredScriptable(cx), 
			                       ScriptRuntime.newObjectLiteral(new Object[] {"modal"},
		                                                    new Object[] {true},
		                                                    new int[] { 0 },
		                                                    cx,
		                                                    parentScope),
			                       cx, 
			                       parentScope);      
		}
		return Undefined.instance;
	}
    
    /**
     * Body of function id 5, date_suffix, which returns the ordinal suffix for a day of the month.
     * Equality is loose. 1, 21 and 31 give st; 2 and 22 give nd; 3 and 23 give rd. Any other value
     * gives th, including 11, 12, 13, 4 to 20, and undefined when the function is called with no
     * argument.
     */
    private static Object dateSuffix(EventWindow function, Context cx, Scriptable scope, 
            Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = function.getParentScope();
		Object date = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		return (ScriptRuntime.toBoolean(ScriptRuntime.eq(date, OptRuntime.oneObj)) || ScriptRuntime.toBoolean(ScriptRuntime.eq(date, DAY_21)) || 
					ScriptRuntime.toBoolean(ScriptRuntime.eq(date, DAY_31))) ? "st" : 
					(ScriptRuntime.toBoolean(ScriptRuntime.eq(date, DAY_2)) || ScriptRuntime.toBoolean(ScriptRuntime.eq(date, DAY_22))) ? "nd" : 
					(ScriptRuntime.toBoolean(ScriptRuntime.eq(date, DAY_3)) || ScriptRuntime.toBoolean(ScriptRuntime.eq(date, DAY_23))) ? "rd" : 
					"th";

	}
    
    /**
     * Body of function id 6, time_since. It takes a time in seconds. If the elapsed time is at
     * most a week, it returns relative text such as 5 minutes ago. Otherwise it returns a calendar
     * date, with the year added past 365 days. It makes no activation: months, chunks and the Date
     * values are locals, and date_suffix is found by name in buildWindow's activation.
     */
    private static Object timeSince(EventWindow function, Context cx, Scriptable scope, 
            Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = function.getParentScope();
		Object original = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// retVal starts undefined and is replaced on both branches below.
		Object retVal = Undefined.instance;
		// original is in seconds and Date wants milliseconds. For example, 1300000000 becomes 1.3e12.
		Scriptable originalDate = ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), 
						cx, 
						parentScope, 
						new Object[] { OptRuntime.wrapDouble(ScriptRuntime.toNumber(original) * ScriptRuntime.toNumber(MILLIS_PER_SECOND)) });
		
		// Month abbreviations indexed by Date.getMonth, from 0 for Jan to 11 for Dec.
		Scriptable months = OptRuntime.newArrayLiteral(new Object[] {	"Jan",
																		"Feb",
																		"Mar",
																		"Apr",
																		"May",
																		"Jun",
																		"Jul",
																		"Aug",
																		"Sep",
																		"Oct",
																		"Nov",
																		"Dec"}, 
				null, 
				0, 
				cx,
				parentScope);
		                               
		// Chunks run from largest to smallest, each a pair of milliseconds and label. The loop
		// below picks the first chunk that fits into the elapsed time at least once.
		Scriptable chunks = OptRuntime.newArrayLiteral(new Object[] {
		                     OptRuntime.newArrayLiteral(new Object[] {MS_PER_YEAR, "year"}, null, 0, cx, parentScope),
		                     OptRuntime.newArrayLiteral(new Object[] {MS_PER_MONTH, "month"}, null, 0, cx, parentScope),
		                     OptRuntime.newArrayLiteral(new Object[] {MS_PER_WEEK, "week"}, null, 0, cx, parentScope),
		                     OptRuntime.newArrayLiteral(new Object[] {MS_PER_DAY, "day"}, null, 0, cx, parentScope),
		                     OptRuntime.newArrayLiteral(new Object[] {MS_PER_HOUR, "hour"}, null, 0, cx, parentScope),
		                     OptRuntime.newArrayLiteral(new Object[] {MS_PER_MINUTE, "minute"}, null, 0, cx, parentScope),
		                     OptRuntime.newArrayLiteral(new Object[] {MILLIS_PER_SECOND, "second"}, null, 0, cx, parentScope)},
		             null, 
		             0, 
		             cx,
		             parentScope);

		// A Date built with no arguments holds the current time.
		Scriptable today = ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), 
		                		cx, 
		                		parentScope, 
		                		ScriptRuntime.emptyArgs);
		                                
		// since is a Date built from the elapsed milliseconds, 0 for a time ahead of the clock. Only
		// its getTime value is used, which gets back that difference.
		Scriptable since = ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), 
		            			cx, 
		            			parentScope, 
		            			new Object[] {OptRuntime.wrapDouble(Math.max(0, 
		            							ScriptRuntime.toNumber(
		            							OptRuntime.callProp0(today, "getTime", cx, parentScope)) - 
		            						ScriptRuntime.toNumber(OptRuntime.callProp0(originalDate, "getTime", cx, parentScope))))});
		                     
		// Both start at 0 and are reassigned on either branch before they are used.
		Object name = OptRuntime.zeroObj;
		Object count = OptRuntime.zeroObj;
		// Older than a week: show the calendar date instead of a relative time
		if(ScriptRuntime.cmp_LT(MS_PER_WEEK, OptRuntime.callProp0(since, "getTime", cx, parentScope))) {
			// The date text is the month name from originalDate.getMonth, then a space, the day and its
			// suffix. For example, month index 2 and day 5 give "Mar 5th".
			name = ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectElem(months, 
		        								OptRuntime.callProp0(originalDate, "getMonth", cx, parentScope), 
		        								cx, 
		        								parentScope), 
		                  							" "), 
		          								OptRuntime.callProp0(originalDate, "getDate", cx, parentScope), 
		          								cx), 
		        					OptRuntime.callName(new Object[] {
		        										OptRuntime.callProp0(originalDate, "getDate", cx, parentScope)
		        										}, 
												"date_suffix", cx, parentScope), 
										cx);
			// Past 365 days, a comma, a space and originalDate.getFullYear are appended to the
			// date text.
			if(ScriptRuntime.cmp_LT(MS_PER_YEAR, OptRuntime.callProp0(since, "getTime", cx, parentScope))) {
				name = ScriptRuntime.add(ScriptRuntime.add(name, ", "), 
									OptRuntime.callProp0(originalDate, "getFullYear", cx, parentScope), 
									cx);
			}
			// The calendar form has no ago suffix.
			retVal = name;
		} else {
			// i walks the chunk indexes 0 to 6, and ic holds the chunk count, 7.
			Double i = OptRuntime.zeroObj;
			Object ic = ScriptRuntime.getObjectProp(chunks, "length", cx, parentScope);
			while(ScriptRuntime.cmp_LT(i, ic)) {
				// chunkMs is chunks[i][0], the length of the chunk in milliseconds.
				Object chunkMs = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(chunks, 
											i, 
											cx, 
											parentScope), 
												OptRuntime.zeroObj, 
												cx, 
												parentScope);
	
                // name is set before the count test, so after the break it holds the label of the
                // chunk that matched.
                name = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(chunks, 
                                                                           i, 
                                                                           cx, 
                                                                           parentScope), 
                                               OptRuntime.oneObj, 
                                               cx, 
                                               parentScope);
                                                                  
                // count = Math.floor(elapsed / chunkMs). For 90000 ms, year through hour give 0
                // and minute gives floor(1.5) = 1, so the text is 1 minute ago. For 7200000 ms,
                // hour gives 2, so 2 hours ago. Exactly 604800000 ms stays on this branch and
                // gives a week count of 1, so 1 week ago.
                count = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                					ScriptRuntime.name(cx, parentScope, 
                                                "Math"), 
                                       			"floor", 
                                       			cx, 
                                       			parentScope), 
                                 ScriptRuntime.lastStoredScriptable(cx), 
                                 OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.callProp0(
                                                                          since, "getTime", cx, parentScope)) / 
                                                   ScriptRuntime.toNumber(chunkMs)), 
                                 cx, 
                                 parentScope);
     
                // Loose equality stops the search on the first nonzero floor.
                if(!ScriptRuntime.eq(count, OptRuntime.zeroObj)) {
                    break;
                }
                // i stays a Double so that cmp_LT and getObjectElem receive a number value.
                i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0);

			}
			
			// If no chunk is nonzero, which happens under 1000 ms, count stays 0 and name stays
			// "second", giving "0 seconds ago". Only a count of exactly 1 drops the plural "s".
			retVal = ScriptRuntime.add(ScriptRuntime.add(
				ScriptRuntime.add(ScriptRuntime.add(count, " "), name, cx), 
				ScriptRuntime.eq(count, OptRuntime.oneObj) ? "" : "s", 
				cx), " ago");
		}
		// The result is always a string from one of the two branches.
		return retVal;
	}
    
    /**
     * Body of the script itself, id 0. It initialises the script scope, then stores a WallWindow
     * function (id 1) on the exports object found in that scope. The exported function's parent
     * scope is this script scope, and its owner is this script instance, which buildWindow copies
     * to every function it creates.
     */
    private static Object runScript(EventWindow function, Context cx, Scriptable scope, 
            Scriptable thisObj, Object[] args)
	{
		// Sets up the script scope before any name is looked up in it.
		ScriptRuntime.initScript(function, thisObj, cx, scope, false);
		Object exports = ScriptRuntime.name(cx, scope, "exports");
		EventWindow wallWindow = new EventWindow(scope, cx, 1);
		wallWindow.owner = function; 
		// setObjectProp returns the assigned value, so running the script yields the WallWindow
		// function.
		return ScriptRuntime.setObjectProp(exports, "WallWindow", wallWindow, cx);
	}
    
    /**
     * Instance with id 0, the script body. Unlike the other constructor, it does not call
     * initScriptFunction. main passes this instance to TiScriptRunner.
     */
    public EventWindow()
    {
        functionId = 0;
    }


    /**
     * Ids 1 to 6 are the function bodies and take the id path; any other id takes the default
     * path. Both paths call initScriptFunction with the given scope, which then serves as the
     * parent scope the bodies read through getParentScope.
     */
    public EventWindow(Scriptable scope,
                                      Context cx, int id)
    {
        functionId = id;
        switch(id) {
        case 1: case 2: case 3: case 4: case 5: case 6: 
                initById(scope, cx);
            return;
        }
        initDefault(scope, cx);
    }

    private final void initDefault(Scriptable scope,
                                              Context cx)
    { initScriptFunction(cx, scope); }

    private final void initById(Scriptable object, Context cx)
    {
        initScriptFunction(cx, object);
    }
    
    /**
     * Entry point that hands an id 0 instance and the command-line arguments to TiScriptRunner.
     */
    public static void main(String[] args)
	{ TiScriptRunner.main(new EventWindow(), args); }

    /**
     * Dispatches on functionId to the matching static body. A call made outside a top call first
     * goes through ScriptRuntime.doTopCall, which sets up the top call and calls back into this
     * method, so each body runs with hasTopCall true.
     */
    public final Object call(Context cx,
                             Scriptable scope,
                             Scriptable thisObj,
                             Object[] args)
    {
        Object retval;
        if (ScriptRuntime.hasTopCall(cx))
        {
        	switch (functionId) {
			case 1:
				retval = buildWindow(this, cx, scope, thisObj, args);
                break;
			case 2:
        		retval = closeWindow(this, cx, scope, thisObj, args);
                break;
			case 3:
				retval = handleResponse(this, cx, scope, thisObj, args);
                break;
			case 4:
				retval = openSource(this, cx, scope, thisObj, args);
	            break;
            case 5:
                retval = dateSuffix(this, cx, scope, thisObj, args);
                break;
            case 6:
                retval = timeSince(this, cx, scope, thisObj, args);
             break;
			// Id 0, and any id not listed above, runs the script body.
			default:
				retval = runScript(this, cx, scope, thisObj, args);
			}

        }
        else
        { retval = ScriptRuntime.doTopCall(this, cx, scope,
                                           thisObj, args); }
        return
            retval;
    }
    
    /**
     * For the id 0 instance this reaches runScript, with scope also used as this and null
     * arguments, which runScript does not read.
     */
    public final Object exec(Context cx,
                             Scriptable scope)
    { return call(cx, scope, scope, null); }

    /**
     * Only ids 5 and 6 have names, and initFunction in buildWindow binds them under these names.
     * Every other id returns an empty name, as for an anonymous function or the script.
     */
    public String getFunctionName()
    { 
    	String name = "";
        switch (functionId) {
		case 5:
			name = "date_suffix";
			break;
        case 6:
            name = "time_since";
            break;
		}
    	
    	return name;
   	}

    /**
     * Ids 1, 3, 4, 5 and 6 declare one parameter, index 0 in getParamOrVarName. Ids 0 and 2
     * declare none.
     */
    public int getParamCount()
    {
    	int count  = 0;
        switch (functionId) {
		case 1:
		case 3:
        case 4:
        case 5:
        case 6:
			count = 1;
			break;
		}
    	
    	return count;
    	}

    /**
     * Total slots for each id, parameter first and then vars. For example, handleResponse has 18:
     * r plus the 17 names at indexes 1 to 17. time_since has 11: original plus 10 vars. Ids 0 and
     * 2 have none.
     */
    public int getParamAndVarCount()
    {
    	int count  = 0;
        switch (functionId) {
		case 1:
			count = 9;
			break;
		case 3:
			count = 18;
			break;
		case 4:
			count = 3;
			break;
        case 5:
            count = 1;
            break;
        case 6:
            count = 11;
            break;
		}
    	
    	return count;
    	}

    /**
     * Index 0 is the parameter name and higher indexes are var names, in the order that
     * getParamAndVarCount counts them. The activations in buildWindow and handleResponse define
     * their slots from these names, which is how those bodies bind and look up win, r, tvRow and
     * the rest. Any index not listed falls to default, which gives the parameter name. Ids without
     * a case return null.
     */
    public String getParamOrVarName(int index)
    {
    	String varName = null; 
    	switch(functionId) {
    	
        // date_suffix's only slot, whatever the index.
        case 5:
            varName = "date";
            break;
    	
    	// time_since's names. Index 0 and any unlisted index give original.
    	case 6:
    		switch (index) {
            case 1:
                varName = "str";
                break;
            case 2:
                varName = "months";
                break;
       	 	case 3:
                varName = "chunks";
                break;
       	 	case 4:
                varName = "today";
                break;
       	 	case 5:
                varName = "since";
                break;
       	 	case 6:
                varName = "ms";
                break;
       	 	case 7:
                varName = "name";
                break;
       	 	case 8:
                varName = "i";
                break;
       	 	case 9:
                varName = "ic";
                break;
       	 	case 10:
                varName = "count";
                break;
       	 	default:
       	 		varName = "original";
            }
            break;
    	
		// Index 0, and any index other than 1 and 2, names the click event e that openSource
		// reads.
		case 4:
			switch (index) {
		    case 1:
		    	varName = "facebookweb";
		      break;
		    case 2:
		    	varName = "facebookwebview";
		    break;
		    default:
		    	varName = "e";
		    }
			break;
    		
    	// For id 3, default sits among the cases, but a switch still matches the listed cases
    	// first. So 13 to 17 get their names, and only other indexes, 0 among them, give r.
    	case 3:
	    	switch (index) {
	    	case 1:
	    		varName = "result";
	    		break;
	    	case 2:
	    		varName = "data";
			    break;
	        case 3:
			    varName = "c";
			    break;
			case 4:
				varName = "row";
	            break;
        	case 5:
    			varName = "tvRow";
                break;	
        	case 6:
    			varName = "imageView";
                break;
        	case 7:
    			varName = "userLabel";
                break;
        	case 8:
    			varName = "userlabelleft";
                break;
        	case 9:
    			varName = "userimgleft";
                break;
        	case 10:
    			varName = "userlabelheight";
                break;
        	case 11:
    			varName = "userimgtop";
                break;
        	case 12:
    			varName = "facebookIcon";
    			break;
			default:
				varName = "r";
			 	break;
			case 13:
			    varName = "actor_id";
			    break;
			case 14:
			    varName = "proimg";
			    break;
			case 15:
			    varName = "profile";
			    break;
			case 16:
				varName = "statusLabel";
				break;
        	case 17:
    			varName = "website";
	    	}
	    	break;
    	// For id 1, index 0 and any unlisted index give the parameter name navController. Indexes
    	// 7 and 8 hold the two helper functions bound by initFunction.
    	case 1:
            switch (index) {
            case 1:
            	varName = "win";
                break;
            case 2:
            	varName = "fbButton";
                break;
            case 3:
            	varName = "toolActInd";
                break;
            case 4:
            	varName = "tableView";
                break;
            case 5:
            	varName = "close";
                break;
            case 6:
            	varName = "query";
                break;
            case 7:
            	varName = "date_suffix";
                break;
            case 8:
            	varName = "time_since";
                break;
            default:
            	varName = "navController"; 
            }

            break;
    	}
    	return varName;
                }

    /**
     * Every branch leaves constVar false, so no parameter or var of any id is const.
     */
    public boolean getParamOrVarConst(int index)
    {
    	boolean constVar = false; 
    	switch (functionId) {
		case 1:
            switch (index) {
            case 2:
              break;
            case 1:
              break;
            }
            break;
		case 3:
            switch (index) {
          case 3:
              break;
          case 4:
              break;
          case 5:
              break;
          case 6:
              break;
          case 7:
              break;
          case 8:
              break;
          case 9:
              break;
          case 10:
              break;
          case 11:
              break;
          }
          break;
        case 6:
                    switch (index) {
                    case 2:
                      break;
                    case 3:
                      break;
                    case 4:
                      break;
                    case 5:
                      break;
                    case 6:
                      break;
                    case 7:
                      break;
                    case 8:
                      break;
                    case 9:
                      break;
                    case 10:
                      break;
                    }
            break;
		}
    	return constVar;
                }

    /**
     * 0 is the runtime's default language version.
     */
    public int getLanguageVersion()
    { return 0; }

    
    /**
     * Set to the script instance by runScript, then copied from buildWindow's function to each
     * function it creates.
     */
    private EventWindow owner = null; 
	/**
	 * 0 for the script body and 1 to 6 for the bodies dispatched in call. It is fixed at
	 * construction.
	 */
	private int functionId;
}
