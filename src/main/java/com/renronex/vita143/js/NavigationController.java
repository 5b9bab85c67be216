/*
 * Implements a JavaScript module that exports a NavigationController constructor whose instances
 * keep a stack of opened windows. One Java class stands for the top-level script and four script
 * functions: each instance carries a functionId, and call routes to the matching static method.
 * Running the top-level script puts the constructor on exports and attaches open and home to its
 * prototype, and each open call creates a close listener for its window. These functions share
 * state only through the controller's windowStack and navGroup properties and the "that" binding
 * in open's activation.
 */
package com.renronex.vita143.js;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.optimizer.OptRuntime;

public class NavigationController extends org.mozilla.javascript.NativeFunction implements org.mozilla.javascript.Script {
	/**
	 * Selects both the body that call runs and the metadata the getters report: 1 is the
	 * constructor, 2 open, 3 the close listener, 4 home, and any other value the top-level script.
	 */
	private int functionId;
	/**
	 * Set to the top-level script object for the functions that script creates, and copied from
	 * open into each close listener it makes.
	 */
	private NavigationController owner;

	// constructor function: this.windowStack = []
	private static Object initWindowStack(NavigationController function, org.mozilla.javascript.Context ctx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
		// The array is created in the function's defining scope, and each constructor call stores
		// a fresh empty one, so controllers never share a stack.
		org.mozilla.javascript.Scriptable parentScope = function.getParentScope();

		ScriptRuntime.setObjectProp((Object) thisObj, "windowStack", (Object) OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, ctx, parentScope), ctx);

