/*
 * Single entry point through which games reach the SDK. Init, login, binding, exit and Activity
 * lifecycle events are forwarded to one shared UPayGame instance, and this class adds its own
 * handling only for screen orientation, payment and channel lookup. initActivity first runs
 * UPayGameUtils.initMode, which sets isUQLogMode and stores the debug flag before later calls run.
 * pay normalises the order (notice URL prefix, amount rounded to two decimals, RSA key taken from
 * the manifest when absent), then blocks a second payment for two seconds using isCanPay and a
 * Handler. Channel name and id come from a properties file in the assets.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBindUQ;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameUpdate;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.core.UPayGame;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Properties;

/**
 * UPayGameSDK是单利模式，控制连续点击支付的问题，2秒后才可再次支付 UPayGameSDK主要功能--》登陆、支付等功能的启动进行控制
 * UPayGameSDK--》启动相应的功能，执行相应的Util类进行功能的启动
 */
@SuppressWarnings({ "static-access", "deprecation" })
public class UPayGameSDK {
	private UPayGameSDK() {

	}

	// Created eagerly during class initialisation, which also builds the no-argument Handler
	// field. That Handler binds to the current thread's Looper, so the class must first be touched
	// on a thread that has one, such as the main thread.
	private static final UPayGameSDK upayGameSDK = new UPayGameSDK();

	public static UPayGameSDK getInstance() {
		return upayGameSDK;
	}
	
	/**
	 * 控制log输出
	 */
	public static boolean isUQLogMode;

	public static boolean isDebug;

	// Static, so every call through the singleton shares this one UPayGame delegate.
	private static final UPayGame upayGame = new UPayGame();
	/**
	 * 避免重复支付操作的开关
	 */
	private boolean isCanPay = true;

	/**
	 * 全局Handler
	 */
	private Handler handler = new Handler();

	/**
	 * 游戏多渠道的配置中，初始化的类
	 * 
	 * @param context
	 */
	public void initApplication(Context context, boolean isDebug) {
		upayGame.initApplication(context);

	}

	/**
	 * 初始化方法
	 * 
	 * @param mContext
	 * @param callback
	 */
	public void initActivity(Activity mContext, UPayGameInit callback) {
		// Runs before the delegate so that isUQLogMode and the stored DebugMode preference are set
		// from the manifest before UPayGame.initActivity runs.
		UPayGameUtils.initMode(mContext);
		upayGame.initActivity(mContext, callback);
	}

	/**
	 * 游戏多渠道的配置中，销毁的类
	 * 
	 * @param context
	 */
	public void destoryApplication(Context context) {
		upayGame.destoryApplication(context);
	}

	/**
	 * 登录方法
	 * 
	 * @param mContext
	 * @param callback
	 */
	public void login(Activity mContext, UPayGameLogin callback) {
		upayGame.login(mContext, callback);
	}

	/**
	 * 绑定登录
	 * 
	 * @param activity
	 * @param callBack
	 * @param loginRequest
	 */
	public void bindLogin(Activity activity, UPayGameLogin callBack, LoginRequest loginRequest) {
		upayGame.bindLogin(activity, callBack, loginRequest);
	}

	public void visitorBind2Thrid(Activity activity, UPayGameBind2Thrid callBack, LoginRequest loginRequest) {
		upayGame.visitorBind2Thrid(activity, callBack, loginRequest);
	}

	/**
	 * 检查更新
	 * 
	 * @param mContext
	 * @param callback
	 */
	public void checkUpdate(Activity mContext, UPayGameUpdate callback) {
	}
	
	/**
	* 汇报渠道需要的数据，用来跟踪分析
	* @param channelBean
	*/
	public void submmitChannelData(ChannelBean channelBean){
	    upayGame.submmitChannelData(channelBean);
	}

	/**
	 * 提交渠道需要的数据
	 */
	public void submmitChannelData(ChannelBean userInfo, int iType) {
		upayGame.submmitChannelData(userInfo, iType);
	}

