/*
 * Stand-in for the mobile framework's runtime: a script object (view, window, button, client ...)
 * that keeps every property written to it, its children, its parent and its event listeners.
 * Nothing is drawn.
 */
package org.appcelerator.titanium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;

public class TiProxy extends ScriptableObject
{
	private final String type;
	private TiProxy parentView;
	private final List<TiProxy> children = new ArrayList<>();
	private final Map<String, List<Callable>> listeners = new HashMap<>();

	public TiProxy(String type, Scriptable scope, Scriptable prototype)
	{
		this.type = type;
		setParentScope(scope);
		setPrototype(prototype);
	}

	/** The methods every proxy has: add, addEventListener and fireEvent. */
	public static Scriptable basePrototype(Scriptable scope)
	{
		ScriptableObject proto = (ScriptableObject) Context.getCurrentContext().newObject(scope);
		proto.put("add", proto, new TiFunction(scope, (cx, self, args) -> {
			TiProxy child = (TiProxy) args[0];
			((TiProxy) self).children.add(child);
			child.parentView = (TiProxy) self;
			return null;
		}));
		proto.put("addEventListener", proto, new TiFunction(scope, (cx, self, args) -> {
			((TiProxy) self).addEventListener((String) args[0], (Callable) args[1]);
			return null;
		}));
		proto.put("fireEvent", proto, new TiFunction(scope, (cx, self, args) -> {
			Object data = TiFunction.arg(args, 1);
			((TiProxy) self).fire(Context.toString(args[0]), data instanceof Scriptable ? (Scriptable) data : cx.newObject(scope));
			return null;
		}));
		return proto;
	}

	@Override
	public String getClassName()
	{
		return type;
	}

	public String getType()
	{
		return type;
	}

	/** The views added to this proxy and, for a table, the rows of its data. */
	public List<Object> getChildren()
	{
		List<Object> below = new ArrayList<>(children);
		Object data = getProperty("data");
		if (data instanceof Scriptable) {
			below.addAll(elements((Scriptable) data));
		}
		return below;
	}

	/** The property as a script reads it: undefined when it was never set. */
	public Object getProperty(String name)
	{
		Object value = ScriptableObject.getProperty(this, name);
		return value == NOT_FOUND ? Context.getUndefinedValue() : value;
	}

	/** Rows handed to a table as its data get the table as their parent, so clicks reach it. */
	@Override
	public void put(String name, Scriptable start, Object value)
	{
		super.put(name, start, value);
		if ("data".equals(name) && value instanceof Scriptable) {
			for (Object row : elements((Scriptable) value)) {
				if (row instanceof TiProxy) {
					((TiProxy) row).parentView = this;
				}
			}
		}
	}

	public List<Callable> getListeners(String eventType)
	{
		return listeners.getOrDefault(eventType, new ArrayList<>());
	}

	public void addEventListener(String eventType, Callable listener)
	{
		listeners.computeIfAbsent(eventType, k -> new ArrayList<>()).add(listener);
	}

	/** Calls this proxy's listeners of eventType with the event, its type and source filled in. */
	public void fire(String eventType, Scriptable event)
	{
		Context cx = Context.enter();
		try {
			if (!ScriptableObject.hasProperty(event, "source")) {
				ScriptableObject.putProperty(event, "source", this);
			}
			ScriptableObject.putProperty(event, "type", eventType);
			for (Callable listener : new ArrayList<>(getListeners(eventType))) {
				listener.call(cx, getParentScope(), this, new Object[] {event});
			}
		} finally {
			Context.exit();
		}
	}

	/**
	 * A tap on this proxy: a view with touchEnabled false passes it to its parent; the click bubbles
	 * from the view that takes it through its parents, with the row when it passes a table.
	 */
	public void click()
	{
		TiProxy source = this;
		while (Boolean.FALSE.equals(source.getProperty("touchEnabled")) && source.parentView != null) {
			source = source.parentView;
		}
		Context cx = Context.enter();
		try {
			Scriptable event = cx.newObject(getParentScope());
			ScriptableObject.putProperty(event, "source", source);
			TiProxy from = null;
			for (TiProxy node = source; node != null; from = node, node = node.parentView) {
				Object data = node.getProperty("data");
				if (from != null && data instanceof Scriptable) {
					int index = elements((Scriptable) data).indexOf(from);
					if (index >= 0) {
						ScriptableObject.putProperty(event, "index", index);
						ScriptableObject.putProperty(event, "row", from);
						ScriptableObject.putProperty(event, "rowData", from);
					}
				}
				node.fire("click", event);
			}
		} finally {
			Context.exit();
		}
	}

	public static List<Object> elements(Scriptable array)
	{
		List<Object> list = new ArrayList<>();
		Object length = ScriptableObject.getProperty(array, "length");
		for (int i = 0; length instanceof Number && i < ((Number) length).intValue(); i++) {
			list.add(ScriptableObject.getProperty(array, i));
		}
		return list;
	}
}
