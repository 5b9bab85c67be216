/*
 * Builds a Titanium screen that lists a Facebook page's photo albums, running each JavaScript
 * function body as a static method of one Rhino NativeFunction class chosen by an integer id.
 * Running the script (id 0) publishes function 1 on exports; calling function 1 builds the window,
 * table, activity indicator and login button, registers the row-click handler (id 4), then runs
 * getAlbumCovers (id 2). That function sends a Graph API album request whose callback (id 3) fills
 * the table with one row per album, and a row tap opens a photoalbum view through navController.
 * Nested functions reach the shared UI objects by name, through the scope chain that starts at
 * createMainWindow's activation.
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
 * One class stands for the script and all four of its functions; the id set at construction
 * decides which body call runs and which parameter and variable metadata Rhino sees.
 */
public class photoalbumWindow extends NativeFunction implements Script
{
	/**
	 * Image size for each album cover, passed as the image view's width and height.
	 */
	private static Integer IMAGE_WIDTH = 100;
	private static Integer IMAGE_HEIGHT = 70;
	/**
	 * The label sits 10 from the row top and starts at 110, which is 10 past the right edge of the
	 * cover image (left 0, width 100).
	 */
	private static Integer LABEL_TOP = 10;
	private static Integer LABEL_LEFT = 110;
	/**
	 * Length of the "aid=" marker that onAlbumClick skips before taking the album id.
	 */
	private static Integer AID_PREFIX_LENGTH = 4;

	/**
	 * Every nested function created below copies this from its creator, so all of them share the
	 * owner set in runScript.
	 */
	private photoalbumWindow owner;
	/**
	 * 0 means the top-level script; 1 to 4 select createMainWindow, loadAlbumCovers,
	 * onAlbumsLoaded and onAlbumClick in call.
	 */
	private int id;

	/**
	 * Body of function 1. Its first argument becomes navController, because parameter 0 of id 1
	 * has that name. It returns the built window.
	 */
	private static Object createMainWindow(photoalbumWindow function, Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// The activation defines the six names listed by getParamOrVarName for id 1. Later bind
		// calls therefore find mainWindow, tableview and the other names here, and nested
		// functions that use this scope as parent can read them.
		Scriptable localScope = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(ctx, localScope);
		try {
			photoalbumWindow fn;
			Object[] tmpArgs;
			Scriptable tmpResult;

			// Id 2 reports the name "getAlbumCovers" from getFunctionName, so initFunction binds
			// it under that name in this activation, where callName0 later finds it.
			fn = new photoalbumWindow(localScope, ctx, 2);
			// The owner must be copied by hand on every nested function, because the
			// constructor does not set it.
			fn.owner = function.owner;

			// declare the nested getAlbumCovers function
			OptRuntime.initFunction(fn, 1, localScope, ctx);

			// set "appid" on Titanium.Facebook
			ScriptRuntime.setObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(ctx, localScope, "Titanium"),
					"Facebook",
					ctx,
					localScope),
				"appid",
				"YOUR_FACEBOOK_APP_ID",
				ctx);

