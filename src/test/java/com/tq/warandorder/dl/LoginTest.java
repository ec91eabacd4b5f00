/*
 * Exercises sign-in through the SDK with the Downjoy channel, and the notice board that login can
 * open. Each test calls initSdk and then login, and asserts on the game callbacks in the order
 * they were recorded in the shared callbacks list. The notice-board tests first turn the board on
 * in manifest metadata and point the billboard query at the test server. They then drive the
 * board's WebViewClient by hand, because no page really loads.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.view.UqsoftBulletinActivity;
import com.downjoy.Downjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTestBase {

	@Test
	public void loginGivesTheChannelUserAndReportsIt() throws Exception {
		initSdk();
		// login() returns an array, and its first element holds the result handed to the game.
		LoginResult result = login()[0];
		assertEquals("[onInitSuccess, onLoginSuccess]", callbacks.toString());
		// The regex needs 10022 followed by one or more digits, so 10022 on its own would fail.
		assertTrue(result.getUserId().matches("10022\\d+"));
		// The extension info must end with the _# marker and this device's code, taken from the
		// same statistics singleton the SDK uses.
		assertTrue(result.getExtInfo().endsWith("_#" + UPayGameStaticsImpl.getInstance().getDeviceCode(activity)));
		// Reporting happens off the test thread, so the test waits for exactly one event 201 and
		// one event 2 instead of asserting at once.
		await(() -> events("201").size() == 1 && events("2").size() == 1);
	}

	@Test
	public void failedChannelLoginTellsTheGame() {
		initSdk();
		// Downjoy answers the next login dialog with 2001, which must become onLoginFailed. The
		// flag clears after that one login.
		Downjoy.getInstance().failNextLogin();
		login();
		assertEquals("[onInitSuccess, onLoginFailed]", callbacks.toString());
	}

	@Test
	public void noticeBoardOpensOnThePublishedNoticeAndConfirmCloses() throws Exception {
		UqsoftBulletinActivity board = openNoticeBoard();
		WebView web = board.findViewById(id("usdk_web_noticeboard"));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A page start followed by a finish, with no error in between, is the normal load path.
		client.onPageStarted(web, server.url("/notice/1001/10022"), null);
		client.onPageFinished(web, server.url("/notice/1001/10022"));
		// No load error was recorded, so confirm closes the board.
		board.findViewById(id("usdk_noticeboard_confirm")).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void afterALoadErrorConfirmReloadsTheNotice() throws Exception {
		UqsoftBulletinActivity board = openNoticeBoard();
		WebView web = board.findViewById(id("usdk_web_noticeboard"));
		WebViewClient client = shadowOf(web).getWebViewClient();
		String notice = server.url("/notice/1001/10022");
		client.onPageStarted(web, notice, null);
		// An error reported for the notice URL between start and finish marks this load as failed.
		client.onReceivedError(web, -2, "host lookup", notice);
		client.onPageFinished(web, notice);
		// Loading another URL first means the final assert can only pass if confirm itself loads
		// the notice again.
		web.loadUrl("about:blank");
		board.findViewById(id("usdk_noticeboard_confirm")).performClick();
		// After a failed load, confirm reloads the notice instead of finishing the activity.
		assertFalse(board.isFinishing());
		assertEquals(notice, shadowOf(web).getLastLoadedUrl());
	}

	private UqsoftBulletinActivity openNoticeBoard() throws Exception {
		// Enables the notice board through manifest metadata. This is set before initSdk and login
		// so that they see it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("isShowUQNoticeBoard", "true");
		// Points the billboard query at the test server, where publishNotice makes a notice for
		// game 1001 and channel 10022 available.
		UPayGameStaticsImpl.URL_BILLBOARD_RELEASE = server.url("/statweb/affiche/queryPushInformation");
		server.publishNotice("1001", "10022", "<html><body>Server maintenance at 02:00</body></html>");
		initSdk();
		login();
		Intent[] opened = new Intent[1];
		// The board is started from work that follows login, so the test waits until an activity
		// start appears. The one-element array lets the lambda hand the intent out.
		await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// The first notice query must carry the game id 1001.
		assertEquals("1001", server.noticeQueries.get(0).get("gameId"));
		assertEquals(UqsoftBulletinActivity.class.getName(), opened[0].getComponent().getClassName());
		// Robolectric only records the start, so the board is built from that intent and taken
		// through setup.
		UqsoftBulletinActivity board = Robolectric.buildActivity(UqsoftBulletinActivity.class, opened[0])
				.setup().get();
		WebView web = board.findViewById(id("usdk_web_noticeboard"));
		// The board's web view must be loading the notice page for game 1001 and channel 10022.
		assertEquals(server.url("/notice/1001/10022"), shadowOf(web).getLastLoadedUrl());
		return board;
	}

	/**
	 * Looks a view id up by resource name in the app package. getIdentifier returns 0 when no such
	 * id exists.
	 */
	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
