package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.upay.server.UPayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends GameTestBase {

	@Test
	public void initSendsTheActivationEvent() throws Exception {
		initSdk();
		await(() -> events("4").size() == 1);
		JsonObject event = events("4").get(0);
		assertEquals("1001", event.get("appId").getAsString());
		assertEquals("2001", event.get("cpId").getAsString());
		assertEquals("10022", event.get("channelId").getAsString());
	}

	@Test
	public void eventSentWhileTheServerIsDownIsSentAndDeletedAtTheNextInit() throws Exception {
		UPayServer.stop();
		initSdk();
		await(() -> storedEvents() == 1);

		server = UPayServer.start();
		initSdk();
		// the stored activation and the new one
		await(() -> events("4").size() == 2 && storedEvents() == 0);
	}

	private long storedEvents() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("tempdata.db"), null);
		try {
			return db.rawQuery("select * from TempDataTB", null).getCount();
		} catch (RuntimeException noTableYet) {
			return -1;
		} finally {
			db.close();
		}
	}
}
