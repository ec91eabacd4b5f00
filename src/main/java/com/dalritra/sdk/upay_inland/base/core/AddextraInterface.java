/*
 * Gives channel implementations a shared base for the channel API: most callbacks are empty or
 * only log, while a few keep shared state for statistics reporting. initActivity has to run first,
 * since it sets the activity, handler, statistics object and Tracking mode that later calls read.
 * Channel data submissions report the game server only when the zone id changes, and login, logout
 * and the login/logout actions reset the remembered id to "-1" so the next submission reports
 * again. onStop arms a 30-second timer that records a stop event, and onRestart either cancels
 * that timer or, if it already fired, records a restart.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.reyun.tracking.sdk.Tracking;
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
import com.dalritra.sdk.upay_inland.base.core.log.USDKCrashHandler;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AddextraInterface implements UPayChannelApi {

	/**
	 * Action codes handled by setAction(int, String); ACTION_SWITCH and ACTION_EXTEND are also
	 * passed on as the code in the extend callback.
	 */
	protected static final int ACTION_LOGIN = 10000;
	protected static final int ACTION_LOGOUT = 10001;
	protected static final int ACTION_SWITCH = 10002;
	protected static final int ACTION_EXIT = 10003;
	protected static final int ACTION_EXTEND = 10004;

	protected Activity activity;
	/**
	 * Set through setAction(Activity, UPayGameAction) and must be set before setAction(int,
	 * String) is used.
	 */
	private UPayGameAction action;
	protected CountDownTimer timer;
	protected UPayGameStaticsImpl statics;
	protected long onCreateTime;
	protected long onStopTime;
	protected long onDestroyTime;
	protected long onResumeTime;
	protected long onPauseTime;
	protected long onActivityResultTime;
	/**
	 * Must be above zero for onStop to arm the stop timer and for onRestart to record a restart.
	 */
	public long loginTime;
	/**
	 * Set only when the 30-second timer finishes and cleared only after onRestart records, so each
	 * recorded stop yields at most one recorded restart.
	 */
	protected boolean isOnStop = false;// 切换应用标志
	protected int countOnRestart = 1;// 上报统计次数
	protected long onRestartTime;
	protected long reStartTempTime;
	/**
	 * onStop arms its timer only when this is above zero; within this class it is assigned only in
	 * onRestart's isOnStop branch.
	 */
	public long targetTime;
	protected Handler handler;
	/**
	 * REYUN_MODE meta-data as a string, set in initActivity; the Tracking calls run only when it
	 * equals "true".
	 */
	private String isReyunMode;

	/**
	 * Last zone id sent to the server; "-1" means none yet, so the next submission reports unless
	 * the zone id itself is "-1".
	 */
	private String serverId = "-1";
	/**
	 * Latest submission, kept for pay, which copies its zone id into the order.
	 */
	private ChannelBean channelBean;
	
	
	public void out(Object extra,Object msg){
		LogHelper.out(extra,msg);
	}

	@Override
	public void initActivity(Activity activity, final UPayGameInit init) {

		this.activity = activity;
		// A Handler built with no Looper argument binds to the calling thread's Looper, so
		// initActivity must run on a thread that has one, such as the main thread.
		handler = new Handler();
		int ori = activity.getRequestedOrientation();
		out("AddextraInterface>---initActivity>---", "requestedOrientation="
				+ ori);

		// Only the three landscape and three portrait constants set an orientation; any other
		// value, such as unspecified, leaves the SDK orientation untouched.
		if (ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
				|| ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			UPayGameSDK.getInstance().setGameOrientation(activity, "landscape");
		}

		if (ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
				|| ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				|| ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			UPayGameSDK.getInstance().setGameOrientation(activity, "portrait");
		}
		UPayGameGloableParams.context = activity;
		// Statistics must be ready here, since Login, submmitChannelData, onStop and onRestart all
		// call this object.
		statics = UPayGameStaticsImpl.getInstance();
		statics.initReport(activity);
		// 上传用户手机信息
		statics.reportUserInfo(activity);
		USDKCrashHandler.getInstance().init(activity);

		// Concatenating "" turns a null meta-data value into the string "null", so the equals
		// check below never sees null and the mode simply stays off.
		isReyunMode = UPayGameChannelHelper.getMetaDataValue(activity,
				"REYUN_MODE") + "";
		if (isReyunMode.equals("true")) {
			String appKey = UPayGameChannelHelper.getMetaDataValue(activity,
					"REYUN_APPKEY")
					+ "";
			// 启动热云统计sdk
			Tracking.initWithKeyAndChannelId(activity, appKey, null);
		}
	}

	@Override
	public void initApplication(Context context) {

	}

	@Override
	public void destoryApplication(Context context) {

	}

	@Override
	public void Login(Activity activity, UPayGameLogin login) {
		// Records a pre-login event with code "201" and empty ids.
		statics.recordPreLogin("", "", "201", activity);
		LogHelper.out("AddextraInterface-->Login:run，",
				"并且记录本次预登录事件。");
	}

	@Override
	public void logout(Activity activity, UPayGameLogout logout) {
		// Forgets the reported zone so the first submmitChannelData after the next login reports
		// its server again.
		serverId = "-1";
	}

	@Override
	public void pay(Activity activity, UserOrder product, UPayGamePay pay) {
		// Copies the zone id from the last submmitChannelData call into the order, so channel data
		// has to be submitted before paying.
		product.setServerId(channelBean.getZoneId());
	}

	@Override
	public void exit(Activity activity, UPayGameExit exit) {

	}

	@Override
	public void submmitChannelData(ChannelBean channelBean) {
		// 记录渠道数据，区服变化时上传服务器信息
		this.channelBean = channelBean;
		// Login identity comes from the LoginResult copy holder, so these values reflect whatever
		// login result is stored there now.
		String token = LoginResult.LoginResultCopy.getLoginResultInstance().getToken();
		String uqId = LoginResult.LoginResultCopy.getLoginResultInstance().getUserId();
		String extInfo = LoginResult.LoginResultCopy.getLoginResultInstance().getExtInfo();
		String channelAction = LoginResult.LoginResultCopy.getLoginResultInstance()
				.getChannelAction();
		String channelId = UPayGameChannelHelper.getPubChannelId(activity);
		String appId = UPayGameChannelHelper.getAppId(activity);
		String cpId = UPayGameChannelHelper.getCpId(activity);
		LogHelper.out("AddextraInterface------------>submmitChannelData",
				"游戏的ServerId = " + channelBean.getZoneId());
		Log.e("USDK", "extinfo：" + extInfo);

		// Example: after zone "5" was reported, another call with "5" only logs, while "6", or "5"
		// again after a logout, reports.
		if (serverId.equals(channelBean.getZoneId())) {
			// 区服相同不进行操作
		} else {
			serverId = channelBean.getZoneId();
			// The statistics record with type "2" is made before the HTTP report starts.
			statics.recordServerId(token, uqId, "2", serverId, activity);
			String url = "";
			// Debug mode uses the test base URL plus "upay_sdk/common/", otherwise the online base
			// plus "common/" only.
			boolean isDebug = UPayGameChannelHelper.getDebugMode(activity);
			if (isDebug) {
				url = UPayGameChannelHelper.getUsdkUrlTest(activity)
						+ "upay_sdk/common/reportStatGameServer";
			} else {
				url = UPayGameChannelHelper.getUsdkUrlOnline(activity)
						+ "common/reportStatGameServer";
			}
			// Failures to start the report are printed and swallowed; serverId is already updated,
			// so the same zone is not retried until it is reset.
			try {
				// One String[] in the order ReportTask reads it.
				ConnectServerUtil.getInstance().new ReportTask()
						.execute(new String[] { url, uqId, token, serverId, channelAction,
								channelId, extInfo, appId, cpId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void submmitChannelData(ChannelBean channelBean, int state) {

		// Relies on initActivity having set isReyunMode; states other than 1, 3 and 5 send nothing
		// to Tracking.
		if (isReyunMode.equals("true")) {

			if (state == 1) {// 登录成功

				Tracking.setLoginSuccessBusiness(UPayGameStaticsImpl.uploadGameUserId);

			} else if (state == 3) {// 等级提升

				// The level must parse as an integer; only multiples of ten are sent, so level 20
				// gives event "LV20", level 25 sends nothing and level 0 gives "LV0".
				int i = Integer.valueOf(channelBean.getRoleLevel());
				if (i % 10 == 0) {
					Map<String, Object> level = new HashMap<String, Object>();
					level.put("LV" + channelBean.getRoleLevel(),channelBean.getRoleLevel());
					Tracking.setEvent("LV" + channelBean.getRoleLevel(),level);
					LogHelper.out("submmitChannelData--》渠道参数：", "等级上报");
				}
			} else if (state == 5) {// 完成新手引导

				Map<String, Object> endTutorial = new HashMap<String, Object>();
				endTutorial.put("endTutorial", true);
				Tracking.setEvent("endTutorial", endTutorial);
				LogHelper.out("submmitChannelData--》渠道参数：", "新手引导上报");
			}

		}

		// Runs for every state, so each state-tagged submission also goes through the zone change
		// check and server report.
		submmitChannelData(channelBean);

	}

	@Override
	public void antiAddiction(String uerId, Activity activity, UPayGameAntiAddiction antiAddiction) {

	}

	@Override
	public void realNameRegistration(String uerId, Activity activity, UPayGameRealNameRegistration realNameRegistration) {

	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onRestart(final Activity activity) {

		// Cancelling first drops a pending stop report when the app returns within 30 seconds;
		// isOnStop is then still false and nothing else happens.
		if (timer != null) {
			timer.cancel();// 切换中断挂起上报
		}
		if (isOnStop) {// 挂起事件已上报后才处理

			out("AddextraInterface>---onRestart>---", "  run");
			onRestartTime = UPayGameChannelHelper.getTime();
			// Becomes the start point of the interval onStop measures next.
			targetTime = onRestartTime;
			out("AddextraInterface>---onRestart>---onRestartTime=",
					onRestartTime + "，第 " + countOnRestart + "次");

			// If not logged in, isOnStop stays true, so a later restart after login can still
			// record this stop.
			if (loginTime > 0) {// 已登录时才上报

				statics.recordGameOnRestart("", "", "12", "", activity);
				countOnRestart++;
				isOnStop = false;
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
		onResumeTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface>---onResume>---onResumeTime=", onResumeTime);
	}

	@Override
	public void onPause(Activity activity) {
		out("AddextraInterface>---onPause>---onPause", "  run");
		onPauseTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface>---onPause>---onPauseTime=", onPauseTime);
	}

	@Override
	public void onStop(Activity activity) {

		out("AddextraInterface>---onStop>---", "  run");
		onStopTime = UPayGameChannelHelper.getTime();
		out("AddextraInterface>---onStop>---onStopTime=", onStopTime);

		// Difference divided by 1000, for example onPauseTime 125000 and targetTime 5000 give 120;
		// it uses the pause time, not the stop time, and is computed even when no timer is armed.
		reStartTempTime = (onPauseTime - targetTime) / 1000;
		if (loginTime > 0 && targetTime > 0) {// 满足上报切换条件

			// 30s后上报挂起事件，由onRestart方法取消
			timer = new CountDownTimer(30000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					try {
						// Set before recording, so onRestart treats the stop as reported even if
						// the record call below throws.
						isOnStop = true;
						statics.recordGameOnStop("", "", "11",
								reStartTempTime + "", activity);
					} catch (Exception e) {
						e.printStackTrace();
						out("AddextraInterface>---onStop>---",
								" 结束挂起事件上报异常。。。。。。");
					}
				}
			};
			timer.start();

		}

	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	public void getGooglePrice(Activity activity,
			UpayGameGetPrice getPriceImpl, ArrayList<String> lstPriceId) {

	}

	public void setAction(Activity activity, UPayGameAction action) {

		this.action = action;
	}

	/**
	 * Unknown codes do nothing; ACTION_LOGIN and ACTION_LOGOUT also reset the remembered zone so
	 * the next channel data submission reports again.
	 */
	public void setAction(int actionCode, String extend) {
		switch (actionCode) {
		case ACTION_LOGIN:// 登录
			action.setLogIn();
			serverId = "-1";
			break;
		case ACTION_LOGOUT:// 登出
			action.setLogOut();
			serverId = "-1";
			break;
		case ACTION_SWITCH:// 切换
			// There is no break here, so ACTION_SWITCH falls through to ACTION_EXTEND and also
			// forwards extend with code 10002 when extend is not null.
			action.setSwitch();
		case ACTION_EXTEND:
			if(extend != null){
				action.setExtend(actionCode, extend);
			}
			break;
		case ACTION_EXIT:// 退出
			action.setExit();
			break;
		}
	}
	
	public void openUserCenter(Activity activity) {
		
	}
	
	public void onNewIntent(Intent intent) {
		out("AddextraInterface>---onNewIntent>---", "启动微信登陆需求接口");
	}

	@Override
	public void bindLogin(Activity activity,
			UPayGameLogin loginImpl,LoginRequest loginRequest) {

		out("AddextraInterface>---bindLogin>---", "run");
	}

	@Override
	public void visitorBind2Thrid(Activity activity,
			UPayGameBind2Thrid bind2ThridImpl,LoginRequest loginRequest) {

		out("AddextraInterface>---visitorBind2Thrid>---", "run");
	}

	/**
	 * Only the channel name and channel id are filled from UPayGameChannelHelper for this
	 * activity; other fields keep LoginResult defaults.
	 */
	protected LoginResult getLoginResultTemp(Activity activity) {
		LoginResult loginResult = new LoginResult();
		loginResult.setChannelAction(UPayGameChannelHelper
				.getPubChannel(activity));
		loginResult.setChannelId(UPayGameChannelHelper
				.getPubChannelId(activity));
		return loginResult;
	}

	@Override
	public void bindUQ(Activity activity, String pid, String uid,
			UPayGameBindUQ bindUQImpl) {
		out("AddextraInterface>---bindUQ---", "run");
	}

}