	/**
	 * 设置横竖屏
	 * 
	 * @param mContext
	 * @param oritentation
	 */
	public void setGameOrientation(Object mContext, String oritentation) {
		try {
			LogHelper.out("UPayGameSDK>---setGameOrientation>---屏幕方向====", oritentation);
			// The Object argument is cast to Context; anything else throws ClassCastException,
			// which the catch below only prints. The value is stored under orientation in the
			// Orientation preferences, and commit writes it synchronously.
			SharedPreferences sharedPreferences = ((Context) mContext).getSharedPreferences("Orientation",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("orientation", oritentation);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 注销方法(游戏中使用切换账号调用)
	 * 
	 * @param mContext
	 * @param callback
	 */
	public void logout(final Activity mContext, UPayGameLogout callback) {
		upayGame.logout(mContext, callback);
	}

	/**
	 * 退出方法
	 * 
	 * @param mContext
	 * @param callback
	 */
	public void exit(Activity mContext, UPayGameExit callback) {
		upayGame.exit(mContext, callback);
	}

	/**
	 * 支付方法
	 * 
	 * @param mContext
	 * @param product
	 * @param callback
	 */
	public void pay(final Activity mContext, final UserOrder product, final UPayGamePay callback) {
		// resetNoticeUrl changes the passed order in place and returns it, so product and
		// newProduct are the same object.
		UserOrder newProduct = UPayGameUtils.resetNoticeUrl(product);
		resetAmountAndStartPay(mContext, newProduct, callback, upayGame);
	}

	private void resetAmountAndStartPay(final Activity mContext, final UserOrder product,
			final UPayGamePay callback, final UPayGame upayGame) {
		// 金额保留两位小数
		LogHelper.out("UPayGameSDK>---pay>---支付转换前的金额：amount= ", product.getAmount());
		// Rounds half up to two decimals through BigDecimal, then converts back to a double: 9.999
		// becomes 10.0 and 3.14159 becomes 3.14.
		BigDecimal bg = new BigDecimal(product.getAmount());
		String cash = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
		product.setAmount(Double.valueOf(cash));
		LogHelper.out("UPayGameSDK>---pay>---支付转换后的金额：amount= ", product.getAmount());

		// 防连续点击支付的操作
		LogHelper.out("UPayGameSDK>---pay>---从UPaySDK源头单例模式中判断是否可以启动支付：isCanPay=", isCanPay);
		String rsa_private = product.getRSA_PRIVATE();
		// Only whether the key is null is logged; the key itself is masked.
		LogHelper.out("rsaaaa:", rsa_private == null ? "null" : "******");
		if (rsa_private.isEmpty()) {
			// String.valueOf turns a missing meta-data value into the text null, which is why that
			// string is rejected as well.
			rsa_private = String.valueOf(UPayGameChannelHelper.getMetaDataValue(mContext, "SDK_RSAPRIVATEKEY"));
			if (rsa_private == null || rsa_private.isEmpty() || rsa_private.equals("null")) {
				LogHelper.out("UPayGameSDK>---pay>-清单未配置支付私钥！！！", "");
				// Returns without calling the callback and before isCanPay is touched, so a
				// missing key does not block the next payment attempt.
				Toast.makeText(mContext, "清单未配置RSA支付私钥", Toast.LENGTH_SHORT).show();
				return;
			} else {
				product.setRSA_PRIVATE(rsa_private);
			}
		}

		// The flag is cleared before upayGame.pay runs, so a repeat call made during that call, or
		// in the following 2000 ms, returns silently without calling its callback.
		if (!isCanPay) {
			LogHelper.out("UPayGameSDK>---pay>---从UPaySDK源头控制连续点击支付的操作：连续点击支付--无效-- return", "");
			return;
		} else {
			isCanPay = false;
		}

		upayGame.pay(mContext, product, callback);

		// 避免发送多次请求：2秒之后恢复可支付状态
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs on the Handler's thread 2000 ms after the payment was started, whatever its
				// outcome, and reopens payments.
				isCanPay = true;
				LogHelper.out("UPayGameSDK>---pay>---", "2秒之后isCanPay=" + isCanPay);
			}
		}, 2000);
	}

	/**
	 * 游戏生命周期onCreate方法
	 * 
	 * @param mContext
	 */
	public void onCreate(Activity mContext) {
		// This and the other lifecycle methods below only forward the Activity to the shared
		// delegate.
		upayGame.onCreate(mContext);
	}

	/**
	 * 游戏生命周期onStop方法
	 * 
	 * @param mContext
	 */
	public void onStop(Activity mContext) {
		upayGame.onStop(mContext);
	}

