package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalritra.sdk.upay_inland.base.upaytopcore.CrashHandler;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.upay.server.UPayServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The log upload keeps the first application context, as a process has one: its test runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

	@Test
	public void crashWithNowhereToKeepItStillReachesTheDefaultHandler() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a file stands where the crash folder's parent goes
		new File(Environment.getExternalStorageDirectory(), "UPSDK").createNewFile();
		List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		CrashHandler handler = new CrashHandler();
		Thread.setDefaultUncaughtExceptionHandler(previous);
		IllegalStateException boom = new IllegalStateException("boom");
		handler.uncaughtException(Thread.currentThread(), boom);
		assertEquals(List.of(boom), passedOn);
	}
}
