package com.renronex.vita143;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ti.modules.titanium.ui.UIModule;

/** The start command (see README): launches the app on the sample data and prints what its open windows hold. */
@RunWith(RobolectricTestRunner.class)
public class Vita143Start
{
	@Test
	public void start()
	{
		AppDriver.setting("ti.facebook.data", "stubs/data/facebook.json");
		AppDriver.launch();
		System.out.println(((UIModule) AppDriver.module("UI")).describe());
	}
}
