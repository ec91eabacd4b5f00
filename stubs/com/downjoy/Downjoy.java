// Stand-in for the Downjoy channel SDK (sign-in and billing service, not available here).
// It opens no dialog: each dialog answers on the main thread, as the real one does after the
// player acts. A login succeeds with a new account, a payment answers unpaid (2001), and only a
// test's own call (failNextLogin, payNext, logoutFromUi) changes that.
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Downjoy {
	private static final Downjoy INSTANCE = new Downjoy();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LogoutListener logoutListener;
	private boolean failNextLogin;
	private boolean payNext;
	private int members;
	/** What the game asked of the stand-in, in order: "resume", "pause", "destroy", "logout". */
	public final List<String> calls = new ArrayList<String>();
	/** The last payment asked for: amount, goods name, order no., zone id, zone name, role id, role name. */
	public Object[] lastPayment;
	/** The last role data: zone id, zone name, role id, role name, create time, level time, level. */
	public Object[] lastRoleData;

	public static Downjoy getInstance() {
		return INSTANCE;
	}

	/** Test's own call: the next login answers 2001. */
	public void failNextLogin() {
		failNextLogin = true;
	}

	/** Test's own call: the next payment answers paid (2000). */
	public void payNext() {
		payNext = true;
	}

	/** Test's own call: the player logs out from Downjoy's own UI. */
	public void logoutFromUi() {
		logoutListener.onLogoutSuccess();
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> listener) {
		final int status = failNextLogin ? 2001 : 2000;
		failNextLogin = false;
		final LoginInfo info = status == 2000 ? newAccount() : new LoginInfo("", "", "", "");
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.callback(status, info);
			}
		});
	}

	private LoginInfo newAccount() {
		String umid = String.valueOf(++members + 100000);
		return new LoginInfo(umid, "user" + umid, "player" + umid, UUID.randomUUID().toString());
	}

	public void logout(Context context) {
		calls.add("logout");
		main.post(new Runnable() {
			@Override
			public void run() {
				logoutListener.onLogoutSuccess();
			}
		});
	}

	public void openPaymentDialog(Activity activity, float money, String goodsName, String orderNo,
			String extInfo, String serverOrder, String zoneId, String zoneName, String roleId,
			String roleName, final CallbackListener<String> listener) {
		lastPayment = new Object[] { money, goodsName, orderNo, zoneId, zoneName, roleId, roleName };
		final int status = payNext ? 2000 : 2001;
		payNext = false;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.callback(status, "");
			}
		});
	}

	public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.callback(2000, "");
			}
		});
	}

	public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName,
			long createTime, long levelTime, String roleLevel, ResultListener listener) {
		lastRoleData = new Object[] { zoneId, zoneName, roleId, roleName, createTime, levelTime, roleLevel };
		listener.onResult("success");
	}

	public void resume(Activity activity) {
		calls.add("resume");
	}

	public void pause() {
		calls.add("pause");
	}

	public void destroy() {
		calls.add("destroy");
	}

	public void onConfigurationChanged(Configuration config) {
	}
}
