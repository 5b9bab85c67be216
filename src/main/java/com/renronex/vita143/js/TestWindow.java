/*
 * Builds a Titanium window for a Rhino script: the top-level body exports a builder function,
 * which lays out a grid of icon buttons in a table, a logo image, a Facebook login button, labels
 * and an FQL query, and wires click, login and logout handlers. Every script function is an
 * instance of this one class, and call routes each instance to a static body by its functionId.
 * The builder runs inside its own activation scope, and each handler it creates takes that
 * activation as its parent scope. Handlers therefore read names the builder set, such as
 * navController, label, forceButton and userLabel, and rely on the builder having bound them
 * first.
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
 * One class stands for every function in the script: the int given to the constructor picks the
 * body, and the NativeFunction metadata hooks at the end answer per id.
 */
public class TestWindow extends NativeFunction implements Script
{
// Numeric literals used by the compiled script.
private static Double __SPACER_X=OptRuntime.wrapDouble(0.1);
private static Double __SPACER_Y=OptRuntime.wrapDouble(0.05);
/**
 * Grid width in cells; together with __GRID_Y this gives a 4 by 2 grid.
 */
private static Integer __GRID_X=new Integer(4);
/**
 * Also used directly as the multiplier on ySpacer in the row height, not only as yGrid.
 */
private static Integer __GRID_Y=new Integer(2);
private static Integer __MINUS_OFFSET=new Integer(30);
private static Double __CELL_INCHES=OptRuntime.wrapDouble(0.3);
private static Integer __LABEL_FONT_SIZE=new Integer(14);
/**
 * Shared vertical spacing: label top, logo top and bottom, and userLabel top.
 */
private static Integer __GAP=new Integer(10);
private static Integer __TOP_50=new Integer(50);
/**
 * Also the fallback density in inch, used when the display density can't be read.
 */
private static Integer __WIDTH_160=new Integer(160);
private static Integer __HEIGHT_40=new Integer(40);
/**
 * Inset for the dashboard's left, right and bottom and for the login button's top and bottom.
 */
private static Integer __INSET_5=new Integer(5);
private static Integer __MARGIN_20=new Integer(20);
private static Integer __USER_FONT_SIZE=new Integer(12);
// Top-level script object that owns this function.
private TestWindow owner;
// Selects which compiled function body this instance runs.
private int functionId;

/**
 * Body for id 1: takes navController as its only parameter and returns the built window. Every
 * variable it sets lives in a fresh activation scope, which the handlers created here keep as
 * their parent scope.
 */
private static Object createWindow(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    // The activation holds the parameter and the 29 variables listed by getParamOrVarName;
    // entering it makes it the current frame, and the finally block pops it again even when a
    // Titanium call throws.
    Scriptable scope=ScriptRuntime.createFunctionActivation(function,function.getParentScope(),args);
    ScriptRuntime.enterActivationFunction(cx,scope);
    try
    {
        // initFunction binds inch and updateLoginStatus as names in the activation, which must
        // happen before the spacer and cell sizes below call inch by name and before the login
        // listeners look up updateLoginStatus.
        TestWindow __inch_fn=new TestWindow(scope,cx,2);
        __inch_fn.owner=function.owner;
        OptRuntime.initFunction(__inch_fn,1,scope,cx);
        TestWindow __updateLoginStatus_fn=new TestWindow(scope,cx,5);
        __updateLoginStatus_fn.owner=function.owner;
        OptRuntime.initFunction(__updateLoginStatus_fn,1,scope,cx);
        // getPropFunctionAndThis stores the receiver in the context, so lastStoredScriptable must
        // be read straight after it; Java evaluates call arguments left to right, so Ti.UI is
        // captured before the option object is built.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"win"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createWindow",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage","layout","navBarHidden"},new Object[]{"bg.png","vertical",Boolean.TRUE},new int[]{0,0,0},cx,scope),cx,scope),cx,scope,"win");
        // orientationModes gets a one-element array, so only portrait is allowed.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx,scope,"win"),"orientationModes",OptRuntime.newArrayLiteral(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"PORTRAIT",cx,scope)},null,0,cx,scope),cx);
        // Spacers come from inch and scale with density: at 160 dpi xSpacer = 0.1 × 160 = 16 and
        // ySpacer = 0.05 × 160 = 8.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"xSpacer"),OptRuntime.callName(new Object[]{__SPACER_X},"inch",cx,scope),cx,scope,"xSpacer");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"ySpacer"),OptRuntime.callName(new Object[]{__SPACER_Y},"inch",cx,scope),cx,scope,"ySpacer");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"xGrid"),__GRID_X,cx,scope,"xGrid");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"yGrid"),__GRID_Y,cx,scope,"yGrid");
        // minusval = xSpacer × xGrid + 30; with xSpacer 16 that is 16 × 4 + 30 = 94.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"minusval"),ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx,scope,"xSpacer")) * ScriptRuntime.toNumber(ScriptRuntime.name(cx,scope,"xGrid"))),__MINUS_OFFSET,cx),cx,scope,"minusval");
        // Cells are square, 0.3 inch on each side: 0.3 × 160 = 48 at 160 dpi.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"mycellwidth"),OptRuntime.callName(new Object[]{__CELL_INCHES},"inch",cx,scope),cx,scope,"mycellwidth");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"mycellheight"),OptRuntime.callName(new Object[]{__CELL_INCHES},"inch",cx,scope),cx,scope,"mycellheight");
        // cellWidth and cellHeight copy these sizes, and they are what the buttons and rows read.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"cellWidth"),ScriptRuntime.name(cx,scope,"mycellwidth"),cx,scope,"cellWidth");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"cellHeight"),ScriptRuntime.name(cx,scope,"mycellheight"),cx,scope,"cellHeight");
        // The order of names sets the button order: cellIndex 0 to 4 maps to news, photo, video,
        // about and event.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"names"),OptRuntime.newArrayLiteral(new Object[]{"news","photo","video","about","event"},null,0,cx,scope),cx,scope,"names");
        // Starts empty and gets one row per outer pass; the table view takes it as its data.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"tableData"),OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs,null,0,cx,scope),cx,scope,"tableData");
        // Nine colours, indexed by colorSetIndex, which wraps back to zero at the end.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"colorSet"),OptRuntime.newArrayLiteral(new Object[]{"#D44646","#46D463","#46D4BE","#C2D446","#D446D5","#4575D5","#E39127","#879181","#E291D4"},null,0,cx,scope),cx,scope,"colorSet");
        // All three counters start at zero; cellIndex carries across rows and is never reset,
        // unlike x.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"colorSetIndex"),OptRuntime.zeroObj,cx,scope,"colorSetIndex");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"cellIndex"),OptRuntime.zeroObj,cx,scope,"cellIndex");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"y"),OptRuntime.zeroObj,cx,scope,"y");
        // Builds yGrid rows of up to xGrid buttons each, 2 by 4 here, one button for each of the
        // five names.
        while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx,scope,"y"),ScriptRuntime.name(cx,scope,"yGrid")))
        {
            // Row height = cellHeight + 2 × ySpacer; at 160 dpi that is 48 + 2 × 8 = 64. The
            // horizontal layout places the buttons left to right.
            ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"thisRow"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createTableViewRow",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"className","layout","height","selectedBackgroundColor"},new Object[]{"grid","horizontal",ScriptRuntime.add(ScriptRuntime.name(cx,scope,"cellHeight"),OptRuntime.wrapDouble(ScriptRuntime.toNumber(__GRID_Y) * ScriptRuntime.toNumber(ScriptRuntime.name(cx,scope,"ySpacer"))),cx),"transparent"},new int[]{0,0,0,0},cx,scope),cx,scope),cx,scope,"thisRow");
            // x restarts at zero for each row.
            ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"x"),OptRuntime.zeroObj,cx,scope,"x");
            // A row stops at xGrid cells or when the names run out: row 0 takes cellIndex 0 to 3
            // and row 1 takes only 4 (event), so the second row holds one button.
            while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx,scope,"x"),ScriptRuntime.name(cx,scope,"xGrid")) && ScriptRuntime.cmp_LT(ScriptRuntime.name(cx,scope,"cellIndex"),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"names"),"length",cx,scope)))
            {
                // Each button records its names entry as objName, and the click handler routes
                // on that name; the icon paths are built from it as images/icon_<name>.png and
                // images/icon_<name>_on.png.
                ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"thisView"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createButton",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"objName","objIndex","backgroundImage","backgroundSelectedImage","left","height","width"},new Object[]{ScriptRuntime.getObjectElem(ScriptRuntime.name(cx,scope,"names"),ScriptRuntime.name(cx,scope,"cellIndex"),cx,scope),OptRuntime.callProp0(ScriptRuntime.name(cx,scope,"cellIndex"),"toString",cx,scope),ScriptRuntime.add((Object)ScriptRuntime.add("images/icon_",ScriptRuntime.getObjectElem(ScriptRuntime.name(cx,scope,"names"),ScriptRuntime.name(cx,scope,"cellIndex"),cx,scope)),".png"),ScriptRuntime.add((Object)ScriptRuntime.add("images/icon_",ScriptRuntime.getObjectElem(ScriptRuntime.name(cx,scope,"names"),ScriptRuntime.name(cx,scope,"cellIndex"),cx,scope)),"_on.png"),ScriptRuntime.name(cx,scope,"xSpacer"),ScriptRuntime.name(cx,scope,"cellHeight"),ScriptRuntime.name(cx,scope,"cellWidth")},new int[]{0,0,0,0,0,0,0},cx,scope),cx,scope),cx,scope,"thisView");
                // The button goes into the current row, not directly into the window.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"thisRow"),"add",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,scope,"thisView"),cx,scope);
                // cellIndex moves to the next name, and colorSetIndex advances with it.
                ScriptRuntime.nameIncrDecr(scope,"cellIndex",cx,2);
                ScriptRuntime.nameIncrDecr(scope,"colorSetIndex",cx,2);
                // Loose equality with colorSet.length (9) resets the index to zero once it reaches
                // the end of the colours.
                if(ScriptRuntime.shallowEq(ScriptRuntime.name(cx,scope,"colorSetIndex"),ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"colorSet"),"length",cx,scope)))
                {
                    ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"colorSetIndex"),OptRuntime.zeroObj,cx,scope,"colorSetIndex");
                }
                // Next column in this row.
                ScriptRuntime.nameIncrDecr(scope,"x",cx,2);
            }
            // The finished row is appended to tableData; with five names and 2 × 4 cells, both
            // rows hold at least one button.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"tableData"),"push",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,scope,"thisRow"),cx,scope);
            // Next row; the outer loop ends after yGrid rows.
            ScriptRuntime.nameIncrDecr(scope,"y",cx,2);
        }
        // The table takes tableData as its rows; bottom 1 places it inside dashboard, which it is
        // added to near the end.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"tableview"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createTableView",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"data","separatorColor","bottom"},new Object[]{ScriptRuntime.name(cx,scope,"tableData"),"transparent",OptRuntime.oneObj},new int[]{0,0,0},cx,scope),cx,scope),cx,scope,"tableview");
        // The function and its receiver are kept in locals because a new TestWindow is built
        // between the lookup and the call, and the receiver has to be captured right after
        // getPropFunctionAndThis.
        Callable tableviewAddListener=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"tableview"),"addEventListener",cx,scope);
        Scriptable tableviewThis=ScriptRuntime.lastStoredScriptable(cx);
        // The row click handler (id 3) gets this activation as its parent scope, so it can later
        // read navController.
        TestWindow __onRowClick_fn=new TestWindow(scope,cx,3);
        __onRowClick_fn.owner=function.owner;
        OptRuntime.call2(tableviewAddListener,tableviewThis,"click",__onRowClick_fn,cx,scope);
        // appid and permissions are set on Titanium.Facebook before the login button is created
        // further down.
        ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"appid","YOUR_FACEBOOK_APP_ID",cx);
        ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"permissions",OptRuntime.newArrayLiteral(new Object[]{"publish_stream","read_stream"},null,0,cx,scope),cx);
        // The initial text reads the current loggedIn value, e.g. "Logged In = false";
        // updateLoginStatus rewrites it on login and logout.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"label"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createLabel",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"text","font","height","top","textAlign"},new Object[]{ScriptRuntime.add("Logged In = ",ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"loggedIn",cx,scope)),ScriptRuntime.newObjectLiteral(new Object[]{"fontSize"},new Object[]{__LABEL_FONT_SIZE},new int[]{0},cx,scope),"auto",__GAP,"center"},new int[]{0,0,0,0,0},cx,scope),cx,scope),cx,scope,"label");
        // The title shows the current forceDialogAuth flag; onForceClick toggles the flag and
        // rebuilds this title the same way.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"forceButton"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createButton",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","top","width","height"},new Object[]{ScriptRuntime.add("Force dialog: ",ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"forceDialogAuth",cx,scope)),__TOP_50,__WIDTH_160,__HEIGHT_40},new int[]{0,0,0,0},cx,scope),cx,scope),cx,scope,"forceButton");
        Callable forceButtonAddListener=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"forceButton"),"addEventListener",cx,scope);
        Scriptable forceButtonThis=ScriptRuntime.lastStoredScriptable(cx);
        // Id 4 is the toggle handler for forceButton.
        TestWindow __onForceClick_fn=new TestWindow(scope,cx,4);
        __onForceClick_fn.owner=function.owner;
        OptRuntime.call2(forceButtonAddListener,forceButtonThis,"click",__onForceClick_fn,cx,scope);
        // Login and logout share one function, looked up by name in the activation where
        // initFunction bound it.
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"addEventListener",cx,scope),ScriptRuntime.lastStoredScriptable(cx),"login",ScriptRuntime.name(cx,scope,"updateLoginStatus"),cx,scope);
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"addEventListener",cx,scope),ScriptRuntime.lastStoredScriptable(cx),"logout",ScriptRuntime.name(cx,scope,"updateLoginStatus"),cx,scope);
        // The dashboard holds the table view and is added to win last.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"dashboard"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"UI",cx,scope),"createView",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage","left","right","bottom","margin"},new Object[]{"dashboardbg.png",__INSET_5,__INSET_5,__INSET_5,OptRuntime.zeroObj},new int[]{0,0,0,0,0},cx,scope),cx,scope),cx,scope,"dashboard");
        // Image width is the platform width minus 20, e.g. 480 − 20 = 460.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"imgwidth"),OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Platform",cx,scope),"displayCaps",cx,scope),"platformWidth",cx,scope)) - ScriptRuntime.toNumber(__MARGIN_20)),cx,scope,"imgwidth");
        // The logo image view is stored in a variable named add; tapping it opens another window
        // through id 6.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"add"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"UI",cx,scope),"createImageView",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"image","top","bottom","width"},new Object[]{"logo.png",__GAP,__GAP,ScriptRuntime.name(cx,scope,"imgwidth")},new int[]{0,0,0,0},cx,scope),cx,scope),cx,scope,"add");
        Callable logoAddListener=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"add"),"addEventListener",cx,scope);
        Scriptable logoThis=ScriptRuntime.lastStoredScriptable(cx);
        // Id 6 is the logo click handler.
        TestWindow __openTestWindow_fn=new TestWindow(scope,cx,6);
        __openTestWindow_fn.owner=function.owner;
        OptRuntime.call2(logoAddListener,logoThis,"click",__openTestWindow_fn,cx,scope);
        // Children go into the vertical window in this order: logo, login button, userLabel,
        // dashboard.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"win"),"add",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,scope,"add"),cx,scope);
        // The outer add function and its receiver are read before the inner createLoginButton
        // lookup runs, so the inner lookup cannot overwrite the stored receiver first.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"win"),"add",cx,scope),ScriptRuntime.lastStoredScriptable(cx),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"createLoginButton",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"style","top","bottom"},new Object[]{"wide",__INSET_5,__INSET_5},new int[]{0,0,0},cx,scope),cx,scope),cx,scope);
        // userLabel starts without text; onFqlResult fills it in.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"userLabel"),OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createLabel",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"font","focusable","top","color"},new Object[]{ScriptRuntime.newObjectLiteral(new Object[]{"fontSize","fontWeight"},new Object[]{__USER_FONT_SIZE,"bold"},new int[]{0,0},cx,scope),Boolean.TRUE,__GAP,"#000"},new int[]{0,0,0,0},cx,scope),cx,scope),cx,scope,"userLabel");
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"query"),"SELECT name, fan_count FROM page WHERE page_id = YOUR_PAGE_ID",cx,scope,"query");
        // Titanium.Facebook.request gets three arguments: the method "fql.query", an object
        // carrying the query text, and the id 7 callback that fills userLabel.
        Callable requestFn=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"request",cx,scope);
        Scriptable requestThis=ScriptRuntime.lastStoredScriptable(cx);
        Object[] requestArgs=new Object[3];
        requestArgs[0]="fql.query";
        requestArgs[1]=ScriptRuntime.newObjectLiteral(new Object[]{"query"},new Object[]{ScriptRuntime.name(cx,scope,"query")},new int[]{0},cx,scope);
        TestWindow __onFqlResult_fn=new TestWindow(scope,cx,7);
        __onFqlResult_fn.owner=function.owner;
        requestArgs[2]=__onFqlResult_fn;
        OptRuntime.callN(requestFn,requestThis,requestArgs,cx,scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"win"),"add",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,scope,"userLabel"),cx,scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"dashboard"),"add",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,scope,"tableview"),cx,scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"win"),"add",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.name(cx,scope,"dashboard"),cx,scope);
        // Returns the window, read back from the activation by name.
        return ScriptRuntime.name(cx,scope,"win");
    }
    finally
    {
        ScriptRuntime.exitActivationFunction(cx);
    }
}

