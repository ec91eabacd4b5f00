/*
 * Robolectric tests that install ModuleChannel, a BaseChannelAdapter subclass, as the global
 * channel and drive it through UPayGameApi's static calls. Each test runs play, which does init,
 * login and two role submissions for zone s1. The tests then inspect what the fake UPay server
 * received, the TyrantdbGameTracker call record, or an order signature check. Events are sent from
 * worker threads, so assertions wait through await.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.BaseChannelAdapter;
import com.dalritra.sdk.upay_inland.base.core.UPayGameApi;
import com.dalritra.sdk.upay_inland.base.core.UPayStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import java.security.KeyPair;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A channel built on the library base, driven through UPayGameApi. */
@RunWith(RobolectricTestRunner.class)
public class ChannelBaseTest extends GameTestBase {

	/** What a channel module hands in: the base, plus its own login that names the user. */
	public static class ModuleChannel extends BaseChannelAdapter {
		@Override
		public void Login(Activity activity, UPayGameLogin login) {
			// The base login runs first, then success is reported with the fixed id 10099777,
			// which the tests later expect on the server and in TapDB.
			super.Login(activity, login);
			LoginResult result = new LoginResult();
			result.setUserId("10099777");
			login.onLoginSuccess(result);
		}
	}

	@Test
	public void baseReportsInitAndTheZoneOnceAndTellsTapDb() throws Exception {
		// Sets isSupportTapDB on the shadow package info before play, so the meta-data read
		// returns "true".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("isSupportTapDB", "true");
		play();
		await(() -> events("4").size() == 1 && events("201").size() == 1 && server.gameServers.size() == 1);
		// The extra 300 ms lets a duplicate event still arrive before the count below is taken.
		Thread.sleep(300);
		// Two submissions in the same zone must yield exactly one event 2 that carries serverId.
		assertEquals(1, events("2").stream().filter(e -> e.has("serverId")).count());
		assertEquals("10099777", server.gameServers.get(0).get("userId"));
		assertTrue(TyrantdbGameTracker.calls.containsAll(List.of("user:10099777", "server:s1")));
	}

	@Test
	public void withTapDbOffNothingReachesIt() throws Exception {
		// Reset because the static flag would otherwise carry over from an earlier test in the
		// same JVM.
		UPayGameGloableParams.supportTapDB = false; // as in a new process
		TyrantdbGameTracker.calls.clear();
		play();
		// onStop is included so that this path must not reach TapDB either.
		UPayGameApi.onStop(activity);
		assertTrue(TyrantdbGameTracker.calls.isEmpty());
	}

	@Test
	public void eventsAreSentWithoutWritableStorageOrAnAddressInTheLookupAnswer() throws Exception {
		blockDeviceIdFolder();
		// The lookup answer has no address in it; together with the blocked folder, events 4 and
		// 201 must still reach the server.
		answerAddressLookups("var returnCitySN = unknown;");
		play();
		await(() -> events("4").size() == 1 && events("201").size() == 1);
	}

	@Test
	public void cmpayOrderReportReachesTheServer() throws Exception {
		play();
		KeyPair keys = generateKeys();
		Map<String, String> order = new HashMap<String, String>();
		order.put("goodsName", "60 gems");
		order.put("amount", "6.13");
		// Both keys are passed as Base64 of their encoded forms; verification must return true and
		// leave exactly one order on the server.
		assertTrue(UPayStaticsImpl.getInstance().verifySignature(order,
				Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()),
				Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()), "7001", ""));
		assertEquals(1, server.orders.size());
	}

	/** Init, login and two role submissions in one zone, as a game does. */
	private void play() {
		// Installed before initActivity so that UPayGameApi drives this channel rather than the
		// default one.
		UPayGameGloableParams.newInstance = new ModuleChannel();
		new UPayGameApi().initActivity(activity, new UPayGameInit() {
			public void onInitSuccess() {
			}

			public void onInitFailed() {
			}
		});
		UPayGameApi.login(activity, new UPayGameLogin() {
			public void onLoginSuccess(LoginResult result) {
				callbacks.add("onLoginSuccess");
			}

			public void onLoginFailed() {
				callbacks.add("onLoginFailed");
			}
		});
		ChannelBean role = new ChannelBean();
		role.setZoneId("s1");
		role.setRoleName("Knight");
		role.setRoleLevel("5");
		// The same role and zone are submitted with type 1 and then type 3.
		UPayGameApi.submmitChannelData(role, 1);
		UPayGameApi.submmitChannelData(role, 3);
		// Login must have answered exactly once, with success.
		assertEquals("[onLoginSuccess]", callbacks.toString());
	}
}
