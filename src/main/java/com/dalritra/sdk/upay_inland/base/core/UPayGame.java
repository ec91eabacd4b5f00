/*
 * Forwards game-facing calls to one channel implementation that is created by reflection and kept
 * in the global params. initApplication must run first: it reads the class name and pay style from
 * an assets properties file, instantiates the class and calls its initApplication, and the
 * forwarding methods then use that instance. When both the device API level and the app's target
 * SDK are 23 or above, initActivity and login may start a permission activity instead, depending
 * on a permission-check setting. Most calls that only AddextraInterface provides are forwarded
 * after an instanceof check, and most forwards catch and print exceptions, some also reporting
 * failure through the callback.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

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
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.log.USDKLogUpLoad;
import com.dalritra.sdk.upay_inland.base.core.permission.InitPermissionActivity;
import com.dalritra.sdk.upay_inland.base.core.permission.LoginPermissionActivity;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 
 * 所有的接口调用全部通过此类转发给渠道实现类
 * 
 */
public class UPayGame {

	/**
	 * Reflected LogHelper.out(Object, Object); stays null if the lookup in the static block fails,
	 * and out then prints the resulting exception instead of logging.
	 */
	private static Method method;
	private static Class<?> logHelperClass;
	/**
	 * Value of the payStyle key, set by initChannelImpl; null while the file is unread or lacks
	 * that key, which makes getDefaultCurrency return 0 and getGooglePrice do nothing.
	 */
	private static String payStyle = null;
	
