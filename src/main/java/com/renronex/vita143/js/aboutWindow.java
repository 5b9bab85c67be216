/*
 * Builds an about screen for a Titanium app from Rhino script code: running the module body
 * creates a second instance of this class with id 1 and stores it as exports.aboutWindow, and
 * calling that exported function assembles the window. functionId picks the role of each instance,
 * and call() sends id 1 to buildView and every other id to runScript. buildView reads the display
 * size to place a web view halfway down the screen and to size a logo to the screen width less
 * twenty, then adds both to a new window and returns it. The remaining methods report names and
 * counts to the Rhino runtime for each id.
 */
package com.renronex.vita143.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class aboutWindow extends NativeFunction
    implements Script
{

   /**
    * Boxed constants that pass through ScriptRuntime.toNumber, so each becomes a double before
    * use: HALF divides the screen height, WIDTH_INSET is subtracted from the width, and LOGO_TOP
    * is passed unchanged as the logo's top offset.
    */
   private static Integer HALF = new Integer(2);
   private static Integer WIDTH_INSET = new Integer(20);
   private static Integer LOGO_TOP = new Integer(5);

   /**
    * Set by runScript to the script instance whose body created this function.
    */
   private aboutWindow owner;
   /**
    * 0 for the body instance made by the no-arg constructor and 1 for the exported window
    * function; every switch in this class branches on it.
    */
   private int functionId;

   /**
    * Ignores the scope it is handed and uses the parent scope that initScriptFunction fixed in the
    * constructor, so names such as Ti resolve against the module's scope.
    */
   private static Object buildView(aboutWindow function, Context context, Scriptable scope, Scriptable thisObj, Object args[])
   {
       scope = function.getParentScope();
       Object paddedArgs[] = args;
       // Padding fills a missing first argument with undefined, so reading index 0 stays in bounds
       // when the function is called with no arguments.
       if(args.length < 1)
           paddedArgs = ScriptRuntime.padArguments(args, 1);
       Object navController = paddedArgs[0];
       // Evaluates Ti.UI.createWindow with a literal holding a background image and a hidden nav
       // bar. getPropFunctionAndThis stores the Ti.UI object that lastStoredScriptable then
       // returns as this, so it must be evaluated first, and Java's left-to-right argument order
       // ensures that. The zero flags mark each literal entry as a plain value property.
       Object instance = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createWindow", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
           "backgroundImage", "navBarHidden"
       }, new Object[] {
           "bg.png", Boolean.TRUE
       }, new int[] {
           0, 0
       }, context, scope), context, scope);
       // the web view starts halfway down the screen
       final Object num = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "displayCaps", context, scope), "platformHeight", context, scope)) / ScriptRuntime.toNumber(HALF));
       // Example: a platformHeight of 480 gives num = 480 / 2 = 240, which is used as the web
       // view's top; the HTML is drawn on a transparent background over the window's background
       // image.
       Object webview = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createWebView", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
           "top", "html", "backgroundColor"
       }, new Object[] {
           num, "<p>Where Friends of good Nutrition Breakfast Meet Everyday</p><h4>Our Mission</h4><p>is to bring good nutrition breakfast to community members and to provide the valuable service of informing people about the importance of good nutrition breakfast and regular exercise to achieve optimum health.</p><h4>Community Mission</h4><p>is to provide community support through health education events/seminars, social events, sporting events and community building activities.</p><h4>Our Goal</h4>is to fill the gap between the desire and the action, giving customer the tools to help those that want to make a change for a healthier lifestyle. Providing solutions, motivation, education and a friendly atmosphere where they feel valued and supported with like-minded individuals.<p>We make daily nutrition breakfast easy!<br>Come and join us for a healthy breakfast, lunch or break!!!</p>", "transparent"
       }, new int[] {
           0, 0, 0
       }, context, scope), context, scope);
       // Width of the logo: a platformWidth of 320 gives 320 - 20 = 300.
       Double imgwidth = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "displayCaps", context, scope), "platformWidth", context, scope)) - ScriptRuntime.toNumber(WIDTH_INSET));
       // Resolves through the Titanium name rather than Ti; LOGO_TOP puts the logo 5 from the top.
       final Object logo = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createImageView", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
               "image", "top", "width"
       }, new Object[] {
                "logo.png", LOGO_TOP, imgwidth
       }, new int[] {
          0, 0, 0
       }, context, scope), context, scope);
       // The logo is added before the web view; each call looks up add on the window and calls it
       // with the window as this.
       OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(instance, "add", context, scope), ScriptRuntime.lastStoredScriptable(context), logo, context, scope);
       OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(instance, "add", context, scope), ScriptRuntime.lastStoredScriptable(context), webview, context, scope);
       // The window is returned to the caller without being opened here.
       return instance;
   }

    /**
     * initScript declares the script's top-level names in scope. Then the exports object is looked
     * up by name and the new function is stored on it as aboutWindow, and the value of that
     * assignment is returned as the script's result.
     */
    private static Object runScript(final aboutWindow script, final Context context, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
        ScriptRuntime.initScript(script, thisObj, context, scope, false);
        Object exports = ScriptRuntime.name(context, scope, "exports");
        // Id 1 routes call() to buildView; the owner link ties the new function to this script
        // instance.
        final aboutWindow function = new aboutWindow(scope, context, 1);
        function.owner = script;
        return ScriptRuntime.setObjectProp(exports, "aboutWindow", function, context);
    }

   /**
    * Entry point that hands a body instance, with id 0, to TiScriptRunner.
    */
   public static void main(String args[])
   {
       TiScriptRunner.main(new aboutWindow(), args);
   }

   /**
    * For id 1, indexes 1 to 4 map to instance, webview, imgwidth and add, while index 0 or any
    * other index maps to navController. For other ids every index gives null.
    */
   public String getParamOrVarName(int i)
   {
       String a = null;
       switch(functionId)
       {
       default:
            a= null;
           break;

       case 1:

           switch(i)
           {

           default:
               a = "navController";
               break;

           case 1:
               a = "instance";
               break;

           case 2:
               a = "webview";
               break;

           case 3:
               a = "imgwidth";
               break;

           case 4:
               a= "add";
               break;
           }
           break;
       }
        return a;
   }

   /**
    * Only the exported function, id 1, declares a parameter, navController.
    */
   public int getParamCount()
   {
      switch (functionId)
      {
      case 1:
          return 1;
      default:
          return 0;
      }
   }


   /**
    * Both branches give false, so no parameter or variable is reported as const.
    */
   public boolean getParamOrVarConst(int i)
   {
       boolean flag = false;
       boolean a;
       switch(functionId)
       {
       default:
           a = flag;
           break;

       case 1:
           a = flag;
       }
       return a;
   }