/**
 * Body for id 2: converts a size in inches to pixels as size × dpi, falling back to size × 160
 * when the density can't be read.
 */
private static Object inch(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    Scriptable scope=ScriptRuntime.createFunctionActivation(function,function.getParentScope(),args);
    ScriptRuntime.enterActivationFunction(cx,scope);
    try
    {
        // The fallback is set first so that height already holds a number if the dpi read below
        // throws; size 0.3 gives 0.3 × 160 = 48.
        ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"height"),OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx,scope,"size")) * ScriptRuntime.toNumber(__WIDTH_160)),cx,scope,"height");
        try
        {
            // size × Ti.Platform.displayCaps.dpi replaces the fallback, e.g. 0.3 × 240 = 72.
            ScriptRuntime.setName(ScriptRuntime.bind(cx,scope,"height"),OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx,scope,"size")) * ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"Platform",cx,scope),"displayCaps",cx,scope),"dpi",cx,scope))),cx,scope,"height");
        }
        catch(JavaScriptException|EvaluatorException|EcmaError e)
        {
            // Only script errors are caught: the error is bound as e in a catch scope entered like
            // a with block, warn logs it, and leaveWith hands back the activation so the return
            // reads height from there.
            Scriptable withScope=ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e,null,"e",cx,scope),cx,scope);
            OptRuntime.callName(new Object[]{ScriptRuntime.add("Error accessing display caps for screen density calculation: ",ScriptRuntime.name(cx,withScope,"e"))},"warn",cx,withScope);
            scope=ScriptRuntime.leaveWith(withScope);
        }
        return ScriptRuntime.name(cx,scope,"height");
    }
    finally
    {
        ScriptRuntime.exitActivationFunction(cx);
    }
}

