/*
 * Tests the permission screens the SDK opens around init, when isUSDKPermissionCheck is true, and
 * around login. Each test builds the screen from the intent the game activity started, then answer
 * feeds back a reply as the system would send it. Granting lets init or login go on and finishes
 * the screen. Denying opens a dialog whose positive button asks again and whose negative button
 * closes the screen and the game with no callback.
 */
package com.tq.warandorder.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.core.permission.InitPermissionActivity;
import com.dalritra.sdk.upay_inland.base.core.permission.LoginPermissionActivity;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest extends GameTestBase {

	@Test
	public void initScreenGrantedInTheAnswerInitializesTheChannel() {
		InitPermissionActivity screen = openInitScreen();
		// Grants every requested permission. Init then completes once the main looper runs.
		answer(screen, 0);
		idle();
		assertEquals("[onInitSuccess]", callbacks.toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loginScreenGrantedInTheAnswerLogsIn() {
		initSdk();
		// Login is called with its own callbacks here, so the screen it starts can be answered
		// before login goes on.
		UPayGameSDK.getInstance().login(activity, new UPayGameLogin() {
			@Override
			public void onLoginSuccess(LoginResult result) {
				callbacks.add("onLoginSuccess");
			}

			@Override
			public void onLoginFailed() {
				callbacks.add("onLoginFailed");
			}
		});
		// The next started activity is taken to be the login permission screen and built from its
		// intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		LoginPermissionActivity screen = Robolectric.buildActivity(LoginPermissionActivity.class, intent).setup().get();
		answer(screen, 0);
		idle();
		assertEquals("[onInitSuccess, onLoginSuccess]", callbacks.toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deniedPermissionsShowTheDialogWhoseButtonsAskAgainOrCloseTheGame() {
		InitPermissionActivity screen = openInitScreen();
		// Denies everything, which makes the screen show the permission dialog.
		answer(screen, -1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
		assertEquals("游戏需要以下权限才能正常运行，请允许。", shadowOf(dialog).getMessage().toString());
		assertEquals("允许", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Kept so the test can show that the positive button makes a new request, seen as a
		// different request object.
		PermissionsRequest first = shadowOf(screen).getLastRequestedPermission();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotSame(first, shadowOf(screen).getLastRequestedPermission());

		answer(screen, -1);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// After a second denial, the negative button must finish both the screen and the game
		// activity, and no callback reaches the game.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertTrue(activity.isFinishing());
		assertEquals("[]", callbacks.toString());
	}

	private InitPermissionActivity openInitScreen() {
		// Enabling the check before initSdk makes init start the permission screen instead of
		// finishing at once.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("isUSDKPermissionCheck", "true");
		initSdk();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InitPermissionActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InitPermissionActivity.class, intent).setup().get();
	}

	/** The system's answer to the screen's request: every permission granted (0) or denied (-1). */
	private void answer(android.app.Activity screen, int result) {
		PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		// The screen must use request code 123, and the reply is sent back with that same code.
		assertEquals(123, request.requestCode);
		int[] results = new int[request.requestedPermissions.length];
		java.util.Arrays.fill(results, result);
		// Granted answers also change the app's permission state, so any later permission check
		// sees them as granted.
		if (result == 0) {
			shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		}
		// delivered as the system does, which also ends the request in progress
		Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		// Reflection is needed because dispatchRequestPermissionsResult is not public. The code
		// and the reply intent are passed as typed parameters.
		ReflectionHelpers.callInstanceMethod(android.app.Activity.class, screen, "dispatchRequestPermissionsResult",
				ClassParameter.from(int.class, 123), ClassParameter.from(Intent.class, data));
	}
}
