/*
 * Declares what a channel adapter must provide: application and activity setup, forwarding of
 * Activity lifecycle events, login and account binding, logout, payment, exit, anti-addiction and
 * real-name checks, activity results and submission of channel data. The login, binding, logout,
 * payment, exit and verification calls take the current Activity and a callback object from the
 * commoncallback package, through which the implementation reports its outcome. Implementations
 * must handle every method, since nothing here has a default body.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBindUQ;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

public interface UPayChannelApi {
	/**
	 * Application 程序级别的初始化
	 */
	public void initApplication(Context context);
	/**
	 * Counterpart of initApplication; it takes the same Context type.
	 */
	public void destoryApplication(Context context);
	/**
	 * 游戏初始化
	 */

	public void initActivity(Activity activity,UPayGameInit init);
	/**
	 * 第三方Activity 生命周期回调时的处理
	 */
	public void onCreate(Activity activity);
	/**
	 * Each lifecycle method takes the Activity whose matching lifecycle callback is being
	 * forwarded.
	 */
	public void onPause(Activity activity);
	public void onStart(Activity activity);
	public void onResume(Activity activity);
	public void onStop(Activity activity);
	public void onRestart(Activity activity);
	public void onDestroy(Activity activity);


	/**
	 * 登陆
	 */
	//登录接口
	public void Login(Activity activity, UPayGameLogin login);
	//绑定登录接口
	public void bindLogin(Activity activity,
			UPayGameLogin UPayGameLogin,LoginRequest request);
	//游客登录之后绑定第三方账户
	public void visitorBind2Thrid(Activity activity,
			UPayGameBind2Thrid bind2Thrid,LoginRequest request);

	/**
	 * 切换用户
	 */

	public void logout(Activity activity, UPayGameLogout UPayGameLogout);
	/**
	 * Parameter names are kept as they stand; the two strings are passed through with the request,
	 * and the result comes back through the UPayGameBindUQ callback.
	 */
	public void bindUQ(Activity activity, String cooike,String openId, UPayGameBindUQ UPayGameBindUQ);

	/**
	 * 支付
	 */
	public void pay(Activity activity, UserOrder order,UPayGamePay pay);
	/**
	 * 退出
	 */
	public void exit(Activity activity, UPayGameExit exit);
	/**
	 * 防沉迷
	 */
	public void antiAddiction(String type,Activity activity, UPayGameAntiAddiction UPayGameAntiAddiction);
	/**
	 * Uses the same type-first argument order as antiAddiction.
	 */
	public void realNameRegistration(String type,Activity activity, UPayGameRealNameRegistration Registration);
	/**
	 * Mirrors Activity.onActivityResult, with the receiving Activity placed first.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * 提交渠道自己的数据
	 */
	public void submmitChannelData(ChannelBean channelBean);
	/**
	 * Overload taking an extra int flag with the same ChannelBean; the one-argument form carries
	 * no flag.
	 */
	public void submmitChannelData(ChannelBean channelBean, int start_end_flag);
}