/**
 * Body for id 3, the table's click listener. It runs directly in the builder's activation without
 * a scope of its own, so e is a Java local and every other name resolves through that activation.
 */
private static Object onRowClick(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    Scriptable scope=function.getParentScope();
    // A missing event argument is padded to undefined so that argv[0] exists.
    Object[] argv=(args.length < 1)?ScriptRuntime.padArguments(args,1):args;
    Object e=argv[0];
    // A source with no truthy objName skips all routing, and the handler returns undefined.
    if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(e,"source",cx,scope),"objName",cx)))
    {
        // The name is compared with loose equality in the order news, photo, video, event, about;
        // a name matching none of them opens nothing.
        Object objName=ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e,"source",cx,scope),"objName",cx,scope);
        if(!ScriptRuntime.shallowEq("news",objName))
        {
            if(!ScriptRuntime.shallowEq("photo",objName))
            {
                if(!ScriptRuntime.shallowEq("video",objName))
                {
                    if(!ScriptRuntime.shallowEq("event",objName))
                    {
                        // about is the only choice that opens its window without a network check.
                        if(ScriptRuntime.shallowEq("about",objName))
                        {
                            // Each target is constructed with new, passing navController as its
                            // one argument, and then opened through navController.open.
                            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"navController"),"open",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObject(ScriptRuntime.name(cx,scope,"aboutWindow"),cx,scope,new Object[]{ScriptRuntime.name(cx,scope,"navController")}),cx,scope);
                        }
                    }
                    else
                    {
                        // event and video need only Titanium.Network.online; when it is falsy, a
                        // No Network alert is shown instead.
                        if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Network",cx,scope),"online",cx)))
                        {
                            OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createAlertDialog",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","message"},new Object[]{"No Network","Pls enable Yours deveice network"},new int[]{0,0},cx,scope),cx,scope),"show",cx,scope);
                        }
                        else
                        {
                            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"navController"),"open",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObject(ScriptRuntime.name(cx,scope,"FoursquareWindow"),cx,scope,new Object[]{ScriptRuntime.name(cx,scope,"navController")}),cx,scope);
                        }
                    }
                }
                else
                {
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Network",cx,scope),"online",cx)))
                    {
                        OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createAlertDialog",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","message"},new Object[]{"No Network","Pls enable Yours deveice network"},new int[]{0,0},cx,scope),cx,scope),"show",cx,scope);
                    }
                    else
                    {
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"navController"),"open",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObject(ScriptRuntime.name(cx,scope,"YoutubeWindow"),cx,scope,new Object[]{ScriptRuntime.name(cx,scope,"navController")}),cx,scope);
                    }
                }
            }
            else
            {
                // photo, like news, first needs the network and then a Facebook login.
                if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Network",cx,scope),"online",cx)))
                {
                    OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createAlertDialog",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","message"},new Object[]{"No Network","Pls enable Yours deveice network"},new int[]{0,0},cx,scope),cx,scope),"show",cx,scope);
                }
                else
                {
                    // If Titanium.Facebook.loggedIn is falsy, an alert says the section is for
                    // authorised members only.
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"loggedIn",cx)))
                    {
                        OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createAlertDialog",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","message"},new Object[]{"Facebook","Authorised Facebook Member Only"},new int[]{0,0},cx,scope),cx,scope),"show",cx,scope);
                    }
                    else
                    {
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"navController"),"open",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObject(ScriptRuntime.name(cx,scope,"photoalbumWindow"),cx,scope,new Object[]{ScriptRuntime.name(cx,scope,"navController")}),cx,scope);
                    }
                }
            }
        }
        else
        {
            // news: same network then login checks as photo, opening WallWindow.
            if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Network",cx,scope),"online",cx)))
            {
                OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createAlertDialog",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","message"},new Object[]{"No Network","Pls enable Yours deveice network"},new int[]{0,0},cx,scope),cx,scope),"show",cx,scope);
            }
            else
            {
                if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"loggedIn",cx)))
                {
                    OptRuntime.callProp0(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Ti"),"UI",cx,scope),"createAlertDialog",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObjectLiteral(new Object[]{"title","message"},new Object[]{"Facebook","Authorised Facebook Member Only"},new int[]{0,0},cx,scope),cx,scope),"show",cx,scope);
                }
                else
                {
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"navController"),"open",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObject(ScriptRuntime.name(cx,scope,"WallWindow"),cx,scope,new Object[]{ScriptRuntime.name(cx,scope,"navController")}),cx,scope);
                }
            }
        }
    }
    // Every path ends here with undefined.
    return Undefined.instance;
}

