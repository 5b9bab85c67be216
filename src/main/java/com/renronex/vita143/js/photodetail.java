/*
 * Builds a Rhino script that, when run, publishes a function as exports.photodetail, and that
 * function builds a full-screen photo window with Titanium. The same class plays both roles,
 * chosen by functionId: 0 runs the top-level script and 1 builds the window. The call method
 * enters a top-level call if none is active and then dispatches on the id. The remaining methods
 * report each id's parameter and variable names and counts to the runtime.
 */
package com.renronex.vita143.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class photodetail extends NativeFunction implements Script {
    /**
     * Subtracted from the display height, so a platformHeight of 800 gives 760.
     */
    private static Integer HEIGHT_OFFSET = new Integer(40);
    private photodetail owner;

    /**
     * Reads the screen size from Titanium.Platform.displayCaps, creates a modal full-screen
     * window, a view and a scalable, zoomable image view, nests image in view in window, and
     * returns the window unopened for the caller to show.
     */
    private static Object createPhotoWindow(photodetail function,
            Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable parentScope = function.getParentScope();
        Object photosrc;
        Object navController;
        Number imgheight;
        Object imgwidth;
        Object win;
        Object webview;
        Object webimg;

        // Pads to two entries with undefined, so a call with only a photo source still reads
        // args[1] without an index error.
        if (args.length < 2) {
            args = ScriptRuntime.padArguments(args, 2);
        }
        photosrc = args[0];
        navController = args[1];

        // computed by the script but never used afterwards
        imgheight = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "Platform", context, parentScope), "displayCaps", context, parentScope), "platformHeight", context, parentScope)) - ScriptRuntime.toNumber(HEIGHT_OFFSET));
        // Passed below as the image view's width, so the image spans the screen width.
        imgwidth = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "Platform", context, parentScope), "displayCaps", context, parentScope), "platformWidth", context, parentScope);
        // lastStoredScriptable returns the receiver that getPropFunctionAndThis just recorded
        // (here Ti.UI), so the two calls must stay adjacent with nothing in between.
        win = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createWindow", context, parentScope), ScriptRuntime.lastStoredScriptable(context),ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor", "modal", "fullscreen", "navBarHidden" }, new Object[] { "#354607", Boolean.TRUE, Boolean.TRUE, Boolean.TRUE }, new int[] { 0x0, 0x0, 0x0, 0x0 }, context, parentScope),context, parentScope);
        webview = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "UI", context, parentScope), "createView", context, parentScope), ScriptRuntime.lastStoredScriptable(context),ScriptRuntime.newObjectLiteral(new Object[] { "fullscreen" }, new Object[] { Boolean.TRUE }, new int[] { 0x0 }, context, parentScope),context, parentScope);
        webimg = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createImageView", context, parentScope), ScriptRuntime.lastStoredScriptable(context),ScriptRuntime.newObjectLiteral(new Object[] { "url", "width", "canScale", "enableZoomControls" }, new Object[] { photosrc, imgwidth, Boolean.TRUE, Boolean.TRUE }, new int[] { 0x0, 0x0, 0x0, 0x0 }, context, parentScope),context, parentScope);
        // The image goes into the view before the view goes into the window, giving the nesting
        // window, view, image.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(webview, "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), webimg,context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(win, "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), webview,context, parentScope); return win;
    }
    
    private static Object runScript(photodetail function,
            Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Sets up the script's top-level declarations in scope before exports is looked up.
        ScriptRuntime.initScript(function, thisObj, context, scope,
                                 false);
        Object exports = ScriptRuntime.name(context, scope, "exports");
        // Function type 1 sends later calls to createPhotoWindow through call. owner
        // keeps a link back to the script instance that created the function.
        photodetail windowFunction = new photodetail(scope, context, 1);
        windowFunction.owner = function;
        // Publishes the window factory as exports.photodetail and returns the factory as the
        // script's result.
        return ScriptRuntime.setObjectProp(exports, "photodetail", windowFunction, context);
    }

    /**
     * Binds parent scope and prototype; createPhotoWindow relies on getParentScope to resolve
     * Titanium and Ti.
     */
    private final void initFunction(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    /**
     * Creates the top-level script (id 0), as used by main and exec.
     */
    public photodetail() {
        this.functionId = 0;
    }

    /**
     * functionType picks the behaviour in call; 1 makes a window factory.
     */
    public photodetail(Scriptable scopeChain,
        Context context, int functionType) {
        this.functionId = functionType;
        initFunction(context, scopeChain);
    }

    private int functionId;

    /**
     * Hands a fresh top-level script instance to TiScriptRunner.
     */
    public static void main(String[] args) {
        TiScriptRunner.main(new photodetail(), args);
    }

    public final Object call(Context context, Scriptable scope,
            Scriptable thisObj, Object[] args) {
        // doTopCall sets up the top-level call state and then re-enters this method, which then
        // takes the switch below.
        if (!ScriptRuntime.hasTopCall(context)) {
            return ScriptRuntime.doTopCall(this,context,scope,thisObj,args);
        }
        // id 1 is the exported photodetail function, anything else the top-level script
        switch (this.functionId) {
        case 1:
            return createPhotoWindow(this, context, scope, thisObj, args);
        default:
            return runScript(this, context, scope, thisObj, args);
        }
    }

    /**
     * Runs the script with the scope as its own this and with null args; runScript does not read
     * the args.
     */
    public final Object exec(Context cx, Scriptable scope) {
        return call(cx, scope, scope, null);
    }

    /**
     * Every id reports an empty name, so both functions are anonymous to the runtime.
     */
    public String getFunctionName() {
        switch (functionId) {
        default:
            return "";
        }
    }

    public int getLanguageVersion() {
        return Context.VERSION_DEFAULT;
    }

    /**
     * For id 1: 2 parameters plus 5 locals (imgheight, imgwidth, win, webview, webimg) make 7.
     */
    public int getParamAndVarCount() {
        switch (functionId) {
        case 0x1: return 0x7;
        default: return 0x0;
        }
    }

    /**
     * Only the window factory declares parameters: photosrc and navController.
     */
    public int getParamCount() {
        switch (functionId) {
        case 0x1: return 0x2;
        default: return 0x0;
        }
    }

    /**
     * Every index of every id reports false, marking no parameter or variable as const.
     */
    public boolean getParamOrVarConst(int index) {
        switch (functionId) {
        case 0x1:
                switch (index) {
                default:
                     break;
                }

        default:
            break;
        }
        return false;
    }

    /**
     * For id 1, index 0 falls to the default and gives photosrc, and indexes 1 to 6 follow
     * declaration order; other ids have no names and return null.
     */
    public String getParamOrVarName(int index) {
        switch (functionId) {
        case 0x1:
                switch (index) {
                case 0x1:
                    return "navController";
                case 0x2:
                    return "imgheight";
                case 0x3:
                    return "imgwidth";
                case 0x4:
                    return "win";
                case 0x5:
                    return "webview";
                case 0x6:
                    return "webimg";
                default:
                    return "photosrc";
                }
 
        default:
            break;
        }
        return null;
    }

}
