/* Stand-in for the mobile framework's runtime: runs compiled scripts inside the running application. */
package org.appcelerator.titanium;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

public final class TiScriptRunner
{
	private TiScriptRunner()
	{
	}

	public static Object run(Script script, Scriptable scope)
	{
		Context cx = Context.enter();
		try {
			return script.exec(cx, scope);
		} finally {
			Context.exit();
		}
	}

	/** Entry point of every compiled script's main: runs it as a module of the running app. */
	public static void main(Script script, String[] args)
	{
		TiApplication app = TiApplication.getInstance();
		if (app == null || app.getRootContext() == null) {
			System.err.println("No application is running to run " + script.getClass().getName() + " in.");
			System.exit(1);
		}
		run(script, app.getRootContext().newModuleScope());
	}
}