/**
 * Body for id 4: flips Titanium.Facebook.forceDialogAuth and refreshes the button title, e.g.
 * false becomes true and the title reads "Force dialog: true".
 */
private static Object onForceClick(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    Scriptable scope=function.getParentScope();
    // The value goes through toBoolean before negation, so an unset flag becomes true.
    ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"forceDialogAuth",(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"forceDialogAuth",cx,scope)))?Boolean.TRUE:Boolean.FALSE,cx);
    // forceButton is found through the builder's activation, the parent scope of this handler.
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx,scope,"forceButton"),"title",ScriptRuntime.add("Force dialog: ",ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"forceDialogAuth",cx,scope)),cx);
    return Undefined.instance;
}

/**
 * Body for id 5, the listener for both login and logout: it ignores the event and rereads
 * loggedIn, so the label follows the current state.
 */
private static Object updateLoginStatus(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    Scriptable scope=function.getParentScope();
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx,scope,"label"),"text",ScriptRuntime.add("Logged In = ",ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,scope,"Titanium"),"Facebook",cx,scope),"loggedIn",cx,scope)),cx);
    return Undefined.instance;
}

/**
 * Body for id 6, the logo click listener: constructs whatever TestWindow resolves to in the scope
 * chain, passing navController, and opens it with navController.open.
 */
