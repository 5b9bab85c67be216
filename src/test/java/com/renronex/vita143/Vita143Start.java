package com.renronex.vita143;

import java.io.IOException;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ti.modules.titanium.ui.UIModule;
import webapi.LocalApiServer;

/**
 * The start command (see README): launches the app on the sample data in stubs/data, with the
 * local API server standing in for the web services, and prints what its open windows hold.
 */
@RunWith(RobolectricTestRunner.class)
public class Vita143Start
{
	@Test
	public void start() throws IOException
	{
		// Runs as a test so that Robolectric supplies Android. Paths are relative to the working
		// directory.
		LocalApiServer server = new LocalApiServer(Paths.get("stubs/data"), 0);
		try {
			AppDriver.setting("ti.network.redirect", server.baseUrl());
			AppDriver.setting("ti.facebook.data", "stubs/data/facebook.json");
			AppDriver.launch();
			System.out.println(((UIModule) AppDriver.module("UI")).describe());
		} finally {
			// The server is stopped even when launch() throws.
			server.stop();
		}
	}
}