	static {
		try {
			logHelperClass = Class.forName("com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper");
			method = logHelperClass.getDeclaredMethod("out", Object.class,Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void out(Object extra,Object msg){
		try {
			method.setAccessible(true);
			// Invoked with a null receiver, so LogHelper.out has to be static.
			method.invoke(null, extra, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/*
	 * 初始化配置信息 （在Application中初始化）
	 */
	public void initApplication(Context context) {
		try {
		
			System.out.println("UPayGame>---initApplication>");
			// A null result, from a missing file, a read error or no channelImpl key, skips
			// instantiation and leaves the global instance unset for later calls.
			String newInstanceClassPath = initChannelImpl(context);
			if (newInstanceClassPath != null) {
				// The named class needs a public no-argument constructor and must implement
				// UPayChannelApi.
				Class<?> clazz = Class.forName(newInstanceClassPath);
				// 加载渠道实现类
				UPayGameGloableParams.newInstance = (UPayChannelApi) clazz
						.newInstance();
				UPayGameGloableParams.newInstance.initApplication(context);
			}
			// Runs whether or not a channel class was named, but is skipped if loading or creating
			// that class throws.
			USDKLogUpLoad.getInstance(context).upLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 销毁配置信息
	 */
	public void destoryApplication(Context context) {
		// Not wrapped in try, so exceptions here reach the caller, unlike the guarded forwards.
		UPayGameGloableParams.newInstance.destoryApplication(context);
	}

	/*
	 * 初始化渠道sdk
	 */
	public void initActivity(Activity activity, UPayGameInit init) {
		out("UPayGame>---initActivity>---", "");
		try {
			// Stored globally before branching, so the activity and callback are kept even when
			// the permission activity is started instead.
			UPayGameGloableParams.gameActivity = activity;
			UPayGameGloableParams.init = init;
            if(Build.VERSION.SDK_INT >= 23 && activity.getApplicationInfo().targetSdkVersion >= 23 ){
				// A null value or "false" initializes the channel directly. Any other value opens
				// InitPermissionActivity instead, and the channel's initActivity is not called
				// from here.
				String isCheckMap = UPayGameChannelHelper
                        .getIsUSDKPermissionCheck(activity);	
				
				if(isCheckMap != null && !isCheckMap.equals("false")){					
					out("UPayGame>---initActivity>---", "依赖泰奇check,编译版本>=23");
					Intent intent = new Intent(activity, InitPermissionActivity.class);
					activity.startActivity(intent);
				}else{
					out("UPayGame>---initActivity>---", "不依赖泰奇check,编译版本>=23");
					UPayGameGloableParams.newInstance.initActivity(activity, init);
				}
			}else{
				out("UPayGame>---initActivity>---", "非6.0，编译版本<=23");
				UPayGameGloableParams.newInstance.initActivity(activity, init);
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 渠道的初始化,返回渠道实现类配置信息
	 */
	private String initChannelImpl(Context context) {
		
		out("UPayGame>---initChannelImpl>---", "");
		Properties properties = new Properties();
		String channelImpl = null;
		try{
			// Read from the app's assets; any failure is printed and leaves channelImpl null and
			// payStyle unchanged.
			InputStream inputStream = context.getAssets().open(
					"UPayinland.properties");
			properties.load(inputStream);
			inputStream.close();
			payStyle = properties.getProperty("payStyle");
			out("UPayGame>---initChannelImpl>---",
					"渠道实现类全称：" + properties.getProperty("channelImpl") + " payStyle: " + payStyle);
			channelImpl = properties.getProperty("channelImpl");
		}catch(Exception e){
			e.printStackTrace();
		}
		return channelImpl;
	}

	/*
	 * 调用登录接口
	 */
	public void login(Activity activity, UPayGameLogin loginImpl) {
		
		// Saved globally before any branch; the permission path starts LoginPermissionActivity
		// from this stored activity.
		UPayGameGloableParams.login = loginImpl;
		UPayGameGloableParams.loginActivity = activity;
		try {
			// The branches are reversed from initActivity: with the check value set and not
			// "false", login goes straight to the channel. With null or "false",
			// LoginPermissionActivity is opened and the channel's Login is not called here.
			if(Build.VERSION.SDK_INT >= 23 && activity.getApplicationInfo().targetSdkVersion >= 23){
				out("UPayGame>---initActivity>---", "登录check权限,编译版本>=23");
				String isCheckMap = UPayGameChannelHelper
                        .getIsUSDKPermissionCheck(activity);	
				
				if(isCheckMap != null && !isCheckMap.equals("false")){
					
					out("UPayGame>---initActivity>---", "依赖泰奇check");
					UPayGameGloableParams.newInstance.Login(activity, loginImpl);
					
				}else{
					Intent intent = new Intent(UPayGameGloableParams.loginActivity,
    						LoginPermissionActivity.class);
					UPayGameGloableParams.loginActivity.startActivity(intent);
				}      		
			}else{
				out("UPayGame>---initActivity>---", "编译版本<23");
				UPayGameGloableParams.newInstance.Login(activity, loginImpl);
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from the version check or from the channel, is passed to the game as
			// a failed login.
			loginImpl.onLoginFailed();
		}

	}
	
	/*
	 * 调用数据上报接口
	 */
	public void submmitChannelData(ChannelBean channelBean) {
		try {
			// Channel exceptions are printed only; the game gets no failure callback from either
			// submit overload.
			UPayGameGloableParams.newInstance.submmitChannelData(channelBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/*
	 * 调用数据上报接口
	 */
	public void submmitChannelData(ChannelBean channelBean,int state) {
		try {
			UPayGameGloableParams.newInstance
					.submmitChannelData(channelBean, state);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 调用注销接口
	 */
	public void logout(Activity activity, UPayGameLogout logoutImpl) {
		try {
			UPayGameGloableParams.newInstance.logout(activity, logoutImpl);
		} catch (Exception e) {
			e.printStackTrace();
			// A throwing channel logout is turned into the logout failure callback.
			logoutImpl.onLogoutFail();
		}
	}

	/*
	 * 调用退出接口
	 */
	public void exit(Activity activity, UPayGameExit exitImpl) {
		// Not wrapped in try, like the lifecycle forwards below, so exceptions reach the caller.
		UPayGameGloableParams.newInstance.exit(activity, exitImpl);
	}

	/*
	 * 调用支付接口
	 */
	public void pay(Activity activity, UserOrder product, UPayGamePay payImpl) {
		try {
			UPayGameGloableParams.newInstance.pay(activity, product, payImpl);
		} catch (Exception e) {
			e.printStackTrace();
			// A throwing channel pay is turned into the pay failure callback.
			payImpl.onPayFail();
		}

	}

	/*
	 * 以下是生命周期接口
	 */
	public void onCreate(Activity activity) {
		// These lifecycle forwards call the channel instance directly and need it to exist from
		// initApplication.
		UPayGameGloableParams.newInstance.onCreate(activity);
	}

	public void onStop(Activity activity) {
		UPayGameGloableParams.newInstance.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		UPayGameGloableParams.newInstance.onDestroy(activity);
	}

	public void onResume(Activity activity) {
		UPayGameGloableParams.newInstance.onResume(activity);
	}
	
	public void onPause(Activity activity) {
		UPayGameGloableParams.newInstance.onPause(activity);
	}

	public void onRestart(Activity activity) {
		UPayGameGloableParams.newInstance.onRestart(activity);
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		UPayGameGloableParams.newInstance.onActivityResult(activity,
				requestCode, resultCode, data);
	}

	public void antiAddiction(String uerId, Activity activity,
			UPayGameAntiAddiction antiAddictionImpl) {
		UPayGameGloableParams.newInstance.antiAddiction(uerId, activity,
				antiAddictionImpl);
	}

	public void realNameRegistration(String uerId, Activity activity,
			UPayGameRealNameRegistration realNameRegistrationImpl) {
		UPayGameGloableParams.newInstance.realNameRegistration(uerId, activity,
				realNameRegistrationImpl);
	}

	/**
	 * Returns 1 when the properties file defined payStyle with any value, empty included, and 0
	 * otherwise; the activity is not read.
	 */
	public int getDefaultCurrency(Activity activity) {
		int payStyle_flag = 0;
		if(payStyle == null) {
			payStyle_flag = 0;
		} else {
			payStyle_flag = 1;
		}
		
		return payStyle_flag;
	}

	public void getGooglePrice(Activity activity,
			UpayGameGetPrice getPriceImpl, ArrayList<String> lstPriceId) {
		
		 out("UPayGame>---getGooglePrice>---",  "获取商品定价列表");
		 // Forwarded only when payStyle is set; the instance is cast to AddextraInterface without
		 // an instanceof check.
		 if(payStyle != null){
			 ((AddextraInterface) UPayGameGloableParams.newInstance).getGooglePrice(activity, getPriceImpl, lstPriceId);
		 }
		 
	}

	public void setAction(Activity activity, UPayGameAction actionImpl) {
		try {
			// Channels that do not extend AddextraInterface get nothing from this or the other
			// instanceof-guarded forwards, and no error is raised.
			if (UPayGameGloableParams.newInstance instanceof AddextraInterface) {
				((AddextraInterface) UPayGameGloableParams.newInstance)
						.setAction(activity, actionImpl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openUserCenter(Activity activity) {
		try {
			if (UPayGameGloableParams.newInstance instanceof AddextraInterface) {
				((AddextraInterface) UPayGameGloableParams.newInstance)
						.openUserCenter(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onNewIntent(Intent intent) {
			
		try {

			if (UPayGameGloableParams.newInstance instanceof AddextraInterface) {
				((AddextraInterface) UPayGameGloableParams.newInstance)
						.onNewIntent(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void bindLogin(Activity activity, UPayGameLogin loginImpl,LoginRequest loginRequest){
		try {
			if (UPayGameGloableParams.newInstance instanceof AddextraInterface) {
				((AddextraInterface) UPayGameGloableParams.newInstance).bindLogin(activity,
						loginImpl,loginRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void visitorBind2Thrid(Activity activity, UPayGameBind2Thrid bind2ThridImpl,LoginRequest loginRequest){
		try {
			if (UPayGameGloableParams.newInstance instanceof AddextraInterface) {
				((AddextraInterface) UPayGameGloableParams.newInstance)
						.visitorBind2Thrid(activity, bind2ThridImpl,loginRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void bindUQ(Activity activity,String pid, String uid,UPayGameBindUQ bindUQImpl){
		try {
			// Goes through UPayChannelApi directly, so it needs no instanceof check.
			UPayGameGloableParams.newInstance.bindUQ(activity,pid, uid, bindUQImpl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