private static Object openTestWindow(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    Scriptable scope=function.getParentScope();
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"navController"),"open",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.newObject(ScriptRuntime.name(cx,scope,"TestWindow"),cx,scope,new Object[]{ScriptRuntime.name(cx,scope,"navController")}),cx,scope);
    return Undefined.instance;
}

/**
 * Body for id 7, the FQL request callback: reports a failure by alert, or writes the first result
 * row into userLabel.
 */
private static Object onFqlResult(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    Scriptable scope=function.getParentScope();
    Object[] argv=(args.length < 1)?ScriptRuntime.padArguments(args,1):args;
    Object r=argv[0];
    Object returnValue;
    // When success is falsy, it alerts r.error if that is truthy, otherwise the fixed text "call
    // was unsuccessful".
    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(r,"success",cx)))
    {
        if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(r,"error",cx)))
        {
            OptRuntime.callName(new Object[]{"call was unsuccessful"},"alert",cx,scope);
        }
        else
        {
            OptRuntime.callName(new Object[]{ScriptRuntime.getObjectProp(r,"error",cx,scope)},"alert",cx,scope);
        }
        returnValue=Undefined.instance;
    }
    else
    {
        // r.result is a JSON string parsed into an array of rows; only the first row is read, so
        // it needs at least one.
        Object result=OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx,scope,"JSON"),"parse",cx,scope),ScriptRuntime.lastStoredScriptable(cx),ScriptRuntime.getObjectProp(r,"result",cx,scope),cx,scope);
        // Label text is fan_count + " people like " + name; a row {name: "Page", fan_count: 12}
        // gives "12 people like Page".
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx,scope,"userLabel"),"text",ScriptRuntime.add(ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(result,OptRuntime.zeroObj,cx,scope),"fan_count",cx,scope),"toString",cx,scope)," people like "),ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(result,OptRuntime.zeroObj,cx,scope),"name",cx,scope),cx),cx);
        returnValue=Undefined.instance;
    }
    return returnValue;
}

