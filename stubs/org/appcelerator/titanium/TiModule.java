/* Stand-in for the mobile framework's runtime: a module, bound into scripts as Titanium.<Name>. */
package org.appcelerator.titanium;

import org.mozilla.javascript.Context;

public abstract class TiModule extends TiProxy
{
	protected final TiContext context;

	protected TiModule(TiContext context)
	{
		super("Module", context.getScope(), context.getBasePrototype());
		this.context = context;
		context.bind(getClass().getSimpleName().replaceFirst("Module$", ""), this);
	}

	protected void function(String name, TiFunction.Body body)
	{
		put(name, this, new TiFunction(context.getScope(), body));
	}

	/** A proxy of the given type with the base methods and the properties of a script object. */
	protected TiProxy createProxy(String type, Object props)
	{
		TiProxy proxy = new TiProxy(type, context.getScope(), proxyPrototype());
		context.copyProperties(props, proxy);
		return proxy;
	}

	protected org.mozilla.javascript.Scriptable proxyPrototype()
	{
		return context.getBasePrototype();
	}

	protected static String string(Object value)
	{
		return Context.toString(value);
	}
}