/**
 * Body instance with id 0; no parent scope is set here, so exec or call must supply the scope.
 */
public  aboutWindow()
{
   functionId = 0;
}

/**
 * initScriptFunction records scope as the parent scope that buildView later reads back.
 */
public aboutWindow(final Scriptable scope, final Context context, final int id) {
    this.functionId = id;
    this.initScriptFunction(context, scope);
}

/**
 * Without an active top call, doTopCall sets one up and calls back into this method, so the switch
 * below always runs inside a top call.
 */
public final Object call(final Context context, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
    if (!ScriptRuntime.hasTopCall(context)) {
        return ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
    }
    Object obj = null;
    // id 1 is the exported aboutWindow function, any other id runs the module body
    switch (this.functionId) {
        default: {
            obj = runScript(this, context, scope, thisObj, args);
            break;
        }
        case 1: {
            obj = buildView(this, context, scope, thisObj, args);
            break;
        }
    }
    return obj;
}
    /**
     * Runs the body with scope as both scope and this, and with null args, which runScript does
     * not read.
     */
    public final Object exec(final Context context, final Scriptable scope) {
        return this.call(context, scope, scope, null);
    }

/**
 * Every id gets an empty name.
 */
public String getFunctionName()
{
   switch(functionId)
   {
   default:
       return "";
   }
}

/**
 * 0 is Rhino's default language version constant.
 */
public int getLanguageVersion()
{
   return 0;
}
/**
 * 5 for id 1, matching the five names in getParamOrVarName; 0 for any other id.
 */
public int getParamAndVarCount() {

    switch (this.functionId) {
        default: {
            return 0;
        }
        case 1: {
            return 5;
        }
    }
}

}