/**
 * Top-level body: initialises the script scope, then exports the window builder as
 * exports.TestWindow. The builder records this script object as its owner, and each
 * nested function copies it from there.
 */
private static Object runScript(TestWindow function,Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    // initScript declares the script's top-level names on thisObj before the body runs.
    ScriptRuntime.initScript(function,thisObj,cx,parent,false);
    Object exports=ScriptRuntime.name(cx,parent,"exports");
    // The builder's parent scope is the top-level scope, so its activation chains back to exports,
    // Ti and Titanium.
    TestWindow __createWindow_fn=new TestWindow(parent,cx,1);
    __createWindow_fn.owner=function;
    // setObjectProp returns the stored value, so the script's result is the builder function.
    return ScriptRuntime.setObjectProp(exports,"TestWindow",__createWindow_fn,cx);
}

/**
 * Leaves the id at 0, which call treats as the top-level body; main hands this instance to the
 * runner.
 */
public TestWindow()
{
    this.functionId=0;
}

/**
 * Used for every nested function: records the id, then gives the function its parent scope and
 * prototype.
 */
public TestWindow(Scriptable scope,Context cx,int id)
{
    this.functionId=id;
    // Id 1 and any id outside 2 to 7 go to initForId1; all seven helpers do the same work.
    switch(id)
    {
    case 2:
        initForId2(cx,scope);
        break;
    case 3:
        initForId3(cx,scope);
        break;
    case 4:
        initForId4(cx,scope);
        break;
    case 5:
        initForId5(cx,scope);
        break;
    case 6:
        initForId6(cx,scope);
        break;
    case 7:
        initForId7(cx,scope);
        break;
    default:
        initForId1(cx,scope);
        break;
    }
}