		return org.mozilla.javascript.Undefined.instance;
	}


	// prototype.open(windowToOpen)
	private static Object openWindow(NavigationController function, org.mozilla.javascript.Context ctx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] inputArgs) {
		org.mozilla.javascript.Scriptable parentScope = function.getParentScope();
		// The activation holds the parameter windowToOpen and the locals that and containerWindow,
		// so name and bind can resolve them. The exit in the finally block must pair with this
		// enter even when a call throws.
		org.mozilla.javascript.Scriptable activation = ScriptRuntime.createFunctionActivation(function, parentScope, inputArgs);
		ScriptRuntime.enterActivationFunction(ctx, activation);

		try {
			Object a1, a2;
			Callable method;
			org.mozilla.javascript.Scriptable methodThis;

			// this.windowStack.push(windowToOpen)
			method = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(thisObj, "windowStack", ctx), "push", ctx, activation);
			methodThis = ScriptRuntime.lastStoredScriptable(ctx);
			OptRuntime.call1(method, methodThis, ScriptRuntime.name(ctx, activation, "windowToOpen"), ctx, activation);

			// that = this, read by the close listener
			ScriptRuntime.setName(ScriptRuntime.bind(ctx, activation, "that"), thisObj, ctx, activation, "that");

			// windowToOpen.addEventListener("close", ...)
			method = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(ctx, activation, "windowToOpen"), "addEventListener", ctx, activation);
			methodThis = ScriptRuntime.lastStoredScriptable(ctx);
			// A new listener with id 3 is made on every open call and scoped to this call's
			// activation, so each listener sees the that of the call that registered it.
			a2 = new NavigationController(activation, ctx, 3);
			((NavigationController) a2).owner = function.owner;
			// When the window fires close, the listener pops the last entry of the stack, which is
			// not necessarily this window.
			OptRuntime.call2(method, methodThis, "close", a2, ctx, activation);

			// windowToOpen.navBarHidden = windowToOpen.navBarHidden || false
			a1 = ScriptRuntime.name(ctx, activation, "windowToOpen");
			a2 = ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, activation, "windowToOpen"), "navBarHidden", ctx, activation);
			if (!ScriptRuntime.toBoolean(a2)) a2 = Boolean.FALSE;
			ScriptRuntime.setObjectProp(a1, "navBarHidden", a2, ctx);

			a1 = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(thisObj, "windowStack", ctx), "length", ctx, activation);
			// Compares length with the number 1. After the first open the length is 1 and the else
			// branch runs; after a second open the length is 2 and this branch runs.
			if (!ScriptRuntime.shallowEq(a1, OptRuntime.oneObj)) {
				// platform dependent branch
				a2 = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, activation, "Ti"), "Platform", ctx, activation), "osname", ctx, activation);
				// On any osname other than "android", later windows are pushed through the
				// navGroup built for the first window, so open must already have run once on this
				// controller.
				if (!ScriptRuntime.shallowEq(a2, "android")) {
					method = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(thisObj, "navGroup", ctx), "open", ctx, activation);
					methodThis = ScriptRuntime.lastStoredScriptable(ctx);
					OptRuntime.call1(method, methodThis, ScriptRuntime.name(ctx, activation, "windowToOpen"), ctx, activation);
				}
				else {
					// On Android each later window is simply opened by itself.
					OptRuntime.callProp0(ScriptRuntime.name(ctx, activation, "windowToOpen"), "open", ctx, activation);
				}
			}
			else {
				// first window of the stack
				a2 = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, activation, "Ti"), "Platform", ctx, activation), "osname", ctx, activation);
				// navGroup is stored on the controller so later open calls and home can use it,
				// while containerWindow stays a local of this call.
				if (!ScriptRuntime.shallowEq(a2, "android")) {
					// wrap it in a navigation group inside a container window
					method = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, activation, "Ti"), "UI", ctx, activation), "iPhone", ctx, activation), "createNavigationGroup", ctx, activation);
					methodThis = ScriptRuntime.lastStoredScriptable(ctx);
					a1 = ScriptRuntime.newObjectLiteral(new Object[] {"window"}, new Object[] {ScriptRuntime.name(ctx, activation, "windowToOpen")}, new int[] {0}, ctx, activation);
					ScriptRuntime.setObjectProp((Object) thisObj, "navGroup", OptRuntime.call1(method, methodThis, a1, ctx, activation), ctx);
					ScriptRuntime.setName(ScriptRuntime.bind(ctx, activation, "containerWindow"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, activation, "Ti"), "UI", ctx, activation), "createWindow", ctx, activation), ctx, activation, "containerWindow");
					method = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(ctx, activation, "containerWindow"), "add", ctx, activation);
					methodThis = ScriptRuntime.lastStoredScriptable(ctx);
					OptRuntime.call1(method, methodThis, ScriptRuntime.getObjectProp(thisObj, "navGroup", ctx), ctx, activation);
					OptRuntime.callProp0(ScriptRuntime.name(ctx, activation, "containerWindow"), "open", ctx, activation);
				}
				else {
					// Only the Android root window gets exitOnClose, which tells Titanium to exit
					// the app when that window closes.
					ScriptRuntime.setObjectProp(ScriptRuntime.name(ctx, activation, "windowToOpen"), "exitOnClose", Boolean.TRUE, ctx);
					OptRuntime.callProp0(ScriptRuntime.name(ctx, activation, "windowToOpen"), "open", ctx, activation);
				}
			}

			return org.mozilla.javascript.Undefined.instance;
		}
		finally {
			ScriptRuntime.exitActivationFunction(ctx);
		}
	} 


	// top-level script: registers com.renronex.vita143.js.NavigationController and its prototype methods
	private static Object runScript(NavigationController function, org.mozilla.javascript.Context ctx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] inputArgs){

		// initScript sets up the script's top-level declarations in scope; exports must already be
		// defined there, or the name lookup below throws a ReferenceError.
		ScriptRuntime.initScript(function,thisObj,ctx,scope,false);
		Object a1, a2;

		a1 = ScriptRuntime.name(ctx, scope, "exports");
		a2 = new NavigationController(scope, ctx, 1);
		((NavigationController) a2).owner = function;
		ScriptRuntime.setObjectProp(a1, "NavigationController", a2, ctx);
		// The prototype is read back from the constructor just stored, so open and home are shared
		// by every controller built with it.
		a2 = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, scope, "exports"), "NavigationController", ctx, scope), "prototype", ctx, scope);
		a1 = new NavigationController(scope, ctx, 2);
		((NavigationController) a1).owner = function;
		ScriptRuntime.setObjectProp(a2, "open", a1, ctx);
		a2 = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, scope, "exports"), "NavigationController", ctx, scope), "prototype", ctx, scope);
		a1 = new NavigationController(scope, ctx, 4);
		((NavigationController) a1).owner = function;
		// The top-level script's result is the value of this last assignment, which is the home
		// function.
		return ScriptRuntime.setObjectProp(a2, "home", a1, ctx);
	}
	// close listener: that.windowStack.pop()
	private static Object closeWindow(NavigationController function, org.mozilla.javascript.Context ctx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] inputArgs) {
		org.mozilla.javascript.Scriptable parentScope = function.getParentScope();

		// Resolves that through the parent scope, which is open's activation, and pops whichever
		// entry is last on that controller's live stack.
		OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(ctx, parentScope, "that"), "windowStack", ctx, parentScope), "pop", ctx, parentScope);

		return org.mozilla.javascript.Undefined.instance;
	} 
	// prototype.home(): closes every window above the root one
	private static Object goHome(NavigationController function, org.mozilla.javascript.Context ctx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] inputArgs) {
		org.mozilla.javascript.Scriptable parentScope = function.getParentScope();
		Object windows, length;
		Double i;
		Callable method;
		org.mozilla.javascript.Scriptable methodThis;

		// windows = this.windowStack.concat([])
		method = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(thisObj, "windowStack", ctx), "concat", ctx, parentScope);
		methodThis = ScriptRuntime.lastStoredScriptable(ctx);
		// concat([]) makes a shallow copy, so the loop walks a snapshot while close listeners pop
		// the live stack as windows close.
		windows = OptRuntime.call1(method, methodThis, OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, ctx, parentScope), ctx, parentScope);

		// Starts at index 1 so the root window at index 0 stays open. With three windows, i takes
		// the values 1 and 2 and two windows are closed. The length is read once, from the copy.
		i = OptRuntime.oneObj;
		length = ScriptRuntime.getObjectProp(windows, "length", ctx, parentScope);
		for (; ScriptRuntime.cmp_LT(i, length); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0))
		{
			// navGroup is checked on every pass. When it is set, which happens only on a
			// non-Android root, windows are closed through the group; otherwise each window closes
			// itself.
			if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(thisObj, "navGroup", ctx))) {
				method = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(thisObj, "navGroup", ctx), "close", ctx, parentScope);
				methodThis = ScriptRuntime.lastStoredScriptable(ctx);
				OptRuntime.call1(method, methodThis, ScriptRuntime.getObjectElem(windows, i, ctx, parentScope), ctx, parentScope);
			}
			else {
				OptRuntime.callProp0(ScriptRuntime.getObjectElem(windows, i, ctx, parentScope), "close", ctx, parentScope);
			}
		}

		// this.windowStack = [this.windowStack[0]]
		ScriptRuntime.setObjectProp((Object) thisObj, "windowStack", (Object) OptRuntime.newArrayLiteral(new Object[] {ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(thisObj, "windowStack", ctx), OptRuntime.zeroObj, ctx, parentScope)}, null, 0, ctx, parentScope), ctx);

		return org.mozilla.javascript.Undefined.instance;
	}

	/**
	 * Id 0 makes this the top-level script; main uses this constructor.
	 */
	public NavigationController() {
		functionId = 0;
	}

	/**
	 * Every id ends in initScriptFunction with scope as the parent scope; the switch only picks
	 * which helper does that.
	 */
	public NavigationController(org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Context cx, int id) {
		functionId = id;
		switch (id) {
			default : {
				initDefault(cx, scope);
				break;
			}
			case 2 : {
				initOpen(cx, scope);
				break;
			}
			case 3 : {
				initClose(cx, scope);
				break;
			}
			case 4 : {
				initHome(cx, scope);
				break;
			}
		}
	}

	private final void initDefault(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initOpen(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initClose(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	private final void initHome(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	public static void main(String[] args) {
		// Hands the top-level script object and the command-line arguments to TiScriptRunner.
		org.appcelerator.titanium.TiScriptRunner.main(new NavigationController(), args);
	}

	@Override
	public final Object call(org.mozilla.javascript.Context ctx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
		Object result;
		// On the outermost entry, doTopCall sets up a top call and calls back into this method,
		// which then takes the switch below.
		if (!org.mozilla.javascript.ScriptRuntime.hasTopCall(ctx))
		result = org.mozilla.javascript.ScriptRuntime.doTopCall(this, ctx, scope, thisObj, args);
		else {
			switch (functionId) {
				case 1 : {
					result = initWindowStack(this, ctx, scope, thisObj, args);
					break;
				}
				case 2 : {
					result = openWindow(this, ctx, scope, thisObj, args);
					break;
				}
				case 3 : {
					result = closeWindow(this, ctx, scope, thisObj, args);
					break;
				}
				case 4 : {
					result = goHome(this, ctx, scope, thisObj, args);
					break;
				}
				default : {
					result = runScript(this, ctx, scope, thisObj, args);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final Object exec(org.mozilla.javascript.Context ctx, org.mozilla.javascript.Scriptable scope) {
		// Runs the top-level body with scope as both the scope and this, and with null arguments.
		return call(ctx, scope, scope, null);
	}

	@Override
	public int getLanguageVersion() {
		return 0;
	}

	@Override
	public String getFunctionName() {
		// Every id reports an empty function name.
		switch (functionId) {
			case 1 : return "";
			case 2 : return "";
			case 3 : return "";
			case 4 : return "";
		}
		return "";
	}

	@Override
	public int getParamCount() {
		// Only open declares a parameter, windowToOpen.
		switch (functionId) {
			case 2: return 1;
		}
		return 0;
	}

	@Override
	public int getParamAndVarCount() {
		// open and home each report three slots: open has one parameter and two locals, and home
		// has three locals, all named by getParamOrVarName.
		switch (functionId) {
			case 2: return 3;
			case 4: return 3;
		}
		return 0;
	}

	@Override
	public boolean getParamOrVarConst(int index) {
		// None of the slots is const, whatever the id or index.
		switch (functionId) {
			case 2 : {
				switch (index) {
				}
				return false;
			}
			case 4 : {
				switch (index) {
				}
				return false;
			}
		}
		return false;
	}

	@Override
	public String getParamOrVarName(int index) {
		// Index 0 and any index out of range fall to default and get the first name; ids other
		// than 2 and 4 get null.
		switch (functionId) {
			case 2 : {
				switch (index) {
					default: return "windowToOpen";
					case 1: return "that";
					case 2: return "containerWindow";
				}
			}
			case 4 : {
				switch (index) {
					default: return "windows";
					case 1: return "i";
					case 2: return "l";
				}
			}
		}
		return null;
	}

}