	/**
	 * 游戏生命周期onDestroy方法
	 * 
	 * @param mContext
	 */
	public void onDestroy(Activity mContext) {
		upayGame.onDestroy(mContext);
	}

	/**
	 * 游戏生命周期onResume方法
	 * 
	 * @param mContext
	 */
	public void onResume(Activity mContext) {
		upayGame.onResume(mContext);
	}

	/**
	 * 游戏生命周期onPause方法
	 * 
	 * @param mContext
	 */
	public void onPause(Activity mContext) {
		upayGame.onPause(mContext);
	}

	/**
	 * 游戏生命周期onRestart的方法
	 * 
	 * @param mContext
	 */
	public void onRestart(Activity mContext) {
		upayGame.onRestart(mContext);
	}

	/**
	 * cleanSdk方法
	 * 
	 * @param mContext
	 */
	public void cleanSdk(Activity mContext) {
		try {
			// Only logs; the catch swallows any exception thrown while logging.
			LogHelper.out("UPayGameSDK>---cleanSdk>---", "SDK 游戏cleanSdk启动");
		} catch (Exception e) {
		}
	}

	/**
	 * 实名注册,防沉迷操作接口
	 * 
	 * @param Active
	 * @param mContext
	 * @param callback
	 */
	public void antiAddiction(String Active, Activity mContext, UPayGameAntiAddiction callback) {
		upayGame.antiAddiction(Active, mContext, callback);
	}

	/**
	 * 实名制注册方法
	 * 
	 * @param Active
	 * @param mContext
	 * @param callback
	 */
	public void realNameRegistration(String Active, Activity mContext, UPayGameRealNameRegistration callback) {
		upayGame.realNameRegistration(Active, mContext, callback);
	}

	/**
	 * onActivityResult回调方法
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
		upayGame.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * 默认货币类型
	 * 
	 * @param activity
	 * @return
	 */
	public int getDefaultCurrency(final Activity activity) {
		return upayGame.getDefaultCurrency(activity);
	}

	/**
	 * 获取Googleplay计费点
	 * 
	 * @param mContext
	 * @param callback
	 * @param lstPrice
	 */
	public void getGooglePrice(final Activity mContext, UpayGameGetPrice callback,
			final ArrayList<String> lstPrice) {
		upayGame.getGooglePrice(mContext, callback, lstPrice);
	};

	/**
	 * 事件埋点
	 * 
	 * @param mContext
	 * @param action
	 */
	public void setAction(Activity mContext, UPayGameAction action) {
		upayGame.setAction(mContext, action);
	}

	/**
	 * 打开SDK用户中心
	 * 
	 * @param mContext
	 */
	public void openUserCenter(Activity mContext) {
		upayGame.openUserCenter(mContext);
	}

	/**
	 * 重写于onCreate()方法之外的其它Activity的启动操作请进行onNewIntent()方法的重写
	 * 为了防止Activity调用singleTop启动模式生命周期方法调用问题。
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {
		upayGame.onNewIntent(intent);
	}

	/**
	 * 获取渠道名
	 * 
	 * @param context
	 * @return pubChannel
	 */
	public String getPubChannel(Context context) {
		// Reads the pubChannel key from UPayinland.properties in the app assets on every call.
		// Returns null if the asset is missing or unreadable, or lacks the key.
		Properties props = new Properties();
		InputStream in;
		String pubChannel = null;
		try {
			in = context.getAssets().open("UPayinland.properties");
			props.load(in);
			in.close();
			pubChannel = props.getProperty("pubChannel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubChannel;
	}

	/**
	 * 获取渠道编号
	 * 
	 * @param context
	 * @return pubChannelId
	 */
	public String getPubChannelId(Context context) {
		// Reads the same asset file as getPubChannel again on each call. Returns null when
		// pubChannelId is absent or the file cannot be read.
		Properties props = new Properties();
		InputStream in;
		String pubChannelId = null;
		try {
			in = context.getAssets().open("UPayinland.properties");
			props.load(in);
			in.close();
			pubChannelId = props.getProperty("pubChannelId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubChannelId;
	}

	public void bindUQ(Activity activity, String pid, String uid, UPayGameBindUQ callBack) {
		upayGame.bindUQ(activity, pid, uid, callBack);
	}

}
