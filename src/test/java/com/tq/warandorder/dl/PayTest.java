/*
 * Tests payment through the SDK. The order goes to the local server, then to the Downjoy payment
 * dialog, and the dialog's answer becomes onPaySuccess or onPayFail. Tests enter a zone first,
 * because the dialog takes its zone from the submitted role data. One RSA key pair per test
 * instance supplies the order keys and also decrypts the report the server received. A second pay
 * within two seconds is dropped, so every test ends by moving the main looper past that window.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.downjoy.Downjoy;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.upay.server.UPayServer;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestBase {
	/**
	 * The public half goes into every order. The private half signs the valid orders and decrypts
	 * the server's stored report.
	 */
	private final KeyPair keys = generateKeys();

	@After
	public void letTheTwoSecondGuardPass() {
		// Moves past the two-second window in which a further pay is dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void paidOrderReportsTheServersOrderId() throws Exception {
		UserOrder order = order(keys.getPrivate().getEncoded());
		enterZone();
		// Downjoy answers the next payment dialog as paid (2000). Without this call it answers
		// 2001.
		Downjoy.getInstance().payNext();
		pay(order);
		// Waits for both the game callback and event 3, because the transId is read from the event
		// and the callback is checked against it.
		await(() -> callbacks.size() == 1 && events("3").size() == 1);
		String transId = events("3").get(0).get("transId").getAsString();
		assertEquals("onPaySuccess:" + transId, callbacks.get(0));
		// The order amount 6.125 reaches the dialog as 6.13f, so the SDK rounds to two decimals,
		// with the half going up, before the call.
		assertEquals(6.13f, Downjoy.getInstance().lastPayment[0]);
		// The zone id s1 comes from the role data that enterZone submitted.
		assertEquals("s1", Downjoy.getInstance().lastPayment[3]);
		// The server's stored order carries encryptedData, which decrypt opens with the test's
		// private key.
		JsonObject reported = decrypt(server.orders.get(0).get("encryptedData"));
		assertEquals(transId, reported.get("transId").getAsString());
		// The notify URL reaches the server with SI- in front of it.
		assertEquals("SI-http://game.example/notify", reported.get("noticeUrl").getAsString());
	}

	@Test
	public void unpaidOrderWithTheManifestKeyFails() throws Exception {
		// Puts the private key in manifest metadata, as Base64 of its encoded form, instead of on
		// the order.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("SDK_RSAPRIVATEKEY",
						Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		enterZone();
		// No payNext was called, so Downjoy answers 2001 and the game gets onPayFail after the
		// server has taken exactly one order.
		pay(order(null));
		await(() -> callbacks.size() == 1);
		assertEquals("onPayFail", callbacks.get(0));
		assertEquals(1, server.orders.size());
	}

	@Test
	public void noPrivateKeyShowsAToastAndPaysNothing() throws Exception {
		enterZone();
		Object[] lastPayment = Downjoy.getInstance().lastPayment;
		pay(order(null));
		// No callback is expected, so there is nothing to wait for. The test sleeps and then runs
		// the main looper so any late work would show.
		Thread.sleep(300);
		idle();
		assertEquals("清单未配置RSA支付私钥", ShadowToast.getTextOfLatestToast());
		assertTrue(callbacks.isEmpty());
		// openPaymentDialog replaces lastPayment with a new array on every call, so assertSame
		// proves the dialog never opened.
		assertSame(lastPayment, Downjoy.getInstance().lastPayment);
	}

	@Test
	public void orderTheServerRefusesFailsWithoutTheDialog() throws Exception {
		// These bytes are not a valid encoded key. The server records no order and the dialog
		// never opens.
		UserOrder order = order("not a key".getBytes());
		enterZone();
		Object[] lastPayment = Downjoy.getInstance().lastPayment;
		pay(order);
		await(() -> callbacks.size() == 1);
		assertEquals("onPayFail", callbacks.get(0));
		assertTrue(server.orders.isEmpty());
		assertSame(lastPayment, Downjoy.getInstance().lastPayment);
	}

	@Test
	public void secondPayWithinTwoSecondsIsDropped() throws Exception {
		enterZone();
		pay(order(keys.getPrivate().getEncoded()));
		// A second pay straight after the first: only one callback may ever arrive for the two.
		pay(order(keys.getPrivate().getEncoded()));
		await(() -> callbacks.size() == 1);
		// Extra time in which a late second callback would still show up.
		Thread.sleep(500);
		idle();
		assertEquals(1, callbacks.size());
		// Once the looper has moved two seconds ahead, a new pay goes through again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pay(order(keys.getPrivate().getEncoded()));
		await(() -> callbacks.size() == 2);
	}

	@Test
	public void payWithRoleDataTheChannelNeverGotFails() throws Exception {
		initSdk();
		login();
		// the role data call without a state reaches the base, not the Downjoy channel
		UPayGameSDK.getInstance().submmitChannelData(role());
		// Drops the init and login callbacks so that only the pay's outcome is counted.
		callbacks.clear();
		pay(order(keys.getPrivate().getEncoded()));
		await(() -> callbacks.size() == 1);
		assertEquals("onPayFail", callbacks.get(0));
	}

	@Test
	public void payReportThatFailsIsKeptOnce() throws Exception {
		enterZone();
		Downjoy.getInstance().payNext();
		Object[] lastPayment = Downjoy.getInstance().lastPayment;
		// payNext was set, but the player has not paid yet when the server goes down. The loop
		// sees the dialog open when lastPayment becomes a new array.
		pay(order(keys.getPrivate().getEncoded()));
		// the dialog is open, and the server goes down before the player has paid
		for (long end = System.currentTimeMillis() + 10000; Downjoy.getInstance().lastPayment == lastPayment;) {
			// Fails after 10 seconds, so a dialog that never opens cannot hang the test.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// With the server gone, reporting the paid order fails, and event 3 is kept in storage
		// instead.
		UPayServer.stop();
		await(() -> callbacks.size() == 1 && storedEvents("3") == 1);
		// One second later the count must still be 1, so the failed event is stored once and not
		// again.
		Thread.sleep(1000);
		assertEquals(1, storedEvents("3"));
	}

	/** Init, login and the role's zone, which pay takes the server id from. */
	private void enterZone() throws Exception {
		initSdk();
		login();
		// State 1 makes the role data reach Downjoy, which gives the payment dialog its zone.
		UPayGameSDK.getInstance().submmitChannelData(role(), 1);
		callbacks.clear();
	}

	/**
	 * createTime is given in seconds. SessionTest shows it reaching Downjoy multiplied to
	 * milliseconds.
	 */
	private static ChannelBean role() {
		ChannelBean role = new ChannelBean();
		role.setZoneId("s1");
		role.setZoneName("Server 1");
		role.setRoleId("r1");
		role.setRoleName("Knight");
		role.setRoleLevel("3");
		role.setCreateTime("1500000000");
		return role;
	}

	/**
	 * Records each outcome in callbacks, with the transId appended on success.
	 */
	private void pay(UserOrder order) {
		UPayGameSDK.getInstance().pay(activity, order, new UPayGamePay() {
			@Override
			public void onPaySuccess(String transId) {
				callbacks.add("onPaySuccess:" + transId);
			}

			@Override
			public void onPayFail() {
				callbacks.add("onPayFail");
			}
		});
	}

	/**
	 * The public key always comes from keys. A null privateKey leaves RSA_PRIVATE unset, and any
	 * bytes given are stored as Base64 even when they are not a valid key.
	 */
	private UserOrder order(byte[] privateKey) {
		UserOrder order = new UserOrder();
		order.setProductId("gems_60");
		order.setGoodsName("60 gems");
		order.setAmount(6.125);
		order.setNoticeUrl("http://game.example/notify");
		order.setRSA_UPAY_PUBLIC(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		if (privateKey != null) {
			order.setRSA_PRIVATE(Base64.getEncoder().encodeToString(privateKey));
		}
		return order;
	}

	private JsonObject decrypt(String encrypted) throws Exception {
		// The payload is URL-safe Base64 of RSA blocks taken 128 bytes at a time, the ciphertext
		// size of a 1024-bit key. For example, 256 bytes give two blocks, whose plaintexts are
		// joined before they are parsed as JSON.
		byte[] data = Base64.getUrlDecoder().decode(encrypted);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += 128) {
			plain.write(cipher.doFinal(data, offset, 128));
		}
		return JsonParser.parseString(plain.toString("UTF-8")).getAsJsonObject();
	}
}
