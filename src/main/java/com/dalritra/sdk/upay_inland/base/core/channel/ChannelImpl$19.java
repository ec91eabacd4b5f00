package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.core.UPayStaticsImpl;

/**
 * Dialog button that ends the session. With a user id, it reports the seconds since targetTime
 * under code "13" and releases the user. Otherwise it only shows a toast.
 */
final class ChannelImpl$19 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final Activity activity;
	private final UPayGameLogout logout;
	ChannelImpl$19(ChannelImpl owner, Activity activity, UPayGameLogout logout) {
		this.owner = owner;
		this.activity = activity;
		this.logout = logout;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
		// 如果已经登录
		if (owner.user_id != null) {
			long logoutTime = UPayGameChannelHelper.getTime();
			long logoutTempTime = (logoutTime - owner.targetTime) / 1000;
			UPayStaticsImpl.getInstance().reportActivation(owner.mk, owner.user_id, "13",
					logoutTempTime + "", this.activity);
			
			logout.onLogoutSuccessAndDoReleaseUser();

			owner.loginSuccess = false;
			owner.user_id = null;

		} else {

			Toast.makeText(this.activity, "请先登录", Toast.LENGTH_LONG) .show();

		}
	}

}
