/*
 * Each test calls initSdk first, and login where the path needs a user. Every callback the game
 * receives is appended to the shared callbacks list, so the order is asserted through its string
 * form. Server-side effects are counted with events and the test server's lists, with a short
 * sleep after waiting so that a duplicate would have time to appear.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.AddextraInterface;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.downjoy.Downjoy;
import com.google.gson.JsonObject;
import com.reyun.tracking.sdk.Tracking;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Role data, logout, exit, channel actions and the lifecycle report. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends GameTestBase {

	@Test
	public void roleDataReachesDownjoyReyunAndTheServerOncePerZone() throws Exception {
		// REYUN_MODE set to true also sends role level events to the Tracking class.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("REYUN_MODE", "true");
		initSdk();
		String userId = login()[0].getUserId();
		// Two submissions for zone s1: level 1 with state 1, then level 20 with state 3.
		UPayGameSDK.getInstance().submmitChannelData(role("1"), 1);
		UPayGameSDK.getInstance().submmitChannelData(role("20"), 3);
		// Downjoy keeps only the last submission. The create time of 1500000000 seconds arrives as
		// 1500000000000 milliseconds, used for both the create and level times, with level 20.
		assertEquals("[s1, Server 1, r1, Knight, 1500000000000, 1500000000000, 20]",
				java.util.Arrays.toString(Downjoy.getInstance().lastRoleData));
		// Level 20 gives a Tracking event named LV20 with the level as its value.
		assertTrue(Tracking.calls.contains("event:LV20={LV20=20}"));
		// Both submissions are for s1, yet only one zone event and one game-server record may
		// reach the server. The sleep below leaves time for a second one before the counts are
		// checked again.
		await(() -> zoneEvents().size() == 1 && server.gameServers.size() == 1);
		Thread.sleep(300);
		assertEquals(1, zoneEvents().size());
		assertEquals(1, server.gameServers.size());
		// The game-server record carries the user id returned by login.
		assertEquals(userId, server.gameServers.get(0).get("userId"));
	}

	@Test
	public void logoutReportsTheSessionAndReleasesTheUser() throws Exception {
		initSdk();
		login();
		// Downjoy's logout answers through the logout listener posted to the main looper, so
		// idle() must run before the check.
		UPayGameSDK.getInstance().logout(activity, new UPayGameLogout() {
			@Override
			public void onLogoutSuccessAndDoReleaseUser() {
				callbacks.add("onLogoutSuccessAndDoReleaseUser");
			}

			@Override
			public void onLogoutFail() {
				callbacks.add("onLogoutFail");
			}
		});
		idle();
		// Only the last callback is checked, since the init and login callbacks come before it.
		assertEquals("onLogoutSuccessAndDoReleaseUser", callbacks.get(callbacks.size() - 1));
		await(() -> events("13").size() == 1);
	}

	@Test
	public void exitConfirmedInTheDialogExitsTheGame() {
		initSdk();
		// Downjoy's exit dialog answers 2000 on the main looper, which becomes onExit.
		UPayGameSDK.getInstance().exit(activity, new UPayGameExit() {
			@Override
			public void onExit() {
				callbacks.add("onExit");
			}
		});
		idle();
		assertEquals("[onInitSuccess, onExit]", callbacks.toString());
	}

	@Test
	public void channelActionsReachTheGame() {
		initSdk();
		UPayGameSDK.getInstance().setAction(activity, new UPayGameAction() {
			public void setLogIn() {
				callbacks.add("setLogIn");
			}

			public void setLogOut() {
				callbacks.add("setLogOut");
			}

			public void setSwitch() {
				callbacks.add("setSwitch");
			}

			public void setExit() {
				callbacks.add("setExit");
			}

			public void setExtend(int actionCode, String extend) {
				callbacks.add("setExtend:" + actionCode + ":" + extend);
			}
		});
		// A logout from Downjoy's own UI reaches the game as setLogOut followed by setSwitch.
		Downjoy.getInstance().logoutFromUi();
		((AddextraInterface) UPayGameGloableParams.newInstance).setAction(10002, "new account");
		// The extend action keeps its code 10002 and its text unchanged.
		assertEquals("[onInitSuccess, setLogOut, setSwitch, setExtend:10002:new account]", callbacks.toString());
	}

	@Test
	public void stopReportedAfterThirtySecondsAndRestartAfterIt() throws Exception {
		initSdk();
		login();
		// Stops the activity, then moves 31 seconds past the 30-second mark, so event 11 is sent
		// once.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		await(() -> events("11").size() == 1);
		// Restarting after that report sends event 12.
		controller.restart().resume();
		await(() -> events("12").size() == 1);

		// Second round: a restart after only 10 seconds cancels the pending report, so 30 more
		// seconds bring no second event 11.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Thread.sleep(300);
		assertEquals(1, events("11").size());
		// The activity lifecycle must have reached Downjoy as resume, pause and destroy.
		controller.pause().stop().destroy();
		assertTrue(Downjoy.getInstance().calls.containsAll(List.of("resume", "pause", "destroy")));
	}

	/**
	 * Keeps only event 2 entries for zone s1. Entries without a serverId are skipped.
	 */
	private List<JsonObject> zoneEvents() {
		return events("2").stream().filter(e -> e.has("serverId") && "s1".equals(e.get("serverId").getAsString()))
				.collect(Collectors.toList());
	}

	private static ChannelBean role(String level) {
		ChannelBean role = new ChannelBean();
		role.setZoneId("s1");
		role.setZoneName("Server 1");
		role.setRoleId("r1");
		role.setRoleName("Knight");
		role.setRoleLevel(level);
		role.setCreateTime("1500000000");
		return role;
	}
}