			// The permissions list goes in as a plain JavaScript array; the null argument means
			// the literal has no skipped (hole) indices.
			ScriptRuntime.setObjectProp(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(ctx, localScope, "Titanium"),
					"Facebook",
					ctx,
					localScope),
				"permissions",
				OptRuntime.newArrayLiteral(

					new Object[] {
						"publish_stream",
						"read_stream",
						"user_photos",
						"friends_photos"
					},

					null,

					0,
					ctx,
					localScope),
				ctx);

			// set "mainWindow"
			ScriptRuntime.setName(ScriptRuntime.bind(ctx, localScope, "mainWindow"),
				OptRuntime.call1(

					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(ctx, localScope, "Ti"),
							"UI",
							ctx,
							localScope),
						"createWindow",
						ctx,
						localScope),

					ScriptRuntime.lastStoredScriptable(ctx),

					ScriptRuntime.newObjectLiteral(

						new Object[] {
							"title",
							"backgroundImage"
						},

						new Object[] {
							"ExamplePage Facebook Album",
							"bg.png"
						},

						new int[] {
							0,
							0
						},
						ctx,
						localScope),
					ctx,
					localScope),
				ctx, localScope, "mainWindow");

			// set "tableview"
			ScriptRuntime.setName(ScriptRuntime.bind(ctx, localScope, "tableview"),
				OptRuntime.call1(

					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(ctx, localScope, "Ti"),
							"UI",
							ctx,
							localScope),
						"createTableView",
						ctx,
						localScope),

					ScriptRuntime.lastStoredScriptable(ctx),

					ScriptRuntime.newObjectLiteral(

						new Object[] {
							"backgroundColor",
							"rowBackgroundColor"
						},

						new Object[] {
							"transparent",
							"white"
						},

						new int[] {
							0,
							0
						},
						ctx,
						localScope),
					ctx,
					localScope),
				ctx, localScope, "tableview");

			// set "activityIndicator"
			ScriptRuntime.setName(ScriptRuntime.bind(ctx, localScope, "activityIndicator"),
				OptRuntime.call1(

					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(ctx, localScope, "Ti"),
							"UI",
							ctx,
							localScope),
						"createActivityIndicator",
						ctx,
						localScope),

					ScriptRuntime.lastStoredScriptable(ctx),

					ScriptRuntime.newObjectLiteral(

						new Object[] {
							"message"
						},

						new Object[] {
							" Loading..."
						},

						new int[] {
							0
						},
						ctx,
						localScope),
					ctx,
					localScope),
				ctx, localScope, "activityIndicator");

			// The login button comes from Ti.Facebook.createLoginButton called with no arguments
			// and is stored in the activation's fb_button variable.
			ScriptRuntime.setName(ScriptRuntime.bind(ctx, localScope, "fb_button"),
				OptRuntime.callProp0(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(ctx, localScope, "Ti"),
						"Facebook",
						ctx,
						localScope),
					"createLoginButton",
					ctx, localScope),
				ctx, localScope, "fb_button");

			// register the row click handler
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(ctx, localScope, "tableview"),
				"addEventListener",
				ctx,
				localScope);
			// lastStoredScriptable returns the this-object saved by the getPropFunctionAndThis
			// call just before, so it must be read before any other such lookup replaces it. The
			// nested calls elsewhere rely on Java's left-to-right argument order for the same
			// reason.
			tmpResult = ScriptRuntime.lastStoredScriptable(ctx);
			// The id 4 function becomes the click listener; its parent scope is this activation,
			// so it can see navController.
			tmpArgs = new Object[] {
				"click",
				new photoalbumWindow(localScope, ctx, 4) // ctor
			};

			((photoalbumWindow)tmpArgs[1]).owner = function.owner;

			// Calls tableview.addEventListener("click", handler) with tableview as this.
			OptRuntime.call2(
				addEventListener,
				tmpResult,
				tmpArgs[0],
				tmpArgs[1],
				ctx,
				localScope);

			// call getAlbumCovers()
			OptRuntime.callName0("getAlbumCovers",
				ctx,
				localScope);

			// The table is added to the window after the album request has been started; its rows
			// come later, when onAlbumsLoaded calls setData.
			OptRuntime.call1(

				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(ctx, localScope, "mainWindow"),
					"add",
					ctx,
					localScope),

				ScriptRuntime.lastStoredScriptable(ctx),

				ScriptRuntime.name(ctx, localScope, "tableview"),
				ctx,
				localScope);

			// The window is read back by name from the activation rather than kept in a Java
			// local.
			return ScriptRuntime.name(ctx, localScope, "mainWindow");
		}
		finally {
			// Pairs with enterActivationFunction so the context's current activation is restored
			// even when a step throws.
			ScriptRuntime.exitActivationFunction(ctx);
		}
	}

	/**
	 * Body of getAlbumCovers (id 2). It declares no parameters or variables (count 0), so every
	 * name it uses comes from createMainWindow's activation or from higher scopes.
	 */
	private static Object loadAlbumCovers(photoalbumWindow function, Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// This activation is the parent scope of the callback created below, which links the
		// callback's name lookups to the shared UI objects.
		Scriptable localScope = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(ctx, localScope);
		try {
			Object[] tmpArgs;
			Scriptable tmpResult;

			// The indicator is shown before the request; onAlbumsLoaded hides it.
			OptRuntime.callProp0(
				ScriptRuntime.name(ctx, localScope, "activityIndicator"),
				"show",
				ctx, localScope);

			OptRuntime.call1(

				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(ctx, localScope, "Ti"),
						"API",
						ctx, localScope),
					"debug",
					ctx, localScope),

				ScriptRuntime.lastStoredScriptable(ctx),

				"requesting album list",
				ctx,
				localScope);

			// args to requestWithGraphPath
			Callable requestWithGraphPath = ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(
					ScriptRuntime.name(ctx, localScope, "Titanium"),
					"Facebook",
					ctx,
					localScope),
				"requestWithGraphPath",
				ctx,
				localScope);
			// Holds Titanium.Facebook as the this-object for the requestWithGraphPath call below.
			tmpResult = ScriptRuntime.lastStoredScriptable(ctx);
			// Arguments are, in order, the graph path, a parameter object asking only for the
			// listed album fields, the HTTP method, and the id 3 callback.
			tmpArgs = new Object[] {
				"ExamplePage/albums",
				ScriptRuntime.newObjectLiteral(

					new Object[] {
						"fields"
					},

					new Object[] {
						"id,name,link,cover_photo,count,created_time"
					},

					new int[] {
						0
					},
					ctx, localScope),
				"GET",
				new photoalbumWindow(localScope, ctx, 3) // ctor
			};

			((photoalbumWindow)tmpArgs[3]).owner = function.owner;

			// callN passes all four array entries as separate arguments.
			OptRuntime.callN(
				requestWithGraphPath,
				tmpResult,
				tmpArgs,

				ctx, localScope);

			// Returns undefined.
			return Undefined.instance;
		}
		finally {
			ScriptRuntime.exitActivationFunction(ctx);
		}
	}

	/**
	 * Callback for the album request (id 3). It creates no activation of its own, so every name,
	 * including e's fields, is resolved through the parent scope chain from loadAlbumCovers.
	 */
	private static Object onAlbumsLoaded(photoalbumWindow function, Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable localScope = function.getParentScope();
		// A missing event argument is padded, so e becomes undefined rather than an index
		// error.
		Object e = ((args.length < 1) ? ScriptRuntime.padArguments(args, 1) : args)[0];

		// The album request has answered, so the indicator is hidden whatever the outcome.
		OptRuntime.callProp0(
			ScriptRuntime.name(ctx, localScope, "activityIndicator"),
			"hide",
			ctx, localScope);

		// On success e.result holds the JSON text, which is logged first and then parsed;
		// otherwise the else branch tells a cancel apart from a failure.
		if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(e, "success", ctx))) {
			OptRuntime.call1(

				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(ctx, localScope, "Ti"),
						"API",
						ctx,
						localScope),
					"debug",
					ctx, localScope),

				ScriptRuntime.lastStoredScriptable(ctx),

				ScriptRuntime.getObjectProp(e, "result", ctx,
						localScope),
				ctx, localScope);

			// A success with an empty or missing result builds no rows and leaves the table
			// unchanged.
			if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(e, "result", ctx))) {
				Object rows;
				Object json;
				Object tmp;
				Object row;
				Callable createImageView;
				Scriptable tmpResult;
				Object[] tmpArgs;
				Object[] tmpArgs1;
				Object coverPhoto;
				Object imageView;
				Object label;

				// Rows are collected in a JavaScript array so one setData call can replace the
				// whole table.
				rows = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, ctx, localScope);

				// Parses e.result and keeps only its data member, the album list.
				json = ScriptRuntime.getObjectProp(
							OptRuntime.call1(
								ScriptRuntime.getPropFunctionAndThis(
									ScriptRuntime.name(ctx, localScope, "JSON"),
									"parse",
									ctx, localScope),
								ScriptRuntime.lastStoredScriptable(ctx),
								ScriptRuntime.getObjectProp(e, "result", ctx, localScope), ctx,
								localScope),
							"data",
							ctx, localScope);

				// enumerate the keys of data
				tmp = ScriptRuntime.enumInit(json, ctx, 0);

				// for key in data
				while (ScriptRuntime.toBoolean(ScriptRuntime.enumNext(tmp))) {

						// set "x" on top scope
						ScriptRuntime.setName(ScriptRuntime.bind(ctx, localScope, "x"),
							ScriptRuntime.enumId(tmp, ctx),
							ctx, localScope, "x");

					// Logs each album as JSON, for example {"name":"Trip","count":12,...}.
					OptRuntime.call1(

						ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.getObjectProp(
								ScriptRuntime.name(ctx, localScope, "Ti"),
								"API",
								ctx,
								localScope),
							"debug",
							ctx, localScope),

						ScriptRuntime.lastStoredScriptable(ctx),

						OptRuntime.call1(

							ScriptRuntime.getPropFunctionAndThis(
								ScriptRuntime.name(ctx, localScope, "JSON"),
								"stringify",
								ctx,
								localScope),

							ScriptRuntime.lastStoredScriptable(ctx),

							ScriptRuntime.getObjectElem(json,
								ScriptRuntime.name(ctx, localScope, "x"), ctx, localScope),
							ctx,
							localScope),
						ctx, localScope);

					// objname and objlink are custom row properties; onAlbumClick reads them back
					// from the tapped row through e.source.
					row = OptRuntime.call1(

						ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.getObjectProp(
								ScriptRuntime.name(ctx, localScope, "Titanium"),
								"UI",
								ctx,
								localScope),
							"createTableViewRow",
							ctx,
							localScope),

						ScriptRuntime.lastStoredScriptable(ctx),

						ScriptRuntime.newObjectLiteral(

							new Object[] {
								"width",
								"height",
								"backgroundImage",
								"hasChild",
								"objname",
								"objlink",
							},

							new Object[] {
								"100%",
								"auto",
								"dashboardbg.png",
								Boolean.TRUE,
								ScriptRuntime.getObjectProp(
									ScriptRuntime.getObjectElem(json,
										ScriptRuntime.name(ctx, localScope, "x"), ctx, localScope),
									"name", ctx, localScope),
								ScriptRuntime.getObjectProp(
									ScriptRuntime.getObjectElem(json,
										ScriptRuntime.name(ctx, localScope, "x"), ctx, localScope),
									"link", ctx, localScope),
							},

							new int[] {
								0,
								0,
								0,
								0,
								0,
								0,
							},
							ctx,
							localScope),
						ctx, localScope);

					// args to createImageView
					createImageView = ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(ctx, localScope, "Ti"),
							"UI",
							ctx,
							localScope),
						"createImageView",
						ctx,
						localScope);
					// Keeps Ti.UI as the this-object for the createImageView call made after the
					// URL is built.
					tmpResult = ScriptRuntime.lastStoredScriptable(ctx);
					// Property names for the image view; they pair by index with the values in
					// tmpArgs1.
					tmpArgs = new Object[] {

						"image",

						"left",

						"width",

						"height",
					};

					// Reads the album's cover_photo id, which forms the image URL.
					coverPhoto = ScriptRuntime.getObjectProp(
						ScriptRuntime.getObjectElem(json,
							ScriptRuntime.name(ctx, localScope, "x"), ctx, localScope),
						"cover_photo",
						ctx,
						localScope);
					// albums without a cover photo use 0
					if (!ScriptRuntime.toBoolean(coverPhoto)) {
						// A missing cover id becomes 0, so the URL still has the form
						// ".../0/picture?...".
						coverPhoto = OptRuntime.zeroObj;
					}

					tmpArgs1 = new Object[] {
						ScriptRuntime.add(
							ScriptRuntime.add(
								(Object) ScriptRuntime.add(
									"https://graph.facebook.com/",
									coverPhoto),
								"/picture?access_token="),
							ScriptRuntime.getObjectProp(
								ScriptRuntime.getObjectProp(
									ScriptRuntime.name(ctx, localScope, "Ti"),
									"Facebook",
									ctx, localScope),
								"accessToken",
								ctx, localScope),
							ctx),

						OptRuntime.zeroObj,

						IMAGE_WIDTH,

						IMAGE_HEIGHT,
					};

					// Key i of tmpArgs goes with value i of tmpArgs1, giving {image: url, left: 0,
					// width: 100, height: 70}.
					imageView = OptRuntime.call1(
						createImageView,
						tmpResult,

						ScriptRuntime.newObjectLiteral(

							new Object[] {
								tmpArgs[0],
								tmpArgs[1],
								tmpArgs[2],
								tmpArgs[3],
							},

							new Object[] {
								tmpArgs1[0],
								tmpArgs1[1],
								tmpArgs1[2],
								tmpArgs1[3],
							},

							new int[] {
								0,
								0,
								0,
								0,
							},
							ctx,
							localScope),
						ctx, localScope);

					// The label text is String.format("%s (%d)", name, count); an album named
					// "Trip" with 12 photos reads "Trip (12)", in white, auto sized.
					label = OptRuntime.call1(

						ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.getObjectProp(
								ScriptRuntime.name(ctx, localScope, "Titanium"),
								"UI",
								ctx,
								localScope),
							"createLabel",
							ctx,
							localScope),

						ScriptRuntime.lastStoredScriptable(ctx),

						ScriptRuntime.newObjectLiteral(

							new Object[] {
								"text",
								"top",
								"left",
								"width",
								"color",
								"height"
							},

							new Object[] {
								OptRuntime.callN(

									ScriptRuntime.getPropFunctionAndThis(
										ScriptRuntime.name(ctx, localScope, "String"),
										"format",
										ctx,
										localScope),

									ScriptRuntime.lastStoredScriptable(ctx),

									new Object[] {
										"%s (%d)",
										ScriptRuntime.getObjectProp(
											ScriptRuntime.getObjectElem(json,
												ScriptRuntime.name(ctx, localScope, "x"), ctx, localScope),
											"name",
											ctx,
											localScope),
										ScriptRuntime.getObjectProp(
											ScriptRuntime.getObjectElem(json,
												ScriptRuntime.name(ctx, localScope, "x"), ctx, localScope),
											"count",
											ctx,
											localScope)
									},

									ctx, localScope),
								LABEL_TOP,
								LABEL_LEFT,
								"auto",
								"#fff",
								"auto"
							},

							new int[] {
								0,
								0,
								0,
								0,
								0,
								0
							},
							ctx,
							localScope),
						ctx, localScope);

					// The image is added before the label, so the label is the later child of the
					// row.
					OptRuntime.call1(

						ScriptRuntime.getPropFunctionAndThis(
							row,
							"add",
							ctx, localScope),

						ScriptRuntime.lastStoredScriptable(ctx),

						imageView,
						ctx,
						localScope);

					OptRuntime.call1(

						ScriptRuntime.getPropFunctionAndThis(
							row,
							"add",
							ctx, localScope),

						ScriptRuntime.lastStoredScriptable(ctx),

						label,
						ctx,
						localScope);

					// The row is only collected here; nothing is shown until setData after the
					// loop.
					OptRuntime.call1(

						ScriptRuntime.getPropFunctionAndThis(
							rows,
							"push",
							ctx, localScope),

						ScriptRuntime.lastStoredScriptable(ctx),

						row,
						ctx,
						localScope);
				} // end for
				// tableview.setData(rows)
				OptRuntime.call1(

					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.name(ctx, localScope, "tableview"),
						"setData",
						ctx,
						localScope),

					ScriptRuntime.lastStoredScriptable(ctx),

					rows,
					ctx,
					localScope);
			}
		} else {
			// A cancelled request logs a fixed message; any other failure logs e.result.
			if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(e, "cancelled", ctx))) {
				OptRuntime.call1(

					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(ctx, localScope, "Ti"),
							"API",
							ctx,
							localScope),
						"debug",
						ctx, localScope),

					ScriptRuntime.lastStoredScriptable(ctx),

					"user cancelled",
					ctx,
					localScope);
			} else {
				OptRuntime.call1(

					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.name(ctx, localScope, "Ti"),
							"API",
							ctx,
							localScope),
						"debug",
						ctx, localScope),

					ScriptRuntime.lastStoredScriptable(ctx),

					ScriptRuntime.getObjectProp(e, "result", ctx,
							localScope),
					ctx, localScope);
			}
		}
		// Returns undefined on every path.
		return Undefined.instance;
	}

	/**
	 * Click handler for the table (id 4). e.source is the tapped row, which carries the objname
	 * and objlink set in onAlbumsLoaded.
	 */
	private static Object onAlbumClick(photoalbumWindow function, Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable localScope = function.getParentScope();
		// Pads a missing event argument, as onAlbumsLoaded does.
		Object e = ((args.length < 1) ? ScriptRuntime.padArguments(args, 1) : args)[0];

		// Taps on a row with no objlink (a missing or empty link) are ignored.
		if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn( ScriptRuntime.getObjectProp(e, "source", ctx, localScope), "objlink", ctx))) {
			Object albumlink, st, albumid;

			albumlink = ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp(e, "source", ctx, localScope), "objlink", ctx, localScope);

			// st is the position of "aid=" in the link, or -1 when it is absent.
			st = OptRuntime.call1(

				ScriptRuntime.getPropFunctionAndThis(
					albumlink,
					"indexOf",
					ctx, localScope),

				ScriptRuntime.lastStoredScriptable(ctx),

				"aid=",
				ctx,
				localScope);

			// A link without "aid=" names no album, so the tap takes no action.
			if (ScriptRuntime.cmp_LT(st, OptRuntime.zeroObj)) return Undefined.instance;

			// The id is everything after "aid=". For example, "x?aid=42" gives index 2, then
			// substring(6) = "42".
			albumid = OptRuntime.call1(

				ScriptRuntime.getPropFunctionAndThis(
					albumlink,
					"substring",
					ctx, localScope),

				ScriptRuntime.lastStoredScriptable(ctx),

				ScriptRuntime.add(
					st, AID_PREFIX_LENGTH, ctx), // "aid=" is four chars long

				ctx,
				localScope);

			// Calls navController.open(new photoalbum(objname, albumid, navController)), passing
			// the same controller on so the opened view can navigate further.
			OptRuntime.call1(

				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.name(ctx, localScope, "navController"),
					"open",
					ctx, localScope),

				ScriptRuntime.lastStoredScriptable(ctx),

				ScriptRuntime.newObject(
					ScriptRuntime.name(ctx, localScope, "photoalbum"),
					ctx,
					localScope,

					new Object[] {
						ScriptRuntime.getObjectProp(
							ScriptRuntime.getObjectProp(e, "source", ctx, localScope),
							"objname",
							ctx,
							localScope),
						albumid,
						ScriptRuntime.name(ctx, localScope, "navController")
					}),
				ctx, localScope);
		}
		// Returns undefined whether or not a view was opened.
		return Undefined.instance;
	}

	/**
	 * The top-level script (id 0) only exports function 1, whose owner is the script instance
	 * itself. Its args are ignored.
	 */
	private static Object runScript(photoalbumWindow function, Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Sets up the script's top-level declarations in scope before exports is touched.
		ScriptRuntime.initScript(function, thisObj, ctx, scope, false);

		// exports must already exist in scope; the function is attached to it as the
		// photoalbumWindow property.
		Object exports = ScriptRuntime.name(ctx, scope, "exports");
		photoalbumWindow fn = new photoalbumWindow(scope, ctx, 1);
		fn.owner = function;

		// Returns the value stored, the id 1 function.
		return ScriptRuntime.setObjectProp(
			exports,
			"photoalbumWindow",
			fn,
			ctx);
	}

	/**
	 * The no-argument form has id 0, so call runs runScript; main uses it.
	 */
	public photoalbumWindow() {
		id = 0;
	}

	/**
	 * Every id other than 2, 3 and 4, including 1, goes through initFunction1; all four init
	 * methods make the same initScriptFunction call, which sets the parent scope used for name
	 * lookups.
	 */
	public photoalbumWindow(Scriptable scope, Context ctx, int id)
	{
		this.id = id;
		switch (id) {
			case 2 : initFunction2(ctx, scope);break;
			case 3 : initFunction3(ctx, scope);break;
			case 4 : initFunction4(ctx, scope);break;
			default : initFunction1(ctx, scope);break;
		}
	}

	private final void initFunction1(Context ctx, Scriptable scope)
	{
		initScriptFunction(ctx, scope);
	}

	private final void initFunction2(Context ctx, Scriptable scope)
	{
		initScriptFunction(ctx, scope);
	}

	private final void initFunction3(Context ctx, Scriptable scope)
	{
		initScriptFunction(ctx, scope);
	}

	private final void initFunction4(Context ctx, Scriptable scope)
	{
		initScriptFunction(ctx, scope);
	}

	/**
	 * Hands a script instance (id 0) to TiScriptRunner, which runs it with the given command-line
	 * arguments.
	 */
	public static void main(String[] args) {
		TiScriptRunner.main(new photoalbumWindow(), args);
	}

	/**
	 * Every entry point lands here.
	 */
	@Override
	public final Object call(Context ctx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// With no top-level call yet active, doTopCall sets one up and calls back into this
		// method, which then reaches the switch.
		if (!ScriptRuntime.hasTopCall(ctx)) {
			return ScriptRuntime.doTopCall(this, ctx, scope, thisObj, args);
		}

		// Unknown ids, and 0, run the script body.
		switch (id) {
			case 1: // createMainWindow
				return createMainWindow(this, ctx, scope, thisObj, args);
			case 2: // loadAlbumCovers
				return loadAlbumCovers(this, ctx, scope, thisObj, args);
			case 3: // onAlbumsLoaded
				return onAlbumsLoaded(this, ctx, scope, thisObj, args);
			case 4: // onAlbumClick
				return onAlbumClick(this, ctx, scope, thisObj, args);
			default: // runScript
				return runScript(this, ctx, scope, thisObj, args);
		}
	}

	/**
	 * Runs the script with the scope as both scope and this; the null args are fine because
	 * runScript ignores them.
	 */
	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		return call(cx, scope, scope, null);
	}

	/**
	 * Only id 2 is named, since it must be reachable as getAlbumCovers; the others are anonymous.
	 */
	@Override
	public String getFunctionName()
	{
		switch (id) {
			case 1: return ""; // createMainWindow
			case 2: return "getAlbumCovers"; // loadAlbumCovers
			case 3: return ""; // onAlbumsLoaded
			case 4: return ""; // onAlbumClick
		}
		return "";
	}

	/**
	 * 0 is Rhino's default language version.
	 */
	@Override
	public int getLanguageVersion()
	{
		return 0;
	}

	/**
	 * Counts match the names in getParamOrVarName: id 1 has navController plus five variables, id
	 * 3 has six, id 4 has four. Id 2 returns 0, so its activation holds no locals.
	 */
	@Override
	public int getParamAndVarCount()
	{
		switch (id) {
			case 1: return 6; // createMainWindow
			case 3: return 6; // onAlbumsLoaded
			case 4: return 4; // onAlbumClick
		}
		return 0;
	}

	/**
	 * Ids 1, 3 and 4 take one parameter, at index 0; the other names are local variables.
	 */
	@Override
	public int getParamCount()
	{
		switch (id) {
			case 1: return 1; // createMainWindow
			case 3: return 1; // onAlbumsLoaded
			case 4: return 1; // onAlbumClick
		}
		return 0;
	}

	/**
	 * Every parameter and variable is writable, which bind and setName need when createMainWindow
	 * assigns its UI objects.
	 */
	@Override
	public boolean getParamOrVarConst(int paramNum)
	{
		switch (id) {
			case 1: // createMainWindow
				switch (paramNum) {
					case 0: return false; // navController
					case 1: return false; // mainWindow
					case 2: return false; // tableview
					case 3: return false; // activityIndicator
					case 4: return false; // fb_button
					case 5: return false; // getAlbumCovers
				}
			case 3: // onAlbumsLoaded
				switch (paramNum) {
					case 0: return false; // e
					case 1: return false; // rows
					case 2: return false; // data
					case 3: return false; // row
					case 4: return false; // viewimage
					case 5: return false; // title
				}
			case 4: // onAlbumClick
				switch (paramNum) {
					case 0: return false; // e
					case 1: return false; // link
					case 2: return false; // st
					case 3: return false; // albumid
				}
		}
		return false;
	}

	/**
	 * Index 0, and any index out of range, maps to the parameter's name; ids 0 and 2 have no names
	 * and get null.
	 */
	@Override
	public String getParamOrVarName(int paramNum)
	{
		switch (id) {
			case 1: // createMainWindow
				switch (paramNum) {
					case 1: return "mainWindow";
					case 2: return "tableview";
					case 3: return "activityIndicator";
					case 4: return "fb_button";
					case 5: return "getAlbumCovers";
					default: return "navController";
				}
			case 3: // onAlbumsLoaded
				switch (paramNum) {
					case 1: return "rows";
					case 2: return "data";
					case 3: return "row";
					case 4: return "viewimage";
					case 5: return "title";
					default: return "e";
				}
			case 4: // onAlbumClick
				switch (paramNum) {
					case 1: return "link";
					case 2: return "st";
					case 3: return "albumid";
					default: return "e";
				}
		}
		return null;
	}
}