private final void initForId1(Context cx,Scriptable scope)
{
    // initScriptFunction sets this function's parent scope and its Function prototype from the
    // given scope.
    initScriptFunction(cx,scope);
}

private final void initForId2(Context cx,Scriptable scope)
{
    initScriptFunction(cx,scope);
}

private final void initForId3(Context cx,Scriptable scope)
{
    initScriptFunction(cx,scope);
}

private final void initForId4(Context cx,Scriptable scope)
{
    initScriptFunction(cx,scope);
}

private final void initForId5(Context cx,Scriptable scope)
{
    initScriptFunction(cx,scope);
}

private final void initForId6(Context cx,Scriptable scope)
{
    initScriptFunction(cx,scope);
}

private final void initForId7(Context cx,Scriptable scope)
{
    initScriptFunction(cx,scope);
}

public static void main(String[] args)
{
    // Runs the top-level script instance through Titanium's script runner with the command-line
    // arguments.
    TiScriptRunner.main(new TestWindow(),args);
}

@Override
public final Object call(Context cx,Scriptable parent,Scriptable thisObj,Object[] args)
{
    // Without an active top call, doTopCall sets one up and calls back into this method, which
    // then passes this check and dispatches.
    if(!ScriptRuntime.hasTopCall(cx))
    {
        return ScriptRuntime.doTopCall(this,cx,parent,thisObj,args);
    }
    // Id 0 and any id not listed run the top-level body.
    switch(functionId)
    {
    case 1:
        return createWindow(this,cx,parent,thisObj,args);
    case 2:
        return inch(this,cx,parent,thisObj,args);
    case 3:
        return onRowClick(this,cx,parent,thisObj,args);
    case 4:
        return onForceClick(this,cx,parent,thisObj,args);
    case 5:
        return updateLoginStatus(this,cx,parent,thisObj,args);
    case 6:
        return openTestWindow(this,cx,parent,thisObj,args);
    case 7:
        return onFqlResult(this,cx,parent,thisObj,args);
    default:
        return runScript(this,cx,parent,thisObj,args);
    }
}

