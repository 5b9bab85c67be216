/* Stand-in for the mobile framework's runtime: a native function that scripts can call. */
package org.appcelerator.titanium;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

public class TiFunction extends BaseFunction
{
	public interface Body
	{
		Object call(Context cx, Scriptable thisObj, Object[] args);
	}

	private final Body body;

	public TiFunction(Scriptable scope, Body body)
	{
		this.body = body;
		ScriptRuntime.setFunctionProtoAndParent(this, scope);
	}

	@Override
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Object result = body.call(cx, thisObj, args);
		return result == null ? Context.getUndefinedValue() : result;
	}

	/** The argument at index, or undefined when the script passed fewer. */
	public static Object arg(Object[] args, int index)
	{
		return index < args.length ? args[index] : Context.getUndefinedValue();
	}
}
