/*
 * Base class for channel adapters: it wires a game activity into the SDK's reporting and leaves
 * most channel calls as no-op hooks for subclasses. initActivity must run first, because it stores
 * the activity, creates the statistics reporter, sets up the crash handler and decides whether the
 * TapDB tracker is active. serverId holds the last zone reported to the server: submmitChannelData
 * reports only when it changes, and logout or a login/logout action resets it. The lifecycle
 * callbacks share timestamps and flags. onStop arms a 30-second timer, and onRestart cancels it
 * and reports a restart only after that timer has fired.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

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
import com.dalritra.sdk.upay_inland.base.core.log.USDKCrashHandler;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import java.util.ArrayList;

/**
 * @Description 所有渠道适配器的基类 ，抽象类
 *
 */
public abstract class BaseChannelAdapter implements UPayChannelApi {
	/**
	 * Assigned in initActivity, so Login, submmitChannelData and the lifecycle reports all need
	 * initActivity to have run first.
	 */
	protected UPayStaticsImpl reporter; // UPay的信息统计对象
	/**
	 * Gates lifecycle reporting: onRestart and onStop only report or arm the timer when this is
	 * positive.
	 */
	protected long sessionCount;
	/**
	 * Set by the background timer's onFinish. onRestart reports a restart only while this is true,
	 * and clears it only after reporting.
	 */
	protected boolean hasTimedOut = false;
	/**
	 * Stays 0 until onRestart runs with hasTimedOut set. onStop arms its timer only when this is
	 * greater than 0.
	 */
	protected long lastRestartTime;
	private long launchTime, restartTime, startTime, resumeTime,
			pauseTime, stopTime, endTime; 
	protected long stopDurationSeconds;
	private Handler handler;                    
	private CountDownTimer stopTimer;           
	private ChannelBean channelBean;
	private int restartCount = 1;
	private static final int ACTION_LOGIN = 10000;
	private static final int ACTION_LOGOUT = 10001;
	private static final int ACTION_SWITCH = 10002;
	private static final int ACTION_EXIT = 10003;
	private static final int ACTION_EXTEND = 10004;
	private UPayGameAction action;
	protected Activity activity;
	/**
	 * "-1" means no zone has been reported yet, so the first real zone id always differs and gets
	 * reported.
	 */
	private String serverId = "-1";
	
	/**
	 * @Description 输出调试信息
	 *
	 * @param TAG 日志信息分类标签，如插入用户数据
	 * @param msg 需要输出的数据信息
	 */
	public void out(Object TAG, Object msg) {
		LogHelper.out(TAG, msg);
	}

