/*
 * A facade that picks a channel implementation at run time and forwards the game's SDK calls to
 * it. initApplication reads the class name from the "UPayinland.properties" asset, creates it by
 * reflection and stores it in the shared UPayGameGloableParams.newInstance. Every forwarding
 * method uses that field, so initApplication must succeed before any of them is called. login,
 * logout and pay turn exceptions into failure callbacks, while the lifecycle methods, exit,
 * antiAddiction and realNameRegistration let them reach the caller. Methods that exist only on
 * BaseChannelAdapter do nothing for other channel types.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBindUQ;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

public final class UPayGameApi {
	/**
	 * Looked up once in the static block; if the lookup fails, both stay null and out swallows the
	 * resulting exception, so logging silently stops.
	 */
	private static Class<?> logHelperClass = null;
	private static Method method = null;

	static {
		try {
			logHelperClass = Class.forName("com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper");
			method = logHelperClass.getDeclaredMethod("out", Object.class, Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 使用反射机制调用  com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper下的out方法
	 * @param objA 打印的第一参数
	 * @param objB 打印的第二个参数
	 */
	private static void out(Object objA, Object objB) {
		try {
			// Allows the call even if out is not public; the null receiver works because out is
			// static.
			method.setAccessible(true);
			method.invoke(null, objA, objB);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void initApplication(Context context) {
		try {
			//   用反射调据LogHelper 类下的out()方法
			out("UPayGame>---initApplication>---", "");
			// A null result, meaning no asset or no key, skips creating the channel and leaves the
			// shared instance unchanged.
			String channelImpl = getChannelImpl(context);
			if (null != channelImpl) {

				// channelImpl must name a class with a no-argument constructor that implements
				// UPayChannelApi. Otherwise the exception is only printed and no channel is
				// installed.
				UPayGameGloableParams.newInstance = ((UPayChannelApi) Class.forName(channelImpl).newInstance());
				UPayGameGloableParams.newInstance.initApplication(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void destoryApplication(Context application) {
		// No try block: if no channel was installed, the exception reaches the caller.
		UPayGameGloableParams.newInstance.destoryApplication(application);
	}

	/**
	 * 初始化游戏信息
	 */
	public final void initActivity(Activity gameActivity, UPayGameInit initCallBack) {
		out("UPayGame>---initActivity>---", "");
		try {
			// The activity and callback are stored globally before forwarding, so they stay set
			// even if the channel throws.
			UPayGameGloableParams.gameActivity = gameActivity;
			UPayGameGloableParams.init = initCallBack;
			UPayGameGloableParams.newInstance.initActivity(gameActivity,
					initCallBack);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static and set only by getChannelImpl; it stays null until initApplication has read the
	 * properties, and callers test only whether it is null.
	 */
	private static String payStyle = null;

	private String getChannelImpl(Context context) {
		out("UPayGame>---initChannelImpl>---", "");
		Properties prop = new Properties();
		String channelImpl = null;
		try {
			// If the asset cannot be opened, payStyle keeps its earlier value and null is
			// returned.
			InputStream is = context.getAssets().open("UPayinland.properties");
			prop.load(is);
			is.close();
			payStyle = prop.getProperty("payStyle");
			out("UPayGame>---initChannelImpl>---", "渠道实现类全称：" + prop.getProperty("channelImpl")+" payStyle: "+ payStyle);
			channelImpl = prop.getProperty("channelImpl");
		} catch (Exception e) {
			e.printStackTrace();
			channelImpl = null;
		}

		return channelImpl;
	}

	/**
	 * 账号登录.
	 * 
	 * @param act
	 *            the activity
	 * @param login
	 *            the login call back
	 */
	public static void login(Activity act, UPayGameLogin login) {
		// Stored before the channel call so the shared state holds this login's callback and
		// activity. Any exception from the channel is reported through onLoginFailed.
		UPayGameGloableParams.login = login;
		UPayGameGloableParams.loginActivity = act;
		try {
			UPayGameGloableParams.newInstance.Login(act, login);
		} catch (Exception e) {
			e.printStackTrace();
			login.onLoginFailed();
		}
	}

	public static void submmitChannelData(ChannelBean info) {
		try {
			UPayGameGloableParams.newInstance.submmitChannelData(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the one-argument form, with type passed through unchanged; failures are printed and
	 * not reported.
	 */
	public static void submmitChannelData(ChannelBean info, int type) {
		try {
			UPayGameGloableParams.newInstance.submmitChannelData(info, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logout.
	 * 
	 * @param act
	 *            the activity
	 * @param logout
	 *            the logout call back
	 */
	public static void logout(Activity act,
			final UPayGameLogout logout) {
		try {
			// An exception from the channel triggers onLogoutFail on the given callback.
			UPayGameGloableParams.newInstance.logout(act, logout);
		} catch (Exception e) {
			e.printStackTrace();
			logout.onLogoutFail();
		}
	}

	/**
	 * 焦点退出Activity.
	 * 
	 * @param activity
	 *            the activity
	 * @param exit
	 *            the exit call back
	 */
	public static void exit(final Activity activity,
			UPayGameExit exit) {
		// Not wrapped in a try block, so channel errors reach the caller and the exit callback is
		// not notified.
		UPayGameGloableParams.newInstance.exit(activity, exit);
	}

	/**
	 * pay.
	 * 
	 * @param activity
	 *            the activity
	 * @param order
	 *            the order
	 * @param pay
	 *            the payment call back
	 */
	public static void pay(Activity activity, UserOrder order,
			final UPayGamePay pay) {
		try {
			// Any exception from the channel's pay call is reported once through onPayFail.
			UPayGameGloableParams.newInstance.pay(activity, order, pay);
		} catch (Exception e) {
			e.printStackTrace();
			pay.onPayFail();
		}

	}

	/**
	 * Activity的生命周期.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void onCreate(Activity activity) {
		// The lifecycle forwarders have no try block, so a missing channel or a channel error
		// throws into the activity's own callback.
		UPayGameGloableParams.newInstance.onCreate(activity);
	}

	/**
	 * Activity的生命周期.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void onStop(Activity activity) {
		UPayGameGloableParams.newInstance.onStop(activity);


	}

	/**
	 * Activity的生命周期.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void onDestroy(Activity activity) {
		UPayGameGloableParams.newInstance.onDestroy(activity);


	}

	/**
	 * Activity的生命周期.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void onResume(Activity activity) {
		UPayGameGloableParams.newInstance.onResume(activity);
	}

	/**
	 * Activity的生命周期.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void onPause(Activity activity) {
		UPayGameGloableParams.newInstance.onPause(activity);
	}

	/**
	 * Activity的生命周期.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void onRestart(Activity activity) {
		UPayGameGloableParams.newInstance.onRestart(activity);
	}

	/**
	 * Activity的生命周期.
	 * 
	 * @param activity
	 *            the activity
	 * @param requestCode
	 *            the request code
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the data
	 */
	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		UPayGameGloableParams.newInstance.onActivityResult(activity,requestCode, resultCode, data);
	}

	/**
	 * 防沉迷.
	 * 
	 * @param userID
	 *            the user id
	 * @param activity
	 *            the act
	 * @param antiAddictionM
	 *            the anti addiction call back
	 */
	public static void antiAddiction(String userID, Activity activity,
			UPayGameAntiAddiction antiAddictionM) {
		UPayGameGloableParams.newInstance.antiAddiction(userID, activity, antiAddictionM);
	}

	/**
	 * 实名登记.
	 * 
	 * @param userID
	 *            the user id
	 * @param activity
	 *            the act
	 * @param realNameRegistrationM
	 *            the real name registration call back
	 */
	public static void realNameRegistration(String userID, Activity activity,
			UPayGameRealNameRegistration realNameRegistrationM) {
		UPayGameGloableParams.newInstance.realNameRegistration(userID, activity, realNameRegistrationM);
	}

	public static int hasPayStyle() {
		// Returns 1 when the properties file had a payStyle key, with any value including an empty
		// one. It returns 0 otherwise, including before initApplication.
		if(payStyle == null)
		{
			return 0;
		}

		else
		{
			return 1;
		}
	}

	public final void getGooglePrice(Activity act, UpayGameGetPrice up, ArrayList<String> lstPriceId) {
		out("UPayGame>---getGooglePrice>---", "获取商品定价列表");
		// With payStyle null nothing happens and the callback is never invoked. When it is set,
		// the configured channel must extend BaseChannelAdapter, or the cast throws to the caller.
		if(payStyle != null)
		{
			((BaseChannelAdapter) UPayGameGloableParams.newInstance).getGooglePrice(act, up, lstPriceId);
		}

	}
	
	public static void setAction(Activity act, UPayGameAction actionM) {
		try {
			// Channels that are not a BaseChannelAdapter get a silent no-op, and the
			// callback-taking variants never call their callback.
			if(UPayGameGloableParams.newInstance instanceof BaseChannelAdapter)
			{
				((BaseChannelAdapter) UPayGameGloableParams.newInstance).setAction(act, actionM);
			}
				
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void openUserCenter(Activity act) {
		try {
			if(UPayGameGloableParams.newInstance instanceof BaseChannelAdapter)
			{
				((BaseChannelAdapter) UPayGameGloableParams.newInstance).openUserCenter(act);
			}
				
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onNewIntent(Intent intent) {
		try {
			if(UPayGameGloableParams.newInstance instanceof BaseChannelAdapter)
			{
				((BaseChannelAdapter) UPayGameGloableParams.newInstance).onNewIntent(intent);
			}
				
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void bindLogin(Activity act, UPayGameLogin login, LoginRequest request) {
		try {
			if(UPayGameGloableParams.newInstance instanceof BaseChannelAdapter)
			{
				((BaseChannelAdapter) UPayGameGloableParams.newInstance).bindLogin(act, login, request);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void visitorBind2Thrid(Activity act, UPayGameBind2Thrid bind2Thrid, LoginRequest request) {
		try {
			if(UPayGameGloableParams.newInstance instanceof BaseChannelAdapter)
			{
				((BaseChannelAdapter) UPayGameGloableParams.newInstance).visitorBind2Thrid(act, bind2Thrid, request);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void bindUQ(Activity act, String openid, String token, UPayGameBindUQ bindUQ) {
		try {
			// Forwarded to any channel without a type check; failures are printed only, and bindUQ
			// is not notified.
			UPayGameGloableParams.newInstance.bindUQ(act, openid, token, bindUQ);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
