/*
 * Shows one Facebook photo album as a grid of thumbnails in a Titanium window. Running the script
 * exports a function as exports.photoalbum. Calling it with an album name, album id and navigation
 * controller builds a window and table view and sends an FQL request for the album's photos. The
 * request callback fills the table with rows of four image views, and a click on a thumbnail opens
 * a photodetail view with the large image. One class serves as the script and all three functions:
 * call dispatches on functionId, and the callbacks find win, tableView and navController by name
 * in the activation they were created in.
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
 * Every instance is either the script or one of its functions, and functionId, fixed at
 * construction, decides which static body call runs.
 */
public class photoalbum extends NativeFunction implements Script
{

    /**
     * Used as minRowHeight for both table views made in buildWindow.
     */
    private static Integer MIN_ROW_HEIGHT = new Integer(100);
    /**
     * Cells per row, and the divisor that turns the photo count into a row count.
     */
    private static Integer COLUMNS = new Integer(4);
    /**
     * Width and height of each thumbnail view, and the base of the row height.
     */
    private static Integer CELL_SIZE = new Integer(92);
    /**
     * Multiplies ySpacer, so each row is 92 + 2 * 1 = 94 high.
     */
    private static Integer SPACING_FACTOR = new Integer(2);
    /**
     * Points at the script object for every function instance, copied from runScript to
     * buildWindow and on to both callbacks.
     */
    private photoalbum owner;
    /**
     * 0 is the script body, 1 to 3 its functions; call, the parameter queries and the name lookups
     * all switch on it.
     */
    private int functionId;

