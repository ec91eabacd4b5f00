package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.core.UPayStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;

/**
 * Dialog button that builds a local test login without a channel. The user id is "10001" and the
 * token "abc01", each followed by statics.getTime() and the IMEI.
 */
final class ChannelImpl$17 implements DialogInterface.OnClickListener {
	private ChannelImpl owner;
	private final Activity activity;
	private final UPayGameLogin login;
	ChannelImpl$17(ChannelImpl owner, Activity activity, UPayGameLogin login) {
		this.owner = owner;
		this.activity = activity;
		this.login =login;
		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// 新的账号产生
		UPayStaticsImpl statics = UPayStaticsImpl.getInstance();
		Activity activity = this.activity;
		String mac = statics.getTime();
		String imei = UPayStaticsImpl.getInstance().getImei(this.activity);
		
		owner.user_id = "10001" + mac + imei;
		
		owner.mk = "abc01" + mac + imei;
		
		LoginResult result = new LoginResult();
		result.setChannelId("10000");
		result.setUserId(owner.user_id);
		result.setToken(owner.mk);
		 result.setChannelAction("test");
		 result.setExtInfo("");
		login.onLoginSuccess(result);
		/**
		 * 记录登录时间
		 */
		owner.loginSuccess = true;
		// loginTime and targetTime are set together, so a later logout measures session length
		// from this click.
		owner.loginTime = UPayGameChannelHelper.getTime();
		owner.targetTime = owner.loginTime;
		
		UPayStaticsImpl.getInstance().reportEvent(owner.mk, owner.user_id, "2", this.activity);
		Message msg = new Message();
		msg.what = 3;
		owner.handler.handleMessage(msg);
		
	}
	}
