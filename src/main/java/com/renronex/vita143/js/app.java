/*
 * Startup script for the Titanium app, run through Rhino. Its body loads each window module with
 * require and binds that module's export of the same name under a scope name. It then creates a
 * NavigationController and opens a TestWindow built with it. call() first makes sure a top call
 * exists and then runs the body through runScript; the other methods describe to the runtime a
 * body with three names and no parameters.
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

public class app extends NativeFunction
    implements Script
{

    /**
     * initScript must run first so the script's declared names exist in scope before bind looks
     * them up. value holds each require result in turn and finally the result of open.
     */
    private static Object runScript(app script, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        ScriptRuntime.initScript(script, thisObj, context, scope, false);
        Object value = Undefined.instance;
        // Each step below follows one pattern: require(name) returns a module object, and its
        // property of the same name is written to the scope found by bind. For example,
        // require('NavigationController').NavigationController becomes NavigationController.
        value = OptRuntime.callName(new Object[] {
            "NavigationController"
        }, "require", context, scope);
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "NavigationController"), 
        		ScriptRuntime.getObjectProp(value, "NavigationController", context, scope), 
        		context, scope, "NavigationController");
        value = OptRuntime.callName(new Object[] {
            "TestWindow"
        }, "require", context, scope);
        ScriptRuntime.setName(
        		ScriptRuntime.bind(context, scope, "TestWindow"), 
        		ScriptRuntime.getObjectProp(value, "TestWindow", context, scope),
        		context, scope, "TestWindow");
        value = OptRuntime.callName(new Object[] {
            "aboutWindow"
        }, "require", context, scope);
	       ScriptRuntime.setName(
	        		ScriptRuntime.bind(context, scope, "aboutWindow"), 
	        		ScriptRuntime.getObjectProp(value, "aboutWindow", context, scope),
	        		context, scope, "aboutWindow");
	       value = OptRuntime.callName(new Object[] {
	           "YoutubeWindow"
	       }, "require", context, scope);
	        ScriptRuntime.setName(
	        		ScriptRuntime.bind(context, scope, "YoutubeWindow"), 
	        		ScriptRuntime.getObjectProp(value, "YoutubeWindow", context, scope),
	        		context, scope, "YoutubeWindow");
	        value = OptRuntime.callName(new Object[] {
	            "WallWindow"
	        }, "require", context, scope);
	         ScriptRuntime.setName(
	         		ScriptRuntime.bind(context, scope, "WallWindow"), 
	         		ScriptRuntime.getObjectProp(value, "WallWindow", context, scope),
	         		context, scope, "WallWindow");
	         value = OptRuntime.callName(new Object[] {
	             "photoalbumWindow"
	         }, "require", context, scope);
	   ScriptRuntime.setName(
	          		ScriptRuntime.bind(context, scope, "photoalbumWindow"), 
	          		ScriptRuntime.getObjectProp(value, "photoalbumWindow", context, scope),
	          		context, scope, "photoalbumWindow");
	   value = OptRuntime.callName(new Object[] {
	       "photoalbum"
	      	 }, "require", context, scope);
	 
	     ScriptRuntime.setName(
	         		ScriptRuntime.bind(context, scope, "photoalbum"), 
	         		ScriptRuntime.getObjectProp(value, "photoalbum", context, scope),
	         		context, scope, "photoalbum");
	    	   
	      value = OptRuntime.callName(new Object[] {
	          "photodetail"
	      }, "require", context, scope);
	      ScriptRuntime.setName(
	        		ScriptRuntime.bind(context, scope, "photodetail"), 
	        		ScriptRuntime.getObjectProp(value, "photodetail", context, scope),
	        		context, scope, "photodetail");
	         
	      value = OptRuntime.callName(new Object[] {
	          "aboutWindow"
	      }, "require", context, scope);
	      ScriptRuntime.setName(
	       		ScriptRuntime.bind(context, scope, "aboutWindow"), 
	       		ScriptRuntime.getObjectProp(value, "aboutWindow", context, scope),
	       		context, scope, "aboutWindow");
	      // FoursquareWindow is the last module bound before the controller is built.
	      value = OptRuntime.callName(new Object[] {
	          "FoursquareWindow"
	      }, "require", context, scope);
	      ScriptRuntime.setName(
	       		ScriptRuntime.bind(context, scope, "FoursquareWindow"), 
	       		ScriptRuntime.getObjectProp(value, "FoursquareWindow", context, scope),
	       		context, scope, "FoursquareWindow");
        
        
        // Equivalent to controller = new NavigationController() with no arguments. It reads back
        // the NavigationController name bound above, so the lookup would fail if the require steps
        // moved below this line.
        ScriptRuntime.setName(
        		ScriptRuntime.bind(context, scope, "controller"), 
        		ScriptRuntime.newObject(ScriptRuntime.name(context, scope, "NavigationController"), context, scope, ScriptRuntime.emptyArgs), context, scope, "controller");
        // Runs controller.open(new TestWindow(controller)): the TestWindow receives the same
        // controller that opens it, and the result of open becomes the script's result.
        value = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "controller"), "open", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObject(ScriptRuntime.name(context, scope, "TestWindow"), context, scope, new Object[] {
            ScriptRuntime.name(context, scope, "controller")
        }), context, scope);
        return value;
    }

    /**
     * Entry point that hands a new instance to TiScriptRunner.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new app(), args);
    }

    private int functionId;

    
    public int getParamCount()
    {
        return 0;
    }

    /**
     * Three names, one for each index that getParamOrVarName handles.
     */
    public int getParamAndVarCount()
    {
        return 3;
    }

    /**
     * Index 1 gives TestWindow and 2 gives controller; 0 or any other index falls through to
     * NavigationController.
     */
    public String getParamOrVarName(int i)
    {
        switch(i)
        {
        case 1:
            return "TestWindow";

        case 2:
            return "controller";
        }
        return "NavigationController";
    }

    /**
     * The switch has no cases, so every index is reported as not const.
     */
    public boolean getParamOrVarConst(int i)
    {
    	  switch(i)
        {
        }
        return false;
    }

    public String getFunctionName()
    {
        return "";
    }

    public int getLanguageVersion()
    {
        return 0;
    }

    /**
     * Runs the body with scope as this and with null args.
     */
    public final Object exec(Context context, Scriptable scope)
    {
        return call(context, scope, scope, null);
    }

    /**
     * With no active top call, doTopCall sets one up and re-enters call, which then runs the body.
     */
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        return !ScriptRuntime.hasTopCall(context) ? ScriptRuntime.doTopCall(this, context, scope, thisObj, args) : runScript(this, context, scope, thisObj, args);
    }

}
