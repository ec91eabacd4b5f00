package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.upay.server.UPayServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest extends GameTestBase {

	@Test
	public void crashIsKeptUntilTheServerTakesItAtALaterStart() throws Exception {
		initSdk();
		Thread game = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		game.start();
		game.join();
		File logs = new File(activity.getFilesDir(), "USDKLOG");
		assertEquals(1, logs.listFiles().length);

		// the next start, with the server down: the log stays
		UPayServer.stop();
		UPayGameSDK.getInstance().initApplication(activity.getApplication(), false);
		Thread.sleep(1000);
		assertEquals(1, logs.listFiles().length);

		// and the start after, with the server up: uploaded, then deleted
		server = UPayServer.start();
		UPayGameSDK.getInstance().initApplication(activity.getApplication(), false);
		await(() -> server.logs.size() == 1 && logs.listFiles().length == 0);
		assertTrue(server.logs.get(0).get("logMsg").getAsString().contains("boom"));
		assertEquals("1001", server.logs.get(0).get("appId").getAsString());
	}
}
