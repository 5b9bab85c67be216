/*
 * Stand-in for the mobile framework's Titanium.UI module. Views, windows, tables and dialogs are
 * plain proxies that keep their properties, children and listeners; nothing is drawn. The open
 * windows are kept in order (top last) and can be listed as an indented text tree.
 */
package ti.modules.titanium.ui;

import java.util.ArrayList;
import java.util.List;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFunction;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class UIModule extends TiModule
{
	private static final String[] TYPES = {"Window", "View", "Label", "Button", "ImageView", "TableView",
		"TableViewRow", "WebView", "ActivityIndicator", "AlertDialog", "TextField", "ScrollView"};
	private static final String[] SHOWN = {"title", "text", "message", "url", "html"};

	private final List<TiProxy> openWindows = new ArrayList<>();
	private Scriptable prototype;

	public UIModule(TiContext context)
	{
		super(context);
		for (String type : TYPES) {
			// Only these twelve types can be created; other Titanium factories, such as
			// createTabGroup, are absent.
			function("create" + type, (cx, self, args) -> createProxy(type, TiFunction.arg(args, 0)));
		}
		put("PORTRAIT", this, 1);
		put("TEXT_AUTOCAPITALIZATION_NONE", this, 0);
		put("INPUT_BORDERSTYLE_ROUNDED", this, 3);
		put("iPhone", this, context.newObject(
			"ActivityIndicatorStyle", context.newObject("BIG", 1),
			"RowAnimationStyle", context.newObject("DOWN", 4)));
	}

	@Override
	protected Scriptable proxyPrototype()
	{
		if (prototype == null) {
			Scriptable scope = context.getScope();
			prototype = context.newObject(
				"show", new TiFunction(scope, (cx, self, args) -> {
					TiProxy proxy = (TiProxy) self;
					if ("AlertDialog".equals(proxy.getType())) {
						context.showAlert(proxy.getProperty("title"), proxy.getProperty("message"));
					}
					proxy.put("visible", proxy, true);
					return null;
				}),
				"hide", new TiFunction(scope, (cx, self, args) -> {
					self.put("visible", self, false);
					return null;
				}),
				"open", new TiFunction(scope, (cx, self, args) -> {
					if (!openWindows.contains(self)) {
						openWindows.add((TiProxy) self);
					}
					return null;
				}),
				"close", new TiFunction(scope, (cx, self, args) -> {
					close((TiProxy) self);
					return null;
				}),
				"setData", new TiFunction(scope, (cx, self, args) -> {
					self.put("data", self, args[0]);
					return null;
				}),
				"blur", new TiFunction(scope, (cx, self, args) -> null));
			prototype.setPrototype(super.proxyPrototype());
		}
		return prototype;
	}

	private void close(TiProxy window)
	{
		if (openWindows.remove(window)) {
			window.fire("close", context.newObject());
			if (Context.toBoolean(window.getProperty("exitOnClose"))) {
				context.getCurrentActivity().finish();
			}
		}
	}

	public List<TiProxy> getOpenWindows()
	{
		return openWindows;
	}

	/** The open windows, top last, as an indented tree of types and the texts they show. */
	public String describe()
	{
		StringBuilder out = new StringBuilder();
		for (TiProxy window : openWindows) {
			describe(window, 0, out);
		}
		return out.toString();
	}

	private static void describe(TiProxy proxy, int depth, StringBuilder out)
	{
		out.append("  ".repeat(depth)).append(proxy.getType());
		for (String name : SHOWN) {
			Object value = proxy.getProperty(name);
			if (value != null && value != Context.getUndefinedValue()) {
				out.append(' ').append(name).append("=\"").append(Context.toString(value)).append('"');
			}
		}
		out.append('\n');
		for (Object child : proxy.getChildren()) {
			if (child instanceof TiProxy) {
				describe((TiProxy) child, depth + 1, out);
			}
		}
	}
}
