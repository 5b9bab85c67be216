/*
 * Builds a login window that lists nearby venues, as a JavaScript module run on Rhino inside
 * Titanium. The top-level script exports a factory, the factory lays out the window, and nested
 * handlers chain from a button click to a geolocation request to an HTTP request and its response.
 * One class stands for all six functions, and the id field chooses which body call runs and which
 * parameter and variable tables the runtime sees. Each handler gets the activation of the function
 * that created it as its parent scope, so names the factory declares, such as win, label,
 * statusLabel, navActInd, username and password, stay reachable down the chain. The owner field
 * carries the top-level script instance into every nested function.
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

/**
 * The instance with id 0 is the top-level script, run through exec. Ids 1 to 5 are the factory and
 * its four handlers, and they are created only through the three-argument constructor.
 */
public class FoursquareWindow extends NativeFunction
    implements Script
{

    /**
     * Hands a new top-level instance (id 0) and the command-line arguments to the Titanium runner,
     * which executes it as a script.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new FoursquareWindow(), args);
    }

    /**
     * Body of the exported factory (id 1). It builds the controls, wires up the click handler and
     * returns the window. Its declared parameter navController is not read here. All locals live
     * in the activation object so that nested handlers can find them by name.
     */
    private static Object createWindow(FoursquareWindow fn, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // The activation holds the parameter and the nine declared locals, with the module scope
        // (the factory's parent) behind it. enterActivationFunction and exitActivationFunction
        // must stay paired, and the finally block keeps them paired when any call throws.
        Scriptable activation = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try
        {
            // Because win uses a vertical layout, its children stack top to bottom, so the order
            // of the add calls below sets the on-screen order. lastStoredScriptable must be read
            // right after getPropFunctionAndThis: Java evaluates arguments left to right, and that
            // call stores Ti.UI in the context as the this object.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createWindow", cx,
                    activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                "layout", "navBarHidden"
            }, new Object[] {
                "vertical", Boolean.TRUE
            }, new int[] {
                0, 0
            }, cx, activation), cx, activation), cx, activation, "win");
            // android is a loose JavaScript equality of Ti.Platform.name with "android", stored as
            // a boxed Boolean. Later size choices read it back through toBoolean.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "android"), ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Platform", cx, activation), "name", cx, activation), "android") ? Boolean.TRUE : Boolean.FALSE, cx, activation, "android");
            // Username field: 150 wide at top 10, no auto-capitalization, rounded border and a
            // hint text. Its height is 45 when android is true and 35 otherwise.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "username"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createTextField", cx,
                    activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                "autocapitalization", "width", "top", "height", "borderStyle", "hintText"
            }, new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "TEXT_AUTOCAPITALIZATION_NONE", cx, activation), SIZE_150, SIZE_10, ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "android")) ? SIZE_45 : SIZE_35, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation),
                    "INPUT_BORDERSTYLE_ROUNDED", cx, activation), "Foursquare Username"
            }, new int[] {
                0, 0, 0, 0, 0, 0
            }, cx, activation), cx, activation), cx, activation, "username");
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "username"), cx, activation);
            // Password field: top 25 on Android and 35 elsewhere, height 45 or 35 on the same
            // test. passwordMask true hides the typed characters.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "password"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createTextField", cx,
                    activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                "autocapitalization", "width", "top", "height", "borderStyle", "passwordMask", "hintText"
            }, new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "TEXT_AUTOCAPITALIZATION_NONE", cx, activation), SIZE_150, ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "android")) ? SIZE_25 : SIZE_35, ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "android")) ? SIZE_45 : SIZE_35, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation),
                    "INPUT_BORDERSTYLE_ROUNDED", cx, activation), Boolean.TRUE, "Foursquare Password"
            }, new int[] {
                0, 0, 0, 0, 0, 0, 0
            }, cx, activation), cx, activation), cx, activation, "password");
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "password"), cx, activation);
            // The button top is 50 on Android and 60 elsewhere.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "button"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createButton", cx, activation),
                ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                    "title", "top", "width", "height"
                }, new Object[] {
                    "Get Venues Nearby", ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "android")) ? SIZE_50 : SIZE_60, SIZE_150, ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "android")) ? SIZE_45 : SIZE_40
                }, new int[] {
                    0, 0, 0, 0
                }, cx, activation), cx, activation), cx, activation, "button");
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "button"), cx, activation);
            // statusLabel is created with empty text and is not added to win here. The load
            // handler appends one line per venue to its text and then adds it to scrollView. Font
            // size 18, white, 150 wide, automatic height, top 20.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "statusLabel"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createLabel", cx, activation),
                ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                    "font", "color", "width", "height", "top", "text", "textAlign"
                }, new Object[] {
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "fontSize"
                    }, new Object[] {
                        FONT_SIZE_18
                    }, new int[] {
                        0
                    }, cx, activation), "white", SIZE_150, "auto", SIZE_20, "", "center"
                }, new int[] {
                    0, 0, 0, 0, 0, 0, 0
                }, cx, activation), cx, activation), cx, activation, "statusLabel");
            // The activity indicator is created on every platform. It is placed as the right nav
            // button only on iPhone OS, yet the handlers call show and hide on it everywhere.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "navActInd"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createActivityIndicator", cx, activation), cx, activation,
                "navActInd");
            // Loose equality with "iPhone OS"; any other platform name skips the nav button and
            // the geolocation purpose.
            if(ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Platform", cx, activation), "name", cx, activation), "iPhone OS"))
            {
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "setRightNavButton", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "navActInd"), cx, activation);
                Object versionArgs[] = new Object[1];
                versionArgs[0] = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Platform", cx, activation), "version", cx, activation);
                // parseFloat reads the leading number of the version string. For example, "4.1"
                // gives 4.1, and cmp_LE(3.2, 4.1) is true, so purpose is set; "3.1.3" gives 3.1
                // and leaves purpose unset.
                Object version = OptRuntime.callName(versionArgs, "parseFloat", cx, activation);
                if(ScriptRuntime.cmp_LE(MIN_IOS_VERSION, version))
                    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Geolocation", cx, activation), "purpose", "Foursquare", cx);
            }
            // The login prompt has font size 12, white text, width 150, automatic height and no
            // top. It goes into scrollView, not directly into win.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "label"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createLabel", cx, activation),
                ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                    "text", "font", "color", "width", "height", "textAlign"
                }, new Object[] {
                    "Please login", ScriptRuntime.newObjectLiteral(new Object[] {
                        "fontSize"
                    }, new Object[] {
                        FONT_SIZE_12
                    }, new int[] {
                        0
                    }, cx, activation), "white", SIZE_150, "auto", "center"
                }, new int[] {
                    0, 0, 0, 0, 0, 0
                }, cx, activation), cx, activation), cx, activation, "label");
            // The scroll box has a fixed size of 150 by 200 and a corner radius of 10, with top
            // 180 on Android and 150 elsewhere. Automatic content width and height let it scroll
            // as the venue list grows.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "scrollView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "UI", cx, activation), "createScrollView", cx,
                    activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                "top", "contentHeight", "contentWidth", "backgroundColor", "width", "height", "borderRadius"
            }, new Object[] {
                ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "android")) ? SIZE_180 : SIZE_150, "auto", "auto", "#13386c", SIZE_150, SIZE_200, SIZE_10
            }, new int[] {
                0, 0, 0, 0, 0, 0, 0
            }, cx, activation), cx, activation), cx, activation, "scrollView");
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "scrollView"), cx, activation);
            // label is placed inside scrollView, so the prompt shows within the rounded box rather
            // than as a direct child of win.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "scrollView"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "label"), cx, activation);
            // Id 2 builds the click handler. Its parent scope is this activation, which is how the
            // handler later resolves label, navActInd and password.
            FoursquareWindow clickHandler = new FoursquareWindow(activation, cx, 2);
            // Every nested function shares the owner, the top-level script, which
            // runScript sets on the factory.
            clickHandler.owner = fn.owner;
            // Registered for "click" on the button. The factory never calls the handler itself, so
            // the geolocation chain starts only on a tap.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "button"), "addEventListener", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "click", clickHandler, cx, activation);
            // Returns win read back through the activation, which is the same window object every
            // handler refers to.
            return ScriptRuntime.name(cx, activation, "win");
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Click handler (id 2). It declares no parameters or locals, so its activation only forwards
     * lookups to the factory's activation. It updates the prompt text, shows the indicator, blurs
     * the password field, logs, and then requests one position reading, passing the id 3 function
     * as the callback.
     */
    private static Object onClick(FoursquareWindow fn, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable activation = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try
        {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "label"), "text", "Determining your location...", cx);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "navActInd"), "show", cx, activation);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "password"), "blur", cx, activation);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "starting geo", cx, activation);
            // positionHandler's parent is this click activation; through it, lookups continue to
            // the factory's locals.
            FoursquareWindow positionHandler = new FoursquareWindow(activation, cx, 3);
            positionHandler.owner = fn.owner;
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Geolocation", cx, activation), "getCurrentPosition", cx, activation), ScriptRuntime.lastStoredScriptable(cx),
                positionHandler, cx, activation);
            return Undefined.instance;
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Position callback (id 3). Its one parameter e is the position event. If e has an error it
     * reports it and stops. Otherwise it stores the coordinates, shows them, and sends the venues
     * request with Basic credentials read from the two text fields.
     */
    private static Object onGeoLocation(FoursquareWindow fn, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable activation = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try
        {
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx),
                "received geo response", cx, activation);
            // Any truthy e.error takes the error branch. The no-warn read lets a missing error
            // property simply count as falsy.
            if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, activation, "e"), "error", cx)))
            {
                OptRuntime.callName(new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "e"), "error", cx, activation)
                }, "alert", cx, activation);
                // The alert shows the error value itself, while the label gets that value's
                // message property. The indicator is hidden before the early return.
                ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "label"), "text", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "e"), "error", cx, activation), "message", cx, activation), cx);
                OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "navActInd"), "hide", cx, activation);
                return Undefined.instance;
            }
            // longitude and latitude are copied from e.coords into locals of this activation, and
            // the message, query and log lines below read them back by name.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "longitude"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "e"), "coords", cx, activation), "longitude", cx, activation), cx, activation, "longitude");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "latitude"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "e"), "coords", cx, activation), "latitude", cx, activation), cx, activation, "latitude");
            // With longitude 13.4 and latitude 52.5, the label reads "You are at:
            // 13.4\n52.5\n\nFinding venues...". Longitude comes first here.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "label"), "text", ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("You are at: ", ScriptRuntime.name(cx, activation, "longitude")), "\n"), ScriptRuntime.name(cx, activation, "latitude"), cx), "\n\nFinding venues..."), cx);
            // xhr is a local of this activation, so the error and load handlers, which get this
            // activation as their parent, can reach it.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "xhr"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Network", cx, activation), "createHTTPClient", cx, activation), cx, activation, "xhr");
            // Both callbacks are attached before open and send, so neither the error path nor the
            // load path runs without a handler in place.
            FoursquareWindow errorHandler = new FoursquareWindow(activation, cx, 4);
            errorHandler.owner = fn.owner;
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "xhr"), "onerror", errorHandler, cx);
            FoursquareWindow loadHandler = new FoursquareWindow(activation, cx, 5);
            loadHandler.owner = fn.owner;
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "xhr"), "onload", loadHandler, cx);
            // The query puts latitude first and then longitude, the reverse of the label. With the
            // numbers above it ends in geolat=52.5&geolong=13.4.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "xhr"), "open", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "GET", ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("https://api.foursquare.com/v1/venues.json?geolat=", ScriptRuntime.name(cx, activation, "latitude")), "&geolong="), ScriptRuntime.name(cx, activation, "longitude"), cx), cx, activation);
            // The header is "Basic " followed by the base64 of the username value, a colon and the
            // password value. The field values are read at this point, after the position arrives,
            // not at click time.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "xhr"), "setRequestHeader", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "Authorization", ScriptRuntime.add("Basic ", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Utils", cx, activation), "base64encode", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "username"), "value", cx, activation), ":"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "password"), "value", cx, activation), cx), cx, activation)), cx, activation);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "xhr"), "send", cx, activation);
            // Logged after send returns. With the numbers above, the message ends "for 52.5,13.4".
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("sending foursquare API request for ", ScriptRuntime.name(cx, activation, "latitude")), ","), ScriptRuntime.name(cx, activation, "longitude"), cx), cx, activation);
            return Undefined.instance;
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Error callback (id 4). Unlike the other bodies it creates no activation. It reads its one
     * argument straight from args and resolves Ti, navActInd and alert through its parent scope,
     * the geolocation activation.
     */
    private static Object onXhrError(FoursquareWindow fn, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable activation = fn.getParentScope();
        // Missing arguments are padded to undefined so that args[0] always exists; reading "error"
        // from undefined then throws a TypeError.
        if(args.length < 1)
            args = ScriptRuntime.padArguments(args, 1);
        Object e = args[0];
        // Logs "ERROR " plus e.error, hides the indicator, then alerts the same value. The label
        // keeps the "You are at" text, since nothing here changes it.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "API", cx, activation), "info", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("ERROR ", ScriptRuntime.getObjectProp(e, "error", cx, activation)), cx, activation);
        OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "navActInd"), "hide", cx, activation);
        OptRuntime.callName(new Object[] {
            ScriptRuntime.getObjectProp(e, "error", cx, activation)
        }, "alert", cx, activation);
        return Undefined.instance;
    }

    /**
     * Success callback (id 5). It declares no parameters and works from the HTTP client passed as
     * this. It hides the login prompt, parses the body, and lists the venue names of the first
     * group in statusLabel.
     */
    private static Object onXhrLoad(FoursquareWindow fn, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable activation = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try
        {
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "label"), "hide", cx, activation);
            // The response text is read from thisObj, the object the handler was invoked on
            // (the HTTP client), not from an argument; JSON.parse throws on a body that is not
            // valid JSON.
            Object response = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "JSON"), "parse", cx, activation), ScriptRuntime.lastStoredScriptable(cx),
                ScriptRuntime.getObjectProp(thisObj, "responseText", cx), cx, activation);
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "resp"), response, cx, activation, "resp");
            // venues is resp.groups[0].venues. If groups is empty, groups[0] is undefined and
            // reading venues from it throws a TypeError before the indicator is hidden.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "venues"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "resp"), "groups", cx, activation), OptRuntime.zeroObj, cx, activation), "venues", cx, activation), cx, activation, "venues");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "i"), OptRuntime.zeroObj, cx, activation, "i");
            // i is a local in the activation. It is compared with venues.length using JavaScript <
            // and post-incremented after each pass.
            for(; ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, activation, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "venues"), "length", cx, activation)); ScriptRuntime.nameIncrDecr(activation, "i", cx, 2))
            {
                // Each pass reads the current text and writes back text plus name plus "\n\n". For
                // venues named A and B, starting from the empty text, the label ends as
                // "A\n\nB\n\n". A later load appends to whatever text is already there.
                Object statusLabel = ScriptRuntime.name(cx, activation, "statusLabel");
                Object text = ScriptRuntime.getObjectProp(statusLabel, "text", cx);
                Object venueLine = ScriptRuntime.add(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, activation, "venues"), ScriptRuntime.name(cx, activation, "i"), cx, activation), "name", cx, activation), "\n\n");
                ScriptRuntime.setObjectProp(statusLabel, "text", ScriptRuntime.add(text, venueLine, cx), cx);
            }

            // statusLabel joins scrollView only after its text is built, and the indicator is then
            // hidden.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "scrollView"), "add", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "statusLabel"), cx, activation);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "navActInd"), "hide", cx, activation);
            return Undefined.instance;
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Top-level body (id 0). It declares the script's names in scope, then publishes the factory
     * as exports.FoursquareWindow. The name lookup of "exports" throws a ReferenceError if the
     * scope defines no exports.
     */
    private static Object runScript(FoursquareWindow fn, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        ScriptRuntime.initScript(fn, thisObj, cx, scope, false);
        Object exportsObj = ScriptRuntime.name(cx, scope, "exports");
        // The factory takes the module scope as its parent, so names such as Ti,
        // Titanium and exports are resolved from there.
        FoursquareWindow windowFactory = new FoursquareWindow(scope, cx, 1);
        windowFactory.owner = fn;
        // Returns the assigned factory, which exec then passes back as the script's result.
        return ScriptRuntime.setObjectProp(exportsObj, "FoursquareWindow", windowFactory, cx);
    }

    /**
     * The top-level instance used by main; id 0 routes call to runScript. No scope is set here,
     * because exec supplies it.
     */
    public FoursquareWindow()
    {
        id = 0;
    }

    /**
     * Builds a nested function with the given id and parent scope. Ids 2 to 5 each pick their own
     * init method, and any other id, including 1 for the factory, uses initScript. All five init
     * methods make the same initScriptFunction call, so the split only names the cases.
     */
    public FoursquareWindow(Scriptable scope, Context cx, int i)
    {
        id = i;
        switch(id)
        {
        case 2:
            initOnClick(cx, scope);
            return;

        case 3:
            initOnGeoLocation(cx, scope);
            return;

        case 4:
            initOnXhrError(cx, scope);
            return;

        case 5:
            initOnXhrLoad(cx, scope);
            return;

        default:
            initScript(cx, scope);
            return;
        }
    }

    /**
     * initScriptFunction gives the instance its parent scope and function prototype, so script
     * code can call it and read properties from it like any JavaScript function.
     */
    private final void initScript(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initOnClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initOnGeoLocation(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initOnXhrError(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initOnXhrLoad(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    /**
     * Entry point for every invocation. If no top-level call is active on cx, doTopCall sets one
     * up and calls back in here, so the id switch always runs inside a top call. The id then picks
     * the body, and 0 or any unlisted id falls through to runScript.
     */
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        if(!ScriptRuntime.hasTopCall(cx))
        {
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }
        switch(id)
        {
        case 2:
            return onClick(this, cx, scope, thisObj, args);

        case 3:
            return onGeoLocation(this, cx, scope, thisObj, args);

        case 4:
            return onXhrError(this, cx, scope, thisObj, args);

        case 5:
            return onXhrLoad(this, cx, scope, thisObj, args);

        case 1:
            return createWindow(this, cx, scope, thisObj, args);

        default:
            return runScript(this, cx, scope, thisObj, args);
        }
    }

    public final Object exec(Context cx, Scriptable scope)
    {
        // The scope serves as both scope and this. args is null, and only runScript receives it,
        // which does not read it.
        return call(cx, scope, scope, null);
    }

    /**
     * Every id, factory and handlers alike, reports the empty string as its name.
     */
    public String getFunctionName()
    {
        switch(id)
        {
        default:
            return "";
        }
    }

    /**
     * 0 is Context.VERSION_DEFAULT, the runtime's default language version.
     */
    public int getLanguageVersion()
    {
        return 0;
    }

    /**
     * The slot count the runtime gives each activation is parameters plus declared locals.
     * Factory: navController plus nine locals makes 10. Geolocation: e plus longitude, latitude
     * and xhr makes 4. Load: resp, venues and i makes 3. Error: e makes 1. Script and click
     * handler: 0.
     */
    public int getParamAndVarCount()
    {
        int i = 0;
        switch(id)
        {
        default:
            return i;

        case 1:
            i = 10;
            break;

        case 4:
            i = 1;
            break;

        case 3:
            i = 4;
            break;

        case 5:
            i = 3;
            break;
        }
        return i;
    }

    /**
     * Declared parameters only: one each for the factory (navController), geolocation (e) and
     * error (e). The load handler has none and reads its data from this.
     */
    public int getParamCount()
    {
        int i = 0;
        switch(id)
        {
        default:
            return i;

        case 1:
            i = 1;
            break;

        case 4:
            i = 1;
            break;

        case 3:
            i = 1;
            break;
        }
        return i;
    }

    /**
     * No parameter or local is const for any id.
     */
    public boolean getParamOrVarConst(int i)
    {
        switch(id)
        {
        default:
            return false;

        case 3:
            switch(i)
            {
            }
            return false;

        case 5:
            switch(i)
            {
            }
            return false;

        case 1:
            switch(i)
            {
            }
            return false;
        }
    }

    /**
     * Maps a slot index to its name, in the order getParamAndVarCount counts them, parameters
     * first. Index 0, and any index without a case of its own, falls to default. So for id 1,
     * index 0 maps to navController, 1 to win and 9 to scrollView, while ids 0 and 2 return null
     * for every index.
     */
    public String getParamOrVarName(int i)
    {
        String result = null;
        switch(id)
        {
        default:
            return result;

        case 3:
            switch(i)
            {
            default:
                result = "e";
                break;

            case 3:
                result = "xhr";
                break;

            case 1:
                result = "longitude";
                break;

            case 2:
                result = "latitude";
                break;
            }
            break;

        case 5:
            switch(i)
            {
            default:
                result = "resp";
                break;

            case 1:
                result = "venues";
                break;

            case 2:
                result = "i";
                break;
            }
            break;

        case 1:
            switch(i)
            {
            default:
                result = "navController";
                break;

            case 1:
                result = "win";
                break;

            case 2:
                result = "android";
                break;

            case 3:
                result = "username";
                break;

            case 4:
                result = "password";
                break;

            case 5:
                result = "button";
                break;

            case 6:
                result = "statusLabel";
                break;

            case 7:
                result = "navActInd";
                break;

            case 8:
                result = "label";
                break;

            case 9:
                result = "scrollView";
                break;
            }
            break;

        case 4:
            result = "e";
            break;
        }
        return result;
    }

    /**
     * Boxed numbers for widths, tops, heights, font sizes and the corner radius, each created once
     * and shared by every call.
     */
    private static Integer SIZE_150 = new Integer(150);
    private static Integer SIZE_10 = new Integer(10);
    private static Integer SIZE_45 = new Integer(45);
    private static Integer SIZE_35 = new Integer(35);
    private static Integer SIZE_25 = new Integer(25);
    private static Integer SIZE_50 = new Integer(50);
    private static Integer SIZE_60 = new Integer(60);
    private static Integer SIZE_40 = new Integer(40);
    private static Integer FONT_SIZE_18 = new Integer(18);
    private static Integer SIZE_20 = new Integer(20);
    /**
     * Compared with parseFloat of the platform version; a version at or above this value sets the
     * geolocation purpose.
     */
    private static Double MIN_IOS_VERSION = OptRuntime.wrapDouble(3.2D);
    private static Integer FONT_SIZE_12 = new Integer(12);
    private static Integer SIZE_180 = new Integer(180);
    private static Integer SIZE_200 = new Integer(200);
    /**
     * Top-level script instance. runScript sets it on the factory, and each creator copies its own
     * value into every handler it builds.
     */
    private FoursquareWindow owner;
    // Selects which compiled script function this instance runs
    private int id;
}
