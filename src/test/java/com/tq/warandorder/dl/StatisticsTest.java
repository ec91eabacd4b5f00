/*
 * Checks event 4, which init sends, and the app, cp and channel ids it carries. It also checks the
 * event is still sent without writable storage or a looked-up address. When the server is down,
 * the event is stored instead, then sent and deleted at the next init.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;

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
	public void activationIsSentWithoutWritableStorageOrAnAddressInTheLookupAnswer() throws Exception {
		// With the device-id folder blocked and an address lookup that holds no address, event 4
		// is still sent, with deviceId as the text null.
		blockDeviceIdFolder();
		answerAddressLookups("var returnCitySN = unknown;");
		initSdk();
		await(() -> events("4").size() == 1);
		assertEquals("null", events("4").get(0).get("deviceId").getAsString());
	}

	@Test
	public void eventSentWhileTheServerIsDownIsSentAndDeletedAtTheNextInit() throws Exception {
		// With the server stopped, the event is stored instead of being sent.
		UPayServer.stop();
		initSdk();
		await(() -> storedEvents("4") == 1);

		// The server field is replaced so that later reads go to the restarted server.
		server = UPayServer.start();
		initSdk();
		// the stored activation and the new one
		await(() -> events("4").size() == 2 && storedEvents("4") == 0);
	}
}
