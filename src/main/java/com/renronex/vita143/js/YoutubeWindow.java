/*
 * Builds a JavaScript module for a Titanium app in which one Java class plays several script
 * functions, chosen by an integer id. Running it as a script (id 0) publishes a window-building
 * function (id 1) on exports as YoutubeWindow. Calling that function binds a window, indicator,
 * table and HTTP client as names in its own activation, defines two nested functions (ids 2 and
 * 3), wires a row click listener (id 5) and requests a playlist. The request function attaches a
 * load handler (id 4) that turns the JSON reply into table rows, and clicking a row leads to the
 * play function. The nested functions look up toolActInd, xhr and feedTableView by name through
 * the builder's activation.
 */
package com.renronex.vita143.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Every instance is a callable script function whose behaviour is set by functionId, and call
 * routes to the matching static body. Ids 1 to 5 are the builder, play, search, load handler and
 * click listener; id 0 is the top-level script.
 */
public class YoutubeWindow extends NativeFunction implements Script
{

    /**
     * Creates a fresh activation whose parent is the function's parent scope and binds args to the
     * declared names through it, so each call to the builder gets its own win, xhr and table. It
     * returns the window object.
     */
    private static Object buildWindow(YoutubeWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        // Names resolve against this activation only while it is entered. The finally block pairs
        // the exit with this call even when a Titanium call throws.
        ScriptRuntime.enterActivationFunction(cx, activation);
        try
        {
            // nested functions playYouTube and doYouTubeSearch
            YoutubeWindow playFunction = new YoutubeWindow(activation, cx, 2);
            playFunction.owner = function.owner;
            // The type argument 1 makes this a function statement, so it is bound in the
            // activation under the name getFunctionName gives ("playYouTube"). The later callName
            // lookups depend on that binding, so these bindings must come before the first
            // callName.
            OptRuntime.initFunction(playFunction, 1, activation, cx);
            YoutubeWindow searchFunction = new YoutubeWindow(activation, cx, 3);
            searchFunction.owner = function.owner;
            OptRuntime.initFunction(searchFunction, 1, activation, cx);

            // bind finds the scope that declares "win", and setName stores the result there.
            // getPropFunctionAndThis records Ti.UI as the call's this, and lastStoredScriptable
            // must read it right after, before any other lookup overwrites it.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "win"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createWindow", cx, activation),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "navBarHidden"},
                    new Object[]{"bg.png", Boolean.TRUE}, new int[]{0, 0}, cx, activation), cx, activation),
                    cx, activation, "win");
            // The indicator sits 10 from the bottom, is 50 high and 10 wide, and its style is read
            // from Ti.UI.iPhone.ActivityIndicatorStyle.BIG at build time.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "toolActInd"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createActivityIndicator", cx, activation),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"bottom", "height", "width", "style"},
                    new Object[]{indicatorInset, indicatorHeight, indicatorInset,
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "iPhone", cx, activation), "ActivityIndicatorStyle", cx, activation), "BIG", cx, activation)},
                    new int[]{0, 0, 0, 0}, cx, activation), cx, activation),
                    cx, activation, "toolActInd");
            // The table starts at top 0 and takes 90% of the window height.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "feedTableView"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "UI", cx, activation), "createTableView", cx, activation),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"top", "height"},
                    new Object[]{OptRuntime.zeroObj, "90%"}, new int[]{0, 0}, cx, activation), cx, activation),
                    cx, activation, "feedTableView");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "data"),
                    OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, activation), cx, activation, "data");
            // One HTTP client is made per window and reused by every search, which finds it by the
            // name xhr.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "xhr"),
                    OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Network", cx, activation), "createHTTPClient", cx, activation),
                    cx, activation, "xhr");

            // The method and its receiver are fetched first, because lastStoredScriptable only
            // holds the this of the most recent getPropFunctionAndThis.
            Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "feedTableView"), "addEventListener", cx, activation);
            Scriptable feedTableView = ScriptRuntime.lastStoredScriptable(cx);
            // The listener is not passed to initFunction, so it stays anonymous and is reachable
            // only through the table's listener list.
            YoutubeWindow clickListener = new YoutubeWindow(activation, cx, 5);
            clickListener.owner = function.owner;
            // addEventListener tableview click event
            OptRuntime.call2(addEventListener, feedTableView, "click", clickListener, cx, activation);
            // load the default playlist
            OptRuntime.callName(new Object[]{"1DFCB0769A309311"}, "doYouTubeSearch", cx, activation);
            // The table is added only after the request starts, and the window returned to the
            // caller is read back by name from the activation.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "add", cx, activation),
                    ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, activation, "feedTableView"), cx, activation);
            return ScriptRuntime.name(cx, activation, "win");
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Has no activation of its own and resolves names through the builder's activation. Missing
     * arguments are padded to undefined. For example, a single argument leaves vguid undefined, so
     * the URL ends in "watch?v=undefined".
     */
    private static Object playYouTube(YoutubeWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();
        if(args.length < 2)
        {
            args = ScriptRuntime.padArguments(args, 2);
        }
        Object vtitle = args[0];
        Object vguid = args[1];
        // The check uses loose JavaScript equality against Titanium.Platform.name. Any platform
        // other than "iPhone OS" hands the mobile watch URL to openURL. Only iPhone OS builds the
        // embed page.
        if(!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "name", cx, parentScope), "iPhone OS"))
        {
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "openURL", cx, parentScope),
                    ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("http://m.youtube.com/watch?v=", vguid), cx, parentScope);
        } else
        {
            String youtubeHtml = ScriptRuntime.add((Object)ScriptRuntime.add("<html><head><style type=\"text/css\"> body { background-color: black;color: white;} </style></head><body style=\"margin:0;\"><br/><br/><center><embed id=\"yt\" src=\"",
                    (Object)ScriptRuntime.add("http://www.youtube.com/v/", vguid)),
                    "\" type=\"application/x-shockwave-flash\" width=\"100%\" height=\"75%\"></embed></center></body></html>");
            // showHTMLContent is found by name through the parent scope chain and gets the title,
            // the watch URL and the HTML, in that order.
            OptRuntime.callName(new Object[]{vtitle, ScriptRuntime.add("http://www.youtube.com/watch?v=", vguid), youtubeHtml}, "showHTMLContent", cx, parentScope);
        }
        return Undefined.instance;
    }

    /**
     * Gets its own activation so that playlistid (args[0]) and searchUrl are local to each search.
     * Its parent is the builder's activation, so toolActInd and xhr resolve there. For example,
     * playlistid "ABC" gives ".../playlists/ABC?v=2&alt=jsonc".
     */
    private static Object searchYouTube(YoutubeWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try
        {
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "searchUrl"),
                    ScriptRuntime.add((Object)ScriptRuntime.add("http://gdata.youtube.com/feeds/api/playlists/", ScriptRuntime.name(cx, activation, "playlistid")), "?v=2&alt=jsonc"),
                    cx, activation, "searchUrl");
            // The message is set before show, so the indicator appears with the loading text.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "toolActInd"), "message", "Loading videos\u2026", cx);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "toolActInd"), "show", cx, activation);
            // The request goes through the shared xhr, so two searches on one window use the same
            // client.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "xhr"), "open", cx, activation),
                    ScriptRuntime.lastStoredScriptable(cx), "GET", ScriptRuntime.name(cx, activation, "searchUrl"), cx, activation);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "xhr"), "send", cx, activation);
            // onload js func
            Object xhr = ScriptRuntime.name(cx, activation, "xhr");
            // A new handler is made on every search, with this search's activation as its parent.
            // loadFeed's parent-scope lookups therefore pass through it to the builder's names.
            YoutubeWindow onload = new YoutubeWindow(activation, cx, 4);
            onload.owner = function.owner;
            ScriptRuntime.setObjectProp(xhr, "onload", onload, cx);
            return Undefined.instance;
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Runs as the client's onload, with thisObj as the client whose responseText holds the reply.
     * It logs the whole parsed object, then builds one row per entry of root.data.items. The rows
     * replace the table's contents and the indicator is hidden. If root.data or items is missing,
     * reading a property of undefined throws, so no rows are set and hide is not reached.
     */
    private static Object loadFeed(YoutubeWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();
        OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "toolActInd"), "show", cx, parentScope);
        Object root = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "JSON"), "parse", cx, parentScope),
                ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(thisObj, "responseText", cx), cx, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "API", cx, parentScope), "info", cx, parentScope),
                ScriptRuntime.lastStoredScriptable(cx),
                ScriptRuntime.add("The Root Obj ===>",
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "JSON"), "stringify", cx, parentScope),
                ScriptRuntime.lastStoredScriptable(cx), root, cx, parentScope)), cx, parentScope);
        // The rows collect in this local array, not in the builder's data name.
        Scriptable data = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, parentScope);
        // The counter is stored and read by name through the scope chain on every pass, not in a
        // Java local.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "i"), OptRuntime.zeroObj, cx, parentScope, "i");
        // The length is read again on every pass, so an empty items array gives zero rows and an
        // empty table.
        while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, parentScope, "i"),
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(root, "data", cx, parentScope), "items", cx, parentScope), "length", cx, parentScope)))
        {
            Object fighter = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(root, "data", cx, parentScope), "items", cx, parentScope),
                    ScriptRuntime.name(cx, parentScope, "i"), cx, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "API", cx, parentScope), "info", cx, parentScope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(fighter, "video", cx, parentScope), "title", cx, parentScope), cx, parentScope);
            // objid and objtitle are extra row properties that carry video.id and video.title for
            // rowClicked to read back from the click event's source.
            Object row = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope), "createTableViewRow", cx, parentScope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"height", "backgroundImage", "objid", "objtitle", "hasDetail"},
                    new Object[]{"auto", "dashboardbg.png",
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(fighter, "video", cx, parentScope), "id", cx, parentScope),
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(fighter, "video", cx, parentScope), "title", cx, parentScope),
                    Boolean.TRUE}, new int[]{0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope);
            // The label has touchEnabled false, so it does not take taps itself. It starts at left
            // 110, just past the thumbnail: 5 left plus 100 wide ends at 105, which leaves a 5
            // gap. Its top is 5, its text is white and its font is 14 bold.
            Object titleLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope), "createLabel", cx, parentScope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"text", "font", "height", "left", "top", "color", "touchEnabled"},
                    new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(fighter, "video", cx, parentScope), "title", cx, parentScope),
                    ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontWeight"}, new Object[]{"14", "bold"}, new int[]{0, 0}, cx, parentScope),
                    "auto", labelLeft, labelMargin, "#ffffff", Boolean.FALSE},
                    new int[]{0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope);
            // The image comes from video.thumbnail.sqDefault, and the view is 100 wide at left 5,
            // top 5.
            Object thumbView = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "UI", cx, parentScope), "createImageView", cx, parentScope),
                    ScriptRuntime.lastStoredScriptable(cx),
                    ScriptRuntime.newObjectLiteral(new Object[]{"url", "width", "left", "top", "color", "touchEnabled"},
                    new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(fighter, "video", cx, parentScope), "thumbnail", cx, parentScope), "sqDefault", cx, parentScope),
                    thumbWidth, labelMargin, labelMargin, "#fff", Boolean.FALSE},
                    new int[]{0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), titleLabel, cx, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), thumbView, cx, parentScope);
            // Rows are pushed in feed order, so the table shows items in the order the reply lists
            // them.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(data, "push", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), row, cx, parentScope);
            // i++
            ScriptRuntime.nameIncrDecr(parentScope, "i", cx, 2);
        }
        // setData replaces any rows from an earlier search rather than appending to them.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "feedTableView"), "setData", cx, parentScope),
                ScriptRuntime.lastStoredScriptable(cx), data, cx, parentScope);
        OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "toolActInd"), "hide", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Plays the tapped video only when the event source carries a truthy objid, so only rows built
     * by loadFeed react. An id of 0 or an empty id is ignored as well. Called with no argument, e
     * is undefined and reading source throws.
     */
    private static Object rowClicked(YoutubeWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();
        if(args.length < 1)
        {
            args = ScriptRuntime.padArguments(args, 1);
        }
        Object e = args[0];
        // getObjectPropNoWarn reads objid without a strict-mode warning when the source lacks it.
        if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(e, "source", cx, parentScope), "objid", cx)))
            OptRuntime.callName(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "source", cx, parentScope), "objtitle", cx, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "source", cx, parentScope), "objid", cx, parentScope)}, "playYouTube", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Runs the module: initScript sets up top-level declarations, then the builder is published on
     * the exports object found in scope. The builder's parent scope is this script scope, and its
     * owner is this script. The result is the value setObjectProp assigns, which is the builder
     * function.
     */
    private static Object runScript(YoutubeWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        ScriptRuntime.initScript(function, thisObj, cx, scope, false);
        Object exports = ScriptRuntime.name(cx, scope, "exports");
        YoutubeWindow windowFunction = new YoutubeWindow(scope, cx, 1);
        windowFunction.owner = function;
        return ScriptRuntime.setObjectProp(exports, "YoutubeWindow", windowFunction, cx);
    }

    /**
     * Id 0 marks the top-level script; the constructor skips initScriptFunction, so no parent
     * scope or prototype is set here.
     */
    public YoutubeWindow()
    {
        functionId = 0;
    }

    /**
     * Any id outside 2 to 5, including 1, falls to initFunction1. All five init paths set the
     * parent scope and function prototype from scope the same way.
     */
    public YoutubeWindow(Scriptable scope, Context cx, int id)
    {
        functionId = id;
        switch(id)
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
     * This and the four helpers below do the same work; only the id chosen in the constructor
     * differs.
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

    /**
     * Runs the module as a program by handing the top-level script instance to TiScriptRunner.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new YoutubeWindow(), args);
    }

    /**
     * When no top-level call is active, doTopCall sets one up and calls back into this method, so
     * the dispatch below always runs inside a top call. Id 0 and any id not listed reach
     * runScript.
     */
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        if(!ScriptRuntime.hasTopCall(cx))
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        switch(functionId)
        {
       
        case 2:
            return playYouTube(this, cx, scope, thisObj, args);

        case 3:
            return searchYouTube(this, cx, scope, thisObj, args);

        case 4:
            return loadFeed(this, cx, scope, thisObj, args);

        case 5:
            return rowClicked(this, cx, scope, thisObj, args);

        case 1:
            return buildWindow(this, cx, scope, thisObj, args);
        }
        return runScript(this, cx, scope, thisObj, args);
    }

    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        // The scope doubles as this, and runScript does not read args, so null is passed for them.
        return call(cx, scope, scope, null);
    }

    /**
     * Only ids 2 and 3 have names, which initFunction uses to bind them. The other ids are
     * anonymous.
     */
    @Override
    public String getFunctionName()
    {
        switch(functionId)
        {
        
        case 2:
            return "playYouTube";

        case 3:
            return "doYouTubeSearch";

        case 1:
            return "";

        case 4:
            return "";

        case 5:
            return "";
        }
        return "";
    }

    /**
     * Zero is the default language version.
     */
    @Override
    public int getLanguageVersion()
    {
        return 0;
    }

    /**
     * Each count is parameters plus declared variables, and getParamOrVarName is indexed from 0 to
     * count minus 1. For example, id 1 has 11, which is 1 parameter plus 10 variables.
     */
    @Override
    public int getParamAndVarCount()
    {
        switch(functionId)
        {
        case 1:
            return 11;
        case 2:
            return 4;
        case 3:
            return 2;
        case 4:
            return 6;
        case 5:
            return 1;
        }
        return 0;
    }

    /**
     * Ids 4 and 0 declare no parameters; id 1 has navController, and id 2 has vtitle and vguid.
     */
    @Override
    public int getParamCount()
    {
        switch(functionId)
        {
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 1;
        case 5:
            return 1;
        }
        return 0;
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        // no parameter or variable is declared const
        return false;
    }

    /**
     * Index 0 is always the first parameter and is reached through each default branch. For
     * example, for id 3, index 0 is "playlistid" and index 1 is "searchUrl". When an activation is
     * created, args[0] binds to playlistid, which is how searchYouTube finds it by name.
     */
    @Override
    public String getParamOrVarName(int index)
    {
        switch(functionId)
        {
        case 1:
            switch(index)
            {
            case 1:
                return "win";
            case 2:
                return "toolActInd";
            case 3:
                return "feedTableView";
            case 4:
                return "data";
            case 5:
                return "webModal";
            case 6:
                return "webModalView";
            case 7:
                return "currentLink";
            case 8:
                return "xhr";
            case 9:
                return "playYouTube";
            case 10:
                return "doYouTubeSearch";
            default:
                return "navController";
            }
        case 2:
            switch(index)
            {
            case 1:
                return "vguid";
            case 2:
                return "ytVideoSrc";
            case 3:
                return "thumbPlayer";
            default:
                return "vtitle";
            }
        case 3:
            switch(index)
            {
            case 1:
                return "searchUrl";
            default:
                return "playlistid";
            }
        case 4:
            switch(index)
            {
            case 1:
                return "tableData";
            case 2:
                return "fighter";
            case 3:
                return "row";
            case 4:
                return "nameLabel";
            case 5:
                return "nickLabel";
            default:
                return "mydata";
            }
        case 5:
            return "e";
        }
        return null;
    }

    /**
     * Set once in the constructor and never changed; it selects the body in call and the metadata
     * in the other overrides.
     */
    private int functionId;
    /**
     * Shared boxed sizes placed in the object literals: this one is the indicator's bottom offset
     * and width.
     */
    private static Integer indicatorInset = new Integer(10);
    private static Integer indicatorHeight = new Integer(50);
    /**
     * The label's left edge, placed past the thumbnail.
     */
    private static Integer labelLeft = new Integer(110);
    /**
     * Used as the label's top and as the thumbnail's left and top.
     */
    private static Integer labelMargin = new Integer(5);
    /**
     * The thumbnail's width.
     */
    private static Integer thumbWidth = new Integer(100);
    /**
     * Each nested function gets the owner of the function that made it, and the builder gets the
     * top-level script, so every function can reach the same script instance.
     */
    private YoutubeWindow owner;
}