@Override
public final Object exec(Context cx,Scriptable scope)
{
    // Running as a script uses the scope as both parent and this; args is null, which runScript
    // never reads.
    return call(cx,scope,scope,null);
}

@Override
public String getFunctionName()
{
    // Only inch and updateLoginStatus have names; the other bodies are anonymous and report an
    // empty string.
    switch(functionId)
    {
    case 1:
        return "";
    case 2:
        return "inch";
    case 3:
        return "";
    case 4:
        return "";
    case 5:
        return "updateLoginStatus";
    case 6:
        return "";
    case 7:
        return "";
    default:
        return "";
    }
}

@Override
public int getLanguageVersion()
{
    // Every function id reports the same language version.
    return 0;
}

@Override
public int getParamAndVarCount()
{
    // Counts must match the names given by getParamOrVarName: 30 for the window builder (one
    // parameter and 29 variables), size and height for inch, e for the row click, r and result for
    // the query handler.
    switch(functionId)
    {
    case 1:
        return 30;
    case 2:
        return 2;
    case 3:
        return 1;
    case 7:
        return 2;
    default:
        return 0;
    }
}

@Override
public int getParamCount()
{
    // One declared parameter each for the builder (navController), inch (size), the row click (e)
    // and the query handler (r); ids 4 to 6 take none.
    switch(functionId)
    {
    case 1:
        return 1;
    case 2:
        return 1;
    case 3:
        return 1;
    case 7:
        return 1;
    default:
        return 0;
    }
}

@Override
public boolean getParamOrVarConst(int index)
{
    // No parameter or variable is constant for any id.
    switch(functionId)
    {
    case 1:
        switch(index)
        {
        default:
            return false;
        }
    case 2:
        switch(index)
        {
        default:
            return false;
        }
    case 7:
        switch(index)
        {
        default:
            return false;
        }
    default:
        return false;
    }
}

@Override
public String getParamOrVarName(int index)
{
    // Stays null for ids without a case, which report zero names.
    String result=null;
    switch(functionId)
    {
    // Index 0 is the parameter, reached through default as navController; 1 to 29 are variables,
    // including inch and updateLoginStatus, which initFunction binds as names.
    case 1:
        switch(index)
        {
        case 1:
            result="win";
            break;
        case 2:
            result="inch";
            break;
        case 3:
            result="xSpacer";
            break;
        case 4:
            result="ySpacer";
            break;
        case 5:
            result="xGrid";
            break;
        case 6:
            result="yGrid";
            break;
        case 7:
            result="minusval";
            break;
        case 8:
            result="mycellwidth";
            break;
        case 9:
            result="mycellheight";
            break;
        case 10:
            result="cellWidth";
            break;
        case 11:
            result="cellHeight";
            break;
        case 12:
            result="tableData";
            break;
        case 13:
            result="colorSet";
            break;
        case 14:
            result="colorSetIndex";
            break;
        case 15:
            result="cellIndex";
            break;
        case 16:
            result="y";
            break;
        case 17:
            result="thisRow";
            break;
        case 18:
            result="x";
            break;
        case 19:
            result="thisView";
            break;
        case 20:
            result="tableview";
            break;
        case 21:
            result="label";
            break;
        case 22:
            result="forceButton";
            break;
        case 23:
            result="updateLoginStatus";
            break;
        case 24:
            result="dashboard";
            break;
        case 25:
            result="imgwidth";
            break;
        case 26:
            result="add";
            break;
        case 27:
            result="userLabel";
            break;
        case 28:
            result="query";
            break;
        case 29:
            result="names";
            break;
        default:
            result="navController";
            break;
        }
        break;
    // For inch, index 0 is the parameter size and 1 is the local height.
    case 2:
        switch(index)
        {
        case 1:
            result="height";
            break;
        default:
            result="size";
            break;
        }
        break;
    case 3:
        result="e";
        break;
    // For the query handler, index 0 is the parameter r and 1 is the local result.
    case 7:
        switch(index)
        {
        case 1:
            result="result";
            break;
        default:
            result="r";
            break;
        }
        break;
    }
    return result;
}

}