    /**
     * Body of function 1, with arguments albumname, albumid and navController in that order, as
     * getParamOrVarName lists them. Returns the window; the photos arrive later, through the
     * request callback.
     */
    private static Object buildWindow(photoalbum self, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // The activation holds the parameters and the variables win, tableView, fbalbumid and
        // query as named properties, and both callbacks use it as their parent scope.
        Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
        // Paired with exitActivationFunction in the finally block, so the activation is popped
        // even when a call below throws.
        ScriptRuntime.enterActivationFunction(context, activation);
        try
        {
            // win = Ti.UI.createWindow with background bg.png and the album name as title.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "win"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    activation, "Ti"), "UI", context, activation), "createWindow", context, activation),
                    ScriptRuntime.lastStoredScriptable(context),
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "backgroundImage", "title"
                    }, new Object[] {
                        "bg.png", ScriptRuntime.name(context, activation, "albumname")
                    }, new int[] {
                        0, 0
                    }, context, activation), context, activation), context, activation, "win");
            // First table view, with transparent separators.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "tableView"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    activation, "Ti"), "UI", context, activation), "createTableView", context, activation),
                    ScriptRuntime.lastStoredScriptable(context),
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "minRowHeight", "separatorColor"
                    }, new Object[] {
                        MIN_ROW_HEIGHT, "transparent"
                    }, new int[] {
                        0, 0
                    }, context, activation), context, activation), context, activation, "tableView");
            // Facebook album ids are the owner's id followed by the album number
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "fbalbumid"),
                    ScriptRuntime.add("YOUR_FACEBOOK_OWNER_ID_", ScriptRuntime.name(context, activation, "albumid")),
                    context, activation, "fbalbumid");
            // appid and permissions are set on the Facebook module before the request below is
            // made.
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Titanium"),
                    "Facebook", context, activation), "appid", "YOUR_FACEBOOK_APP_ID", context);
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Titanium"),
                    "Facebook", context, activation), "permissions",
                    OptRuntime.newArrayLiteral(new Object[] {
                        "publish_stream", "read_stream"
                    }, null, 0, context, activation), context);
            // This rebinds tableView. From here on, that name no longer refers to the view made
            // above. Only this second view gets the click listener and is added to win.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "tableView"),
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    activation, "Ti"), "UI", context, activation), "createTableView", context, activation),
                    ScriptRuntime.lastStoredScriptable(context),
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "minRowHeight"
                    }, new Object[] {
                        MIN_ROW_HEIGHT
                    }, new int[] {
                        0
                    }, context, activation), context, activation), context, activation, "tableView");
            // For an album id of 7 the query reads SELECT pid,src_big,src FROM photo WHERE
            // aid="…7", with fbalbumid between the quotes.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "query"),
                    ScriptRuntime.add((Object) ScriptRuntime.add("SELECT pid,src_big,src FROM photo WHERE aid=\"",
                    ScriptRuntime.name(context, activation, "fbalbumid")), "\""), context, activation, "query");
            // getPropFunctionAndThis stores the receiver, and lastStoredScriptable must read it at
            // once, before any other lookup replaces it.
            Callable requestFunction = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                    activation, "Titanium"), "Facebook", context, activation), "request", context, activation);
            Scriptable requestThis = ScriptRuntime.lastStoredScriptable(context);
            Object[] requestArgs = new Object[3];
            requestArgs[0] = "fql.query";
            requestArgs[1] = ScriptRuntime.newObjectLiteral(new Object[] {
                "query"
            }, new Object[] {
                ScriptRuntime.name(context, activation, "query")
            }, new int[] {
                0
            }, context, activation);
            // The callback is given this activation as its scope, which lets it reach tableView by
            // name when the response comes in.
            photoalbum queryCallback = new photoalbum(activation, context, 2);
            queryCallback.owner = self.owner;
            requestArgs[2] = queryCallback;
            // Titanium.Facebook.request("fql.query", {query}, callback); the callback runs once
            // the response arrives, not inside this call.
            OptRuntime.callN(requestFunction, requestThis, requestArgs, context, activation);
            Callable addListenerFunction = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context,
                    activation, "tableView"), "addEventListener", context, activation);
            Scriptable addListenerThis = ScriptRuntime.lastStoredScriptable(context);
            // The click handler also gets the activation as scope, which gives it navController.
            photoalbum clickHandler = new photoalbum(activation, context, 3);
            clickHandler.owner = self.owner;
            OptRuntime.call2(addListenerFunction, addListenerThis, "click", clickHandler, context, activation);
            // win.add(tableView), with the name resolved at this point, so it adds the second
            // view.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "win"),
                    "add", context, activation), ScriptRuntime.lastStoredScriptable(context),
                    ScriptRuntime.name(context, activation, "tableView"), context, activation);
            // The window is returned empty; its rows are filled in by onQueryResult.
            return ScriptRuntime.name(context, activation, "win");
        }
        finally
        {
            // Runs on normal return and on exceptions alike.
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    /**
     * Body of function 2, the FQL callback. Its one argument is the response object. On success it
     * builds the photo grid; otherwise it shows an alert.
     */
    private static Object onQueryResult(photoalbum self, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // The parent scope is buildWindow's activation, where names such as tableView are looked
        // up.
        Scriptable parentScope = self.getParentScope();
        // With no argument, padArguments fills slot 0 with undefined so the index stays in range.
        Object response = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // Four fresh arrays per response: the table rows, and the src, src_small and src_big URLs
        // indexed by photo position.
        Scriptable tableData = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, parentScope);
        Scriptable picsrc = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, parentScope);
        Scriptable picsrcSmall = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, parentScope);
        Scriptable picsrcBig = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, parentScope);
        // Only a truthy success property leads to the grid. Anything else falls through to the
        // alerts below.
        if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(response, "success", context)))
        {
            // The result property is parsed with JSON.parse; an empty array gives no rows, and
            // setData then receives an empty list.
            Object result = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope,
                    "JSON"), "parse", context, parentScope), ScriptRuntime.lastStoredScriptable(context),
                    ScriptRuntime.getObjectProp(response, "result", context, parentScope), context, parentScope);
            // c counts from 0 up to result.length - 1, and the photo at index c fills slot c of
            // each URL array.
            for(Double c = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(c,
                    ScriptRuntime.getObjectProp(result, "length", context, parentScope)); c = OptRuntime.wrapDouble(ScriptRuntime.toNumber(c)
                    + 1.0))
            {
                Object photo = ScriptRuntime.getObjectElem(result, c, context, parentScope);
                ScriptRuntime.setObjectElem((Object) picsrc, (Object) c,
                        ScriptRuntime.getObjectProp(photo, "src", context, parentScope), context);
                ScriptRuntime.setObjectElem((Object) picsrcSmall, (Object) c,
                        ScriptRuntime.getObjectProp(photo, "src_small", context, parentScope), context);
                ScriptRuntime.setObjectElem((Object) picsrcBig, (Object) c,
                        ScriptRuntime.getObjectProp(photo, "src_big", context, parentScope), context);
            }
            // numrow is not rounded. With 10 photos, numrow is 10 / 4 = 2.5 and yGrid is the same,
            // so y runs 0, 1, 2 and gives 3 rows of 4 cells.
            Double numrow = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(picsrc, "length",
                    context, parentScope)) / ScriptRuntime.toNumber(COLUMNS));
            // Width and height are both 92, and a row's height adds 2 * ySpacer to it.
            Integer cellWidth = CELL_SIZE;
            Integer cellHeight = CELL_SIZE;
            // ySpacer (1) is also used as each thumbnail's left offset; xSpacer is not read later.
            Double xSpacer = OptRuntime.oneObj;
            Double ySpacer = OptRuntime.oneObj;
            Integer xGrid = COLUMNS;
            Object yGrid = numrow;
            // colorSetIndex runs through the nine colours below and wraps, but no view reads it.
            Double colorSetIndex = OptRuntime.zeroObj;
            Double cellIndex = OptRuntime.zeroObj;
            Scriptable colorSet = OptRuntime.newArrayLiteral(new Object[] {
                "#D44646", "#46D463", "#46D4BE", "#C2D446", "#D446D5", "#4575D5", "#E39127", "#879181", "#E291D4"
            }, null, 0, context, parentScope);
            // yGrid can be fractional, so the loop makes the count rounded up: 8 photos give 2
            // rows, 9 give 3.
            for(Double y = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(y, yGrid); y = OptRuntime.wrapDouble(ScriptRuntime.toNumber(y)
                    + 1.0))
            {
                // Each row has className grid, horizontal layout, height 94 and a transparent
                // selection background.
                Object thisRow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                        parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope),
                        ScriptRuntime.lastStoredScriptable(context),
                        ScriptRuntime.newObjectLiteral(new Object[] {
                            "className", "layout", "height", "selectedBackgroundColor"
                        }, new Object[] {
                            "grid", "horizontal",
                            ScriptRuntime.add(cellHeight,
                                    OptRuntime.wrapDouble(ScriptRuntime.toNumber(SPACING_FACTOR) * ScriptRuntime.toNumber(ySpacer)), context),
                            "transparent"
                        }, new int[] {
                            0, 0, 0, 0
                        }, context, parentScope), context, parentScope);
                // Always four cells per row, even past the last photo, so the last row can hold
                // cells whose url and imgbig are undefined.
                for(Double x = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(x, xGrid); x = OptRuntime.wrapDouble(ScriptRuntime.toNumber(x)
                        + 1.0))
                {
                    // imgbig stores the large URL that onRowClick reads, objIndex the cell index
                    // as a string, and url the src thumbnail.
                    Object thisView = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                            parentScope, "Titanium"), "UI", context, parentScope), "createImageView", context,
                            parentScope), ScriptRuntime.lastStoredScriptable(context),
                            ScriptRuntime.newObjectLiteral(new Object[] {
                                "objName", "imgbig", "objIndex", "url", "left", "height", "width"
                            }, new Object[] {
                                "grid-view",
                                ScriptRuntime.getObjectElem(picsrcBig, cellIndex, context, parentScope),
                                OptRuntime.callProp0(cellIndex, "toString", context, parentScope),
                                ScriptRuntime.getObjectElem(picsrc, cellIndex, context, parentScope), ySpacer, cellHeight,
                                cellWidth
                            }, new int[] {
                                0, 0, 0, 0, 0, 0, 0
                            }, context, parentScope), context, parentScope);
                    // The image view joins the row left to right, as the horizontal layout sets.
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(thisRow, "add", context, parentScope),
                            ScriptRuntime.lastStoredScriptable(context), thisView, context, parentScope);
                    // cellIndex is never reset, so the second row starts at photo 4 and the third
                    // at 8.
                    cellIndex = OptRuntime.wrapDouble(ScriptRuntime.toNumber(cellIndex) + 1.0);
                    colorSetIndex = OptRuntime.wrapDouble(ScriptRuntime.toNumber(colorSetIndex) + 1.0);
                    // cycle through the color set
                    if(ScriptRuntime.shallowEq(colorSetIndex,
                            ScriptRuntime.getObjectProp(colorSet, "length", context, parentScope)))
                    {
                        colorSetIndex = OptRuntime.zeroObj;
                    }
                }
                // The rows are pushed onto tableData, which holds nothing else.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(tableData, "push", context, parentScope),
                        ScriptRuntime.lastStoredScriptable(context), thisRow, context, parentScope);
            }
            // tableView.setData(rows, {animationStyle: Titanium.UI.iPhone.RowAnimationStyle.DOWN})
            // replaces whatever the table held before.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "tableView"),
                    "setData", context, parentScope), ScriptRuntime.lastStoredScriptable(context), tableData,
                    ScriptRuntime.newObjectLiteral(new Object[] {
                        "animationStyle"
                    }, new Object[] {
                        ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
                                parentScope, "Titanium"), "UI", context, parentScope), "iPhone", context, parentScope),
                                "RowAnimationStyle", context, parentScope), "DOWN", context, parentScope)
                    }, new int[] {
                        0
                    }, context, parentScope), context, parentScope);
            // The callback returns undefined, like a script function with no return value.
            return Undefined.instance;
        }
        // On failure the response's error is shown if truthy, otherwise a fixed message.
        if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(response, "error", context)))
        {
            OptRuntime.callName(new Object[] {
                "call was unsuccessful"
            }, "alert", context, parentScope);
        } else
        {
            OptRuntime.callName(new Object[] {
                ScriptRuntime.getObjectProp(response, "error", context, parentScope)
            }, "alert", context, parentScope);
        }
        return Undefined.instance;
    }

    /**
     * This is the tableView click handler, id 3. Only sources that carry objName and imgbig, which
     * are the image views built in onQueryResult for a photo, open a detail view. Clicks elsewhere
     * on a row do nothing.
     */
    private static Object onRowClick(photoalbum self, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Like the FQL callback, this resolves names through buildWindow's activation.
        Scriptable parentScope = self.getParentScope();
        // The missing event argument is padded with undefined, as in onQueryResult.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(event, "source", context,
                parentScope), "objName", context)) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(event, "source", context,
                parentScope), "imgbig", context)))
        {
            // imgbig on the view holds that photo's src_big URL; padding cells have none.
            Object imgsrc = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(event, "source", context,
                    parentScope), "imgbig", context, parentScope);
            // Calls new photodetail(imgsrc, navController) and passes the result to
            // navController.open; photodetail is found by name from that scope.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope,
                    "navController"), "open", context, parentScope), ScriptRuntime.lastStoredScriptable(context),
                    ScriptRuntime.newObject(ScriptRuntime.name(context, parentScope, "photodetail"), context,
                    parentScope, new Object[] {
                        imgsrc, ScriptRuntime.name(context, parentScope, "navController")
                    }),
                    context, parentScope);
        }
        return Undefined.instance;
    }

    /**
     * The script body: it creates the id 1 function and exports it as exports.photoalbum. Its
     * owner field points at the script, and buildWindow copies that field to its callbacks.
     */
    private static Object runScript(photoalbum self, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Sets up the script's top-level names in scope before exports is read.
        ScriptRuntime.initScript(self, thisObj, context, scope, false);
        // exports must already be defined in scope; this reads it by name.
        Object exports = ScriptRuntime.name(context, scope, "exports");
        // Created with the top-level scope, so calls to it resolve Ti, Titanium and photodetail
        // from there.
        photoalbum windowFunction = new photoalbum(scope, context, 1);
        windowFunction.owner = self;
        // The value of setObjectProp, the exported function, becomes the script's result.
        return ScriptRuntime.setObjectProp(exports, "photoalbum", windowFunction, context);
    }

    /**
     * No-argument form used by main: functionId 0, the script body.
     */
    public photoalbum()
    {
        functionId = 0;
    }

    // Function ids: 0 = script body, 1 = photoalbum(), 2 = FQL callback, 3 = click handler
    public photoalbum(Scriptable scope, Context context, int id)
    {
        // Ids 0 and 1 both reach the default branch and initMain, and each branch ends in the same
        // initScriptFunction call.
        functionId = id;
        switch(id)
        {
        case 2:
            initFqlCallback(context, scope);
            break;

        case 3:
            initClickHandler(context, scope);
            break;

        default:
            initMain(context, scope);
            break;
        }
    }

    /**
     * All three init methods make the identical initScriptFunction call, which ties the function
     * to its parent scope.
     */
    private final void initMain(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initFqlCallback(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initClickHandler(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    public static void main(String args[])
    {
        // TiScriptRunner.main is handed the script instance (id 0) along with the command-line
        // arguments.
        TiScriptRunner.main(new photoalbum(), args);
    }

    @Override
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Object obj;
        // Without a top call, doTopCall sets one up and calls back into this method, which then
        // takes the switch below.
        if(!ScriptRuntime.hasTopCall(context))
        {
            obj = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        } else
        {
            switch(functionId)
            {
            // Id 0 and any id with no case run the script body.
            default:
                obj = runScript(this, context, scope, thisObj, args);
                break;

            case 1:
                obj = buildWindow(this, context, scope, thisObj, args);
                break;

            case 2:
                obj = onQueryResult(this, context, scope, thisObj, args);
                break;

            case 3:
                obj = onRowClick(this, context, scope, thisObj, args);
                break;
            }
        }
        return obj;
    }

    @Override
    public final Object exec(Context context, Scriptable scope)
    {
        // Runs the script with scope as both scope and this; runScript never reads args, so null
        // is passed.
        return call(context, scope, scope, null);
    }

    @Override
    public String getFunctionName()
    {
        String s;
        // Every id gives an empty name.
        switch(functionId)
        {
        default:
            s = "";
            break;
        }
        return s;
    }

    @Override
    public int getLanguageVersion()
    {
        // Version 0 for every id.
        return 0;
    }

    @Override
    public int getParamAndVarCount()
    {
        // Counts cover parameters and variables together, matching the name lists in
        // getParamOrVarName.
        int i;
        switch(functionId)
        {
        default:
            i = 0;
            break;

        case 1:
            // 3 parameters plus win, tableView, fbalbumid and query.
            i = 7;
            break;

        case 2:
            i = 21;
            break;

        case 3:
            // The event parameter e and the variable imgsrc.
            i = 2;
            break;
        }
        return i;
    }

    @Override
    public int getParamCount()
    {
        // Id 1 takes albumname, albumid and navController; the two callbacks take one argument
        // each.
        int i;
        switch(functionId)
        {
        default:
            i = 0;
            break;

        case 1:
            i = 3;
            break;

        case 2:
        case 3:
            i = 1;
            break;
        }
        return i;
    }

    @Override
    public boolean getParamOrVarConst(int i)
    {
        // Every id and index gives false, so no parameter or variable is constant.
        boolean flag;
        switch(functionId)
        {
        default:
            flag = false;
            break;

        case 1:
            switch(i)
            {
            default:
                flag = false;
                break;
            }
            break;

        case 2:
            switch(i)
            {
            default:
                flag = false;
                break;
            }
            break;

        case 3:
            flag = false;
            switch(i)
            {
            default:
                flag = false;
                break;
            }
            break;
        }
        return flag;
    }

    @Override
    public String getParamOrVarName(int i)
    {
        // Index 0 falls to each id's default case, and so does any index with no case of its own.
        String s;
        switch(functionId)
        {
        default:
            s = null;
            break;

        case 1:
            // Indexes 0 to 2 are the parameters, in the order buildWindow reads them.
            switch(i)
            {
            default:
                s = "albumname";
                break;

            case 1:
                s = "albumid";
                break;

            case 2:
                s = "navController";
                break;

            case 3:
                s = "win";
                break;

            case 4:
                s = "tableView";
                break;

            case 5:
                s = "fbalbumid";
                break;

            case 6:
                s = "query";
                break;
            }
            break;

        case 2:
            // Index 0, r, is the response argument; the rest are the callback's variables.
            switch(i)
            {
            default:
                s = "r";
                break;

            case 1:
                s = "tableData";
                break;

            case 2:
                s = "picsrc_small";
                break;

            case 3:
                s = "picsrc_big";
                break;

            case 4:
                s = "result";
                break;

            case 5:
                s = "c";
                break;

            case 6:
                s = "row";
                break;

            case 7:
                s = "numrow";
                break;

            case 8:
                s = "cellWidth";
                break;

            case 9:
                s = "cellHeight";
                break;

            case 10:
                s = "xSpacer";
                break;

            case 11:
                s = "ySpacer";
                break;

            case 12:
                s = "xGrid";
                break;

            case 13:
                s = "yGrid";
                break;

            case 14:
                s = "colorSetIndex";
                break;

            case 15:
                s = "cellIndex";
                break;

            case 16:
                s = "colorSet";
                break;

            case 17:
                s = "y";
                break;

            case 18:
                s = "thisRow";
                break;

            case 19:
                s = "x";
                break;

            case 20:
                s = "thisView";
                break;
            }
            break;

        case 3:
            // e is the click event, imgsrc the large image URL passed to photodetail.
            switch(i)
            {
            default:
                s = "e";
                break;

            case 1:
                s = "imgsrc";
                break;
            }
            break;
        }
        return s;
    }
}
