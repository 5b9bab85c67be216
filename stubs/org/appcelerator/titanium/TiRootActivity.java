/* Stand-in for the mobile framework's runtime: the launcher activity that runs the app's "app" script. */
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

public class TiRootActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TiContext context = ((TiApplication) getApplication()).getRootContext();
		context.setCurrentActivity(this);
		TiScriptRunner.run(context.loadScript("app"), context.getScope());
	}
}