	public void initActivity(Activity activity, UPayGameInit init) {
		this.activity = activity;
		new Handler();
		// Only the three landscape and three portrait constants map to an orientation. Any other
		// value, such as unspecified or full sensor, leaves the SDK orientation unset.
		int s = activity.getRequestedOrientation();
		out("AddextraInterface>---initActivity>---","requestedOrientation=" + s);
		if(s== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
		|| s==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
	    || s==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
			UPayGameSDK.getInstance().setGameOrientation(activity, "landscape");
		}
		if(s== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		|| s==ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
		|| s== ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
			UPayGameSDK.getInstance().setGameOrientation(activity, "portrait");
		}
		UPayGameGloableParams.context = activity;
		reporter = UPayStaticsImpl.getInstance();
		reporter.initTempDatabase(activity);
		reporter.stopStatistics(activity);
		USDKCrashHandler.getInstance().init(activity);
		// TapDB is enabled only when the config string is exactly "true"; null or any other value
		// just logs unsupported. hasCheckTapDB is set either way, and later TapDB calls require
		// both flags.
		String isSupportDB = UPayGameChannelHelper.getIsSupportTapDB(activity);
        if(!(isSupportDB==null)){
        	if(isSupportDB.equals("true")){
        	   LogHelper.out("isSupportTapDb","支持");
        	   UPayGameGloableParams.supportTapDB = true;
        	   String appID = String.valueOf(UPayGameChannelHelper.getMetaDataValue(activity,"tapdb_appid"));
        	   String chanelName  = String.valueOf(UPayGameChannelHelper.getMetaDataValue(activity, "tapdb_chanName"));
        	   TyrantdbGameTracker.init(activity,appID,chanelName,"");
        	}else{
        	   LogHelper.out("isSupportTapDb","不支持");
           }
        	
       }else{
    	   LogHelper.out("isSupportTapDb","不支持");
       }
        UPayGameGloableParams.hasCheckTapDB = true;
	}

	
	public void initApplication(Context context) {
		
	}
	
	
	public void destoryApplication(Context context) {
		
	}
	
	
	public void Login(Activity activity, UPayGameLogin login) {
		// Records the pre-login event with empty token and user id and a fixed event code.
		reporter.recordPreLogin("", "", "201", activity);
		String msg = "并且记录本次预登录事件。";
		LogHelper.out("AddextraInterface-->Login:run，",msg);
	}
	
	
	public void logout(Activity activity, UPayGameLogout logout) {
		// Resetting makes the next submmitChannelData report the zone again, even if it is the
		// same zone as before.
		serverId = "-1";
	}
	
	
	public void pay(Activity activity, UserOrder userOrder, UPayGamePay pay) {
		// channelBean is only assigned in submmitChannelData, so that must have run before pay.
		userOrder.setServerId(channelBean.getZoneId()); // 转移serverId
	}
	
	
	public void exit(Activity activity, UPayGameExit exit) {
		
	}
	
	
	public void submmitChannelData(ChannelBean channel) {
		// Stored on every call, even when the zone is unchanged and nothing is reported.
		channelBean = channel;
		String token = LoginResult.LoginResultCopy.getLoginResultInstance().getToken();
		String userId = LoginResult.LoginResultCopy.getLoginResultInstance().getUserId();
		String extInfo = LoginResult.LoginResultCopy.getLoginResultInstance().getExtInfo();
		String actionType = LoginResult.LoginResultCopy.getLoginResultInstance().getChannelAction();
		String channelId = UPayGameChannelHelper.getPubChannelId(activity);
		String appId = UPayGameChannelHelper.getAppId(activity);
		String cpid = UPayGameChannelHelper.getCpId(activity);
		LogHelper.out("AddextraInterface------------>submmitChannelData","游戏的ServerId = " +channel.getZoneId());
		Log.e("USDK", "extinfo：" + extInfo);
		// 区服变化时才上报游戏服务器信息
		if(!serverId.equals(channel.getZoneId())){
			serverId = channel.getZoneId();
			reporter.recordServerId(token, userId, "2", serverId, activity); // 事件上报
			String url;
			// Debug mode uses the test base URL with an extra "upay_sdk/" path segment; otherwise
			// the online base is used.
			if (UPayGameChannelHelper.getDebugMode(activity)) {
				url = UPayGameChannelHelper.getUsdkUrlTest(activity)
						+ "upay_sdk/common/reportStatGameServer";
			} else {
				url = UPayGameChannelHelper.getUsdkUrlOnline(activity)
						+ "common/reportStatGameServer";
			}
			try {
				// Values are passed by position, so their order matters to ReportTask.
				String[] reportP = new String[] { url, userId, token, serverId,
						actionType, channelId, extInfo, appId, cpid };
				// serverId was already updated above, so if starting the report throws, the same
				// zone is not reported again until the zone changes or serverId is reset.
				ConnectServerUtil.getInstance().new ReportTask()
						.execute(reportP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void submmitChannelData(ChannelBean channel, int type) {
		// The server report runs first; the TapDB calls below run only when TapDB was checked and
		// enabled in initActivity.
		submmitChannelData(channel);
		 if(UPayGameGloableParams.hasCheckTapDB 
				   && UPayGameGloableParams.supportTapDB)
		   {
					// Type 1 sends the user and server to TapDB, type 3 sends the role level, and
					// any other type only does the base submission.
					if(type == 1){
						String userId = LoginResult.LoginResultCopy.getLoginResultInstance().getUserId();
						LogHelper.out("tapdb","上报userid:" + userId + ",上报服务器：" +channel.getZoneId());
						TyrantdbGameTracker.setUser(userId,TyrantdbGameTracker.TGTUserType.TGTTypeRegistered
								                   ,TyrantdbGameTracker.TGTUserSex.TGTSexUnknown, 0, channel.getRoleName());
					    TyrantdbGameTracker.setServer(channel.getZoneId());
					}
					
					if(type ==3){
						  LogHelper.out("tapdb","上报等级:" + channel.getRoleLevel());
					      TyrantdbGameTracker.setLevel(Integer.valueOf(channel.getRoleLevel()));
					}
			  
		   }

	}
	
	/**
	 * 防沉迷接口
	 */
	public void antiAddiction(String antiType,Activity act,UPayGameAntiAddiction antiAddictionApi){
	}
	
	/**
	 * 实名注册接口
	 */
	public void realNameRegistration(String realType,Activity act,UPayGameRealNameRegistration realApi){
		
	}
	
	public void onCreate(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {
		// Cancelling the pending timer means a return within 30 seconds of onStop suppresses the
		// background report.
		if (stopTimer != null) {             //如果已经发出了计时停止的事件，则取消掉，防止停留过长后，才重新启动
			stopTimer.cancel();
		}
		if (hasTimedOut) {  //如果已经发出了计时停止的事件，并且到了计时停止的时间点时，才允许计时开始
			out("AddextraInterface>---onRestart>---", "  run");
			restartTime = UPayGameChannelHelper.getTime();
			lastRestartTime = restartTime;
			out("AddextraInterface>---onRestart>---onRestartTime=", restartTime
					+ "，第 " + restartCount + "次");
			// With sessionCount 0, hasTimedOut stays true and restartCount does not advance.
			if (sessionCount > 0) {
				reporter.reportPay("", "", "12", "", activity);
				restartCount++;
				hasTimedOut = false;
			}
		}
	}

	@Override
	public void onStart(Activity activity) {
		out("AddextraInterface>---onStart>---", "  run");
	}

	@Override
	public void onResume(Activity activity) {
		out("AddextraInterface>---onResume>---", "  run");
		resumeTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface>---onResume>---onResumeTime=", resumeTime);
		if(UPayGameGloableParams.hasCheckTapDB 
		   && UPayGameGloableParams.supportTapDB)
		{
		   TyrantdbGameTracker.onResume(activity);
		}
    }

	@Override
	public void onPause(Activity activity) {
		out("AddextraInterface>---onPause>---onPause", "  run");
		// onStop uses this value to compute how long the session ran before going to the
		// background.
		pauseTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface>---onPause>---onPauseTime=", pauseTime);
		
	}

	@Override
	public void onStop(Activity activity) {
		if(UPayGameGloableParams.hasCheckTapDB 
		   && UPayGameGloableParams.supportTapDB)
		{
		   TyrantdbGameTracker.onStop(activity);
		}
		out("AddextraInterface>---onStop>---", "  run");
		stopTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface>---onStop>---onStopTime=", stopTime);
		// Computed when onStop runs and captured by the timer for later use. Example:
		// lastRestartTime 100000 and pauseTime 145000 give 45.
		stopDurationSeconds = (pauseTime - lastRestartTime) / 1000;
		// The timer is armed only when a session is counted and a restart has already been
		// recorded, so the first stop with lastRestartTime 0 arms nothing.
		if (sessionCount > 0 && lastRestartTime > 0) {
			// 后台停留30秒后上报挂起事件
			stopTimer = new CountDownTimer(30 * 1000, 1 * 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					try {
						// The flag is set before reporting, so it stays true even if the report
						// throws.
						hasTimedOut = true;
						reporter.reportLoginDetail("", "", "11", stopDurationSeconds + "", activity);
					} catch (Exception e) {
						e.printStackTrace();
						out("AddextraInterface>---onStop>---", " 结束挂起事件上报异常。。。。。。");
					}
				}
			};
			stopTimer.start();
		}
		
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	// 获取Google价格列表方法

	public void getGooglePrice(Activity activity, UpayGameGetPrice price,
			ArrayList<String> priceInterface) {

	}
	
	/**
	 * 配置一下action，来处理渠道中登陆，注销，切换等事件
	 * 
	 * @param activity
	 * @param action
	 */
	
	public void setAction(Activity activity, UPayGameAction action) {
		 // The stored callback receives the events dispatched by setAction(int, String).
		 this.action = action;
	}
	
	/**
	 * 子游戏回调 主要是设置登陆，注销，切换，退出的动作触发参数
	 * 
	 * @param action	事件设置  整数值
	 * @param extInfo	扩展参数，主要是游戏是自己开发一些自定义
	 */
	
	public void setAction(int action, String extInfo) {
		// Requires setAction(Activity, UPayGameAction) to have been called first, since action is
		// null until then.
		switch(action){
		case ACTION_LOGIN:
			//登陆
			// 重新登陆后要恢复重新发送游戏区服信息
			this.action.setLogIn();
			serverId = "-1";
			break;
		case ACTION_LOGOUT:
			//注销
			this.action.setLogOut();
			// 注销后要恢复重新发送游戏区服
			serverId = "-1";
			break;
		// There is no break here, so execution continues into ACTION_EXTEND: with a non-null
		// extInfo, setExtend is also called with ACTION_SWITCH as the action.
		case ACTION_SWITCH:
			//切换
			this.action.setSwitch();
		case ACTION_EXTEND:
			//扩展
			if (extInfo == null) {
				break;
			}
			this.action.setExtend(action, extInfo);
			break;
		// Action values that match no case fall out of the switch without any effect.
		case ACTION_EXIT:
			//退出
			this.action.setExit();
			break;
		}
	}
	
	/**
	 * 打开渠道的用户中心
	 * 
	 * @param activity	current Activity
	 */
	
	public void openUserCenter(Activity activity) {
		
	}
	
	public void onNewIntent(Intent intent) {
		out("AddextraInterface>---onNewIntent>---", "启动微信登陆需求接口");
	}
	
	/**
	 * @Description bindLogin用户中心绑定接口
	 */
	
	public void bindLogin(Activity activity, UPayGameLogin login,
			LoginRequest loginRequest) {
		out("AddextraInterface>---bindLogin>---", "run");
	}
	
	/**
	 * @Description visitorBind2Thrid游客绑定第三方接口
	 */
	
	public void visitorBind2Thrid(Activity activity, UPayGameBind2Thrid bind2Thrid, LoginRequest loginRequest) {
		out("AddextraInterface>---visitorBind2Thrid>---", "run");
	}
	
	/**
	 * Builds a LoginResult holding only the channel name and channel id read from the activity's
	 * channel configuration.
	 */
	private static LoginResult buildLoginResult(Activity activity){
		
		LoginResult loginResult = new LoginResult();
		loginResult.setChannelAction(UPayGameChannelHelper.getPubChannel(activity));
		loginResult.setChannelId(UPayGameChannelHelper.getPubChannelId(activity));
		return loginResult;
	}
	
	/***
	 * 绑定UQ与第三方账号接口
	 */
	
	public void bindUQ(Activity activity, String uqName, String uqPwd, UPayGameBindUQ bindUQ){
		out("AddextraInterface>---bindUQ---", "run");
	}
	
}
