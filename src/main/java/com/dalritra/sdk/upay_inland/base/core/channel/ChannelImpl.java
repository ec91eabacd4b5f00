/*
 * Adapts the game's channel interface, through the AddextraInterface base, onto the Downjoy SDK.
 * initActivity obtains the SDK instance and registers a logout listener, then Login, pay, logout
 * and exit open SDK dialogs and pass their status codes to the game's callbacks. Login stamps
 * loginTime and targetTime and sets the global isLogin flag, which logout reads to report session
 * length. submmitChannelData stores the role data that pay later needs, and payment work runs on a
 * background thread that reports back through the shared handler. A draggable FloatView and the
 * static dialog listeners drive a test channel's simulated login, logout, pay and account
 * switching.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.ResultListener;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBind2Thrid;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameBindUQ;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.AddextraInterface;
import com.dalritra.sdk.upay_inland.base.core.JsonUtils;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.core.UPayStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.lang.reflect.Method;

public class ChannelImpl extends AddextraInterface{
	/**
	 * Message codes read by handler.handleMessage, which uses them to decide how to unpack
	 * msg.obj.
	 */
	private static final int LOGIN_FAILED = 4;
	private static final int LOGIN_SUCCESS = 3;
	private static final int PAY_FAILED = 1;
	private static final int PAY_SUCCESS = 2;
	private Downjoy downjoy;
	/**
	 * Filled once by the static initializer; out() reaches LogHelper.out through this reflected
	 * method.
	 */
	private static Class<?> logHelperClass;
	private static Method method;
	/**
	 * Role data from the last submmitChannelData call; pay reads zone and role fields from it.
	 */
	private ChannelBean channelBean;
	/**
	 * True only from a logout() call until the next SDK logout callback; it tells that callback
	 * whether the game asked for the logout.
	 */
	private boolean logoutByCp = false;
	// 测试渠道遗留的登录状态与悬浮窗
	String user_id;
	String mk;
	boolean loginSuccess = false;
	/**
	 * Guards the simulated switch-account dialog so a second tap cannot open another one while one
	 * is showing.
	 */
	private boolean showSwitch = false;
	private FloatView floatView;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs ChannelImpl; worker threads post here so that game callbacks run on that thread.
	 */
	Handler handler = new Handler() {
		UPayGamePay pay;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// PAY_FAILED and LOGIN_FAILED carry the callback itself in msg.obj; PAY_SUCCESS
			// carries {UPayGamePay, transId} and LOGIN_SUCCESS carries {UPayGameLogin,
			// LoginResult}.
			switch (msg.what) {
			case PAY_FAILED:
				pay = (UPayGamePay) msg.obj;
				pay.onPayFail();
				break;
			case PAY_SUCCESS: {
				Object[] objs = (Object[]) msg.obj;
				pay = (UPayGamePay) objs[0];
				String transId = (String) objs[1];
				pay.onPaySuccess(transId);
				break;
			}
			case LOGIN_SUCCESS: {
				Object[] objlogin = (Object[]) msg.obj;
				UPayGameLogin login = (UPayGameLogin) objlogin[0];
				LoginResult loginresult = (LoginResult) objlogin[1];
				login.onLoginSuccess(loginresult);
				break;
			}
			case LOGIN_FAILED: {
				UPayGameLogin loginfalied = (UPayGameLogin) msg.obj;
				loginfalied.onLoginFailed();
				break;
			}
			default:
				break;
			}
		}
	};

	static{
		// If the class or method cannot be found, the exception is printed and method stays null,
		// so each later out() call fails inside its own try and logs nothing.
		try {
			logHelperClass=Class.forName("com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper");
			method = logHelperClass.getDeclaredMethod("out", Object.class,Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void out(Object tag, Object message) {
		try {
			// The null receiver passed to invoke means the reflected out must be static.
			method.setAccessible(true);
			method.invoke(null, tag,message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void initActivity(Activity activity, UPayGameInit init) {
		super.initActivity(activity, init);
		out("当乐  Thread ",  Thread.currentThread().getName());
		out("当乐  initActivity()", "开始。");
		try {
			downjoy = Downjoy.getInstance();
			out("当乐  初始化渠道配置"," downjoy="+downjoy);
			// Success is reported as soon as an instance exists; the setup calls below still run
			// afterwards.
			if(downjoy!=null){
				init.onInitSuccess();
			}
			
			downjoy.showDownjoyIconAfterLogined(true);
            downjoy.setInitLocation(4);
			downjoy.setLogoutListener(new LogoutListener() {
				
				@Override
				public void onLogoutSuccess() {
					// A logout started by logout() goes to the game's stored callback, while one
					// started inside the SDK's own UI is raised as ACTION_LOGOUT. The flag is
					// cleared either way, so the next SDK-side logout is not taken for a requested
					// one.
					if(logoutByCp){
						logout.onLogoutSuccessAndDoReleaseUser();
					}else{
						setAction(ACTION_LOGOUT, "");
					}
					logoutByCp = false;
				}
				
				@Override
				public void onLogoutError(String msg) {
					logout.onLogoutFail();
				}
			});
		} catch (Exception e) {
			// Any exception from getInstance or the setup calls reports init failure.
			e.printStackTrace();
			init.onInitFailed();
			out("当乐  initActivity()", "失败。");
		}
		
	}
	@Override
	public void Login(final Activity activity, final UPayGameLogin login){
		super.Login(activity, login);
		/**
		 * 调用当乐登陆接口
		 */
		if(downjoy!=null){
			downjoy.openLoginDialog(activity, new CallbackListener<LoginInfo>() {
				
				@Override
				public void callback(int status, LoginInfo data) {
					System.out.println("=============status:"+status);
					// Only status 2000 with data counts as success; 2001 and 2002 report failure,
					// and any other status or null data calls neither callback.
					if(status==2000&&data!=null){
                        String memberId=data.getUmid();
                        String token = data.getToken();
                        
                        LoginResult loginresult = new LoginResult();
						loginresult.setChannelAction("DL");
						loginresult.setChannelId("10022");
						loginresult.setExtInfo("4.4.1");
						loginresult.setToken(token);
						// The channel id is prefixed to the SDK member id, e.g. member id 789
						// becomes user id 10022789.
						loginresult.setUserId("10022"+memberId);
						login.onLoginSuccess(loginresult);
						loginTime = UPayGameChannelHelper.getTime();
						// targetTime is the start point that logout() measures session length
						// from.
						targetTime = loginTime;
						statics.recordLogin(token,
								UPayGameChannelHelper.getDivceUserId(activity), "2",
								activity);
						
						// logout() reads this flag to decide whether to report a session duration.
						UPayGameGloableParams.isLogin = true;
					}else if(status==2001&&data!=null){
						login.onLoginFailed();
					}else if(status==2002&&data!=null){
						login.onLoginFailed();
					}

				}
			});
		}
	}
	private UPayGameLogout logout;
	@Override
	public void logout(final Activity activity, final UPayGameLogout logout){
		super.logout(activity,logout);
		// Stored before the SDK call so the logout listener registered in initActivity can reach
		// this callback.
		this.logout = logout;

		if (UPayGameGloableParams.isLogin) {
			
			long logoutTime = UPayGameChannelHelper.getTime();
			// Elapsed time since targetTime, divided by 1000 and truncated; e.g. a difference of
			// 125400 gives 125.
			long logoutTempTime = (logoutTime - targetTime) / 1000;
			out("当乐 退出 ","logoutTempTime="+logoutTempTime);
			statics.recordGameOnLogout(
					"",
					UPayGameChannelHelper.getDivceUserId(activity), "13", ""+logoutTempTime,
					activity);
			
			// Cleared so that a repeated logout does not report the same session again.
			UPayGameGloableParams.isLogin = false;

		}

		try{
			downjoy.logout(activity);
			// Marks the logout as requested by the game, so the SDK's logout listener answers
			// through the stored callback instead of raising ACTION_LOGOUT.
			logoutByCp = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			// If the SDK call throws, logoutByCp is left unchanged and the game gets a failure.
			logout.onLogoutFail();
		}

	}
	
	@Override
	public void pay(final Activity activity, final UserOrder product,  final UPayGamePay pay){
		super.pay(activity, product, pay);
		// Read on the calling thread; the worker then sets currency and channel trans id on the
		// same order object before it asks for an order id.
		final double amount = product.getAmount();
		final String goodsName = product.getGoodsName();
		new Thread(){
			public void run() {
				product.setCurrency("CNY");
				product.setChannelTransId("");
				//获取商家服务器订单id
				// Each payment keeps its own order id, which its result reports.
				final String transId = statics.getTransId(product, activity.getApplicationContext());
				System.out.println("=============waresid"+product.getProductId());
				// Without an order id, or without the role data the dialog takes, payment fails and
				// no Downjoy dialog opens.
				if(transId==null||transId.isEmpty()||channelBean==null){
					Message msg = Message.obtain();
					msg.what = PAY_FAILED;
					msg.obj = pay;
					handler.sendMessage(msg);
					return;
				}
			  	// The payment dialog takes the amount as a float, so the double is narrowed here.
			  	float money = (float) amount;
			  	
		        // The same order id fills all three id positions that the dialog takes.
		        downjoy.openPaymentDialog(activity, money,
		          goodsName,
		          transId,transId,transId, channelBean.getZoneId(),
		          channelBean.getZoneName(),channelBean.getRoleId(),
		          channelBean.getRoleName(), new CallbackListener<String>() {
		            @Override
		            public void callback(int status, String data) {
		            	//支付结果
						if(status==2000){
							statics.reportPayInfo(product, activity);
							Message msg = Message.obtain();
							msg.what = PAY_SUCCESS;
							msg.obj = new Object[]{pay,transId};
							handler.sendMessage(msg);
						}else if(status==2001){
							Message msg = Message.obtain();
							msg.what = PAY_FAILED;
							msg.obj = pay;
							handler.sendMessage(msg);
						}		              
		            }
		          }
		        );
			};
		}.start();
		
	
		
	}
	/**
	 * 退出
	 */
	@Override
	public void exit(final Activity activity, final UPayGameExit exit) {
		// With no SDK instance, or when the exit dialog returns anything but 2000, onExit is never
		// called and the game keeps running.
		if(downjoy!=null){
			downjoy.openExitDialog(activity, new CallbackListener<String>() {

				@Override
				public void callback(int status, String data) {
					if (2000 == status) {
						exit.onExit();
					}
				}
			});
		}
	}



	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		out("当乐onDestroy","  run");
		if(downjoy!=null){
			downjoy.destroy();
			// Cleared after destroy so that later Login, onResume, onPause and setGameOrientation
			// calls skip the SDK.
			downjoy=null;
		}
	}


	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		out("当乐onResume","  run");
		if(downjoy!=null){
			downjoy.resume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		out("当乐onPause","  run");
		if(downjoy!=null){
			downjoy.pause();
		}
		// onPauseTime comes from the base class and is only logged here.
		out("当乐  onPauseTime=",onPauseTime);
	}
	@Override
	public void submmitChannelData(final ChannelBean channelBean, int type) {
		super.submmitChannelData(channelBean, type);
		out("当乐 渠道参数:", JsonUtils.toJson(channelBean, ChannelBean.class));
		// Kept for pay, which opens its dialog only while this is set.
		this.channelBean = channelBean;
		String zoneId = channelBean.getZoneId();
		String zoneName = channelBean.getZoneName();
		String roleId = channelBean.getRoleId();
		String roleName = channelBean.getRoleName();
        // Appending "000" multiplies the decimal value by 1000, e.g. 1500000000 becomes
        // 1500000000000. A value that is not all digits, including null, makes Long.valueOf below
        // throw NumberFormatException.
        String roleCTime = channelBean.getCreateTime()+"000";
        // The level-change time is sent equal to the creation time.
        String roleLevelMTime = roleCTime;
        String roleLevel = channelBean.getRoleLevel();
        
        downjoy.submitGameRoleData(zoneId, zoneName, roleId, roleName, Long.valueOf(roleCTime), Long.valueOf(roleLevelMTime),roleLevel, new ResultListener() {
			@Override
			public void onResult(Object result) {
				Log.e("submitResult-------->",result.toString());
			}
		});
	
	}
	public void setGameOrientation(Configuration newConfig) {
		out("当乐  ","设置屏幕方向："+newConfig);
		if(downjoy!=null){
			downjoy.onConfigurationChanged(newConfig);
		}
	
	}
	
	/**
	 * Draggable overlay view for the test channel: dragging moves its window through
	 * WindowManager, and a short tap opens a simulated switch-account dialog.
	 */
	public final class FloatView extends View {
		
		private WindowManager windowManager = null;
		private WindowManager.LayoutParams layoutParams = null;
		private float rawDownX; // 相对于屏幕顶的x坐标
		private float rawDownY; // 相对于屏幕顶的y坐标
		private float downY; // view里的y坐标
		private float downX; // view里的x坐标
		private float rawX;//相对于屏幕顶的x坐标
		private float rawY;//相对于屏幕顶的y坐标
		private float screenHeight;
		private float screenWidth;

		public FloatView(Context context) {
			super(context);
			windowManager = (WindowManager) context
			.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			// The application context must be a UPayGameApplication; its shared layout params are
			// changed here and handed to updateViewLayout.
			layoutParams = ((UPayGameApplication) context.getApplicationContext()).getMywmParams();		

			// The screen size is read once, so a later rotation does not update these bounds.
			screenHeight = windowManager.getDefaultDisplay().getHeight();
			screenWidth = windowManager.getDefaultDisplay().getWidth();
			
			
		}
		
		
		@SuppressWarnings("deprecation")
		@Override
		public final boolean onTouchEvent(MotionEvent event) {
			rawX = event.getRawX();
			// rawY is shifted 25 up but rawDownY is not, so vertical deltas include that shift;
			// e.g. a down at raw y 200 and a move to raw y 260 give 235 - 200 = 35.
			rawY = event.getRawY()-25;// 25小于状态栏的高度
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				rawDownX = event.getRawX();// 对于窗口的X坐标
				rawDownY = event.getRawY();// 对于状态的高度的y坐标
				downY = event.getY();//对于边框的Y坐标
				downX = event.getX();// 对于边框的x坐标
				break;
			case MotionEvent.ACTION_MOVE:
				// The window does not move while either axis has moved under 30 pixels, or while
				// heading into the left 60 or top 90 pixels, or into a right or bottom band of
				// scaleByDensity(100); only the final branch moves it.
				if ((Math
						.abs(rawX - rawDownX) < 30)
						|| (Math.abs(rawY-rawDownY) < 30)) {
				} 
				else if(rawX<60&&rawX-rawDownX<0){
				
				}else if(rawX-rawDownX>0&&screenWidth-rawX<scaleByDensity(100)){
					
				}else if(rawY<90&&rawY-rawDownY<0){
					
				}else if(rawY-rawDownY>0&&screenHeight-rawY<scaleByDensity(100)){
					
				}else {
					// Subtracting the in-view touch point keeps the grabbed spot under the finger,
					// e.g. rawX 300 with downX 20 puts the window's left edge at 280.
					layoutParams.x = (int) (rawX-downX);
					layoutParams.y = (int) ( rawY-downY);
					windowManager.updateViewLayout(FloatView.this, layoutParams);
					
				}

				break;
			case MotionEvent.ACTION_UP:
				// The same under-30 test as in ACTION_MOVE counts the gesture as a tap.
				if ((Math
						.abs(rawX - rawDownX) < 30)
						|| (Math.abs(rawY-rawDownY) < 30)) {
					LogHelper.out("demo", "悬浮窗点击了？");
					if(!showSwitch){
					showSwitch = true;
					// Hides the outer floatView field, not necessarily this view, while the dialog
					// is up; both buttons show it again and clear showSwitch.
					floatView.setVisibility(View.INVISIBLE);
					AlertDialog.Builder canUpdataBuilder = new AlertDialog.Builder(ChannelImpl.this.activity);
					canUpdataBuilder.setTitle("模拟悬浮窗切换账号");
						canUpdataBuilder.setPositiveButton("切换成功", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming raises ACTION_LOGOUT, the same action that an
								// SDK-side logout raises.
								setAction(ACTION_LOGOUT,"");
								showSwitch = false;
								floatView.setVisibility(View.VISIBLE);
								
							}
						});
						canUpdataBuilder.setNegativeButton("切换取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showSwitch = false;
								floatView.setVisibility(View.VISIBLE);
								
							}
						});
						// The dialog cannot be cancelled, so showSwitch is only reset through one
						// of its two buttons.
						canUpdataBuilder.setCancelable(false);
						canUpdataBuilder.show();
				}
				}
					
				// Reset so that a later move without a fresh ACTION_DOWN works from zero offsets.
				downY = 0;//对于边框的Y坐标
				downX = 0;// 对于边框的x坐标
				break;

			default:
				break;
			}
			return super.onTouchEvent(event);
		}

		/**
		 * Applies the same boundary rules as ACTION_MOVE to the last stored coordinates.
		 */
		private   void updatePosition() {
			if ((Math
					.abs(rawX - rawDownX) < 30)
					|| (Math.abs(rawY-rawDownY) < 30)) {
		
			} 
			else if(rawX<60&&rawX-rawDownX<0){
			
			}else if(rawX-rawDownX>0&&screenWidth-rawX<scaleByDensity(100)){
				
			}else if(rawY<90&&rawY-rawDownY<0){
				
			}else if(rawY-rawDownY>0&&screenHeight-rawY<scaleByDensity(100)){
				
			}else {
				layoutParams.x = (int) (rawX-downX);
				layoutParams.y = (int) ( rawY-downY);
				windowManager.updateViewLayout(FloatView.this, layoutParams);
				
			}
		}
		/**
		 * Scales by screen density relative to 480 dpi with integer division: 480 dpi gives 100,
		 * 320 gives 66 and 160 gives 33.
		 */
		private int scaleByDensity(int i) {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			int density = dm.densityDpi;
			int re = density*100/480;
			return re;
		}
		

	}

	/**
	 * Reports real-name registration success with the fixed text "Success".
	 */
	static final class RealNameSuccessListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameRealNameRegistration registration;
		RealNameSuccessListener(ChannelImpl owner,
				UPayGameRealNameRegistration registration2) {
			this.registration=registration2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			registration.onSuccess("Success");

		}

	}

	static final class RealNameErrorListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameRealNameRegistration registration;
		RealNameErrorListener(ChannelImpl owner,
				UPayGameRealNameRegistration registration2) {
			this.registration=registration2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			registration.onError();

		}

	}

	static final class LoginFailedListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameLogin login;
		LoginFailedListener(ChannelImpl owner,
				UPayGameLogin login2) {
			this.login=login2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			login.onLoginFailed();
		}

	}

	/**
	 * Dialog button listener that keeps the bind callback but triggers nothing when clicked.
	 */
	static final class Bind2ThridListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameBind2Thrid bind2Thrid;
		Bind2ThridListener(ChannelImpl owner,
				UPayGameBind2Thrid bind2Thrid2) {
			this.bind2Thrid=bind2Thrid2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
		}

	}

	static final class InitSuccessListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameInit init;
		InitSuccessListener(ChannelImpl owner,
				UPayGameInit init2) {
			this.init=init2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			init.onInitSuccess();
		}
	}

	static final class BindUqSuccessListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameBindUQ bindUq;
		BindUqSuccessListener(ChannelImpl owner,
				UPayGameBindUQ bindUq2) {
			this.bindUq=bindUq2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			bindUq.onBindSuccess();
		}

	}

	static final class BindUqFailedListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameBindUQ bindUq;
		BindUqFailedListener(ChannelImpl owner,
				UPayGameBindUQ bindUq2) {
			this.bindUq=bindUq2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {


			// Failure is always reported with the fixed message "bind error".
			bindUq.onBindFailed("bind error");
		}

	}

	static final class InitFailedListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameInit init;
		InitFailedListener(ChannelImpl owner,
				UPayGameInit init2) {
			this.init=init2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			init.onInitFailed();
		}
	}

	/**
	 * Simulated login: builds ids from the current time and IMEI, reports success, stamps the
	 * session start and records a login event.
	 */
	static final class TestLoginListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final Activity activity;
		private final UPayGameLogin login;
		TestLoginListener(ChannelImpl owner, Activity activity, UPayGameLogin login) {
			this.owner = owner;
			this.activity = activity;
			this.login =login;
		
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
		
			// 新的账号产生
			UPayStaticsImpl statics = UPayStaticsImpl.getInstance();
			String mac = statics.getTime();
			String imei = UPayStaticsImpl.getInstance().getImei(this.activity);
		
			// User id and token share the same time-plus-IMEI suffix and differ only in their
			// prefix.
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
			owner.loginTime = UPayGameChannelHelper.getTime();
			// TestLogoutListener measures session length from targetTime.
			owner.targetTime = owner.loginTime;
		
			UPayStaticsImpl.getInstance().reportEvent(owner.mk, owner.user_id, "2", this.activity);
			Message msg = new Message();
			msg.what = LOGIN_SUCCESS;
			owner.handler.handleMessage(msg);
		
		}
	}

	/**
	 * Cancelling the simulated login reports failure and marks the test session as not logged in.
	 */
	static final class TestLoginCancelListener implements DialogInterface.OnClickListener {

		private ChannelImpl owner;

		private final UPayGameLogin login;
		TestLoginCancelListener(ChannelImpl owner,

				UPayGameLogin login) {
			this.owner = owner;

			this.login=login;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			login.onLoginFailed();
			owner.loginSuccess = false;
		}

	}

	static final class TestLogoutListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final Activity activity;
		private final UPayGameLogout logout;
		TestLogoutListener(ChannelImpl owner, Activity activity, UPayGameLogout logout) {
			this.owner = owner;
			this.activity = activity;
			this.logout = logout;
		}
	
		@Override
		public final void onClick(DialogInterface dialog, int which) {
	
			// 如果已经登录
			if (owner.user_id != null) {
				long logoutTime = UPayGameChannelHelper.getTime();
				// Elapsed time since targetTime, divided by 1000 and truncated, as in logout().
				long logoutTempTime = (logoutTime - owner.targetTime) / 1000;
				UPayStaticsImpl.getInstance().reportActivation(owner.mk, owner.user_id, "13",
						logoutTempTime + "", this.activity);
			
				logout.onLogoutSuccessAndDoReleaseUser();

				owner.loginSuccess = false;
				// Clearing user_id makes a second logout click show the toast.
				owner.user_id = null;

			} else {

				Toast.makeText(this.activity, "请先登录", Toast.LENGTH_LONG) .show();

			}
		}

	}

	static final class LogoutFailedListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGameLogout logout;
		LogoutFailedListener(ChannelImpl owner,
				UPayGameLogout logout2) {
			this.logout=logout2;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			logout.onLogoutFail();
		
		}
	}

	/**
	 * Simulated pay: resolves the order's user id through UPayGameChannelHelper on the click
	 * thread, then builds the order sign on OrderSignThread.
	 */
	static final class TestPayListener implements DialogInterface.OnClickListener {
		ChannelImpl owner;
		private final UserOrder order;
		private final Activity activity;
		private final UPayGamePay pay;
		TestPayListener(ChannelImpl owner, UserOrder order,
				Activity activity, UPayGamePay pay) {
		
			this.owner = owner;
			this.order = order;
			this.activity = activity;
			this.pay=pay;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			String userId = order.getUserId();
			userId = UPayGameChannelHelper.getUserId(activity, userId);
			order.setUserId(userId);
			Thread thread = new OrderSignThread(this, order, activity, pay);
			thread.start();
		
		}

		/**
		 * Worker that sets currency, clears the channel trans id, asks for an order sign and posts
		 * the outcome to the owning ChannelImpl's handler; the order is submitted only when a sign
		 * was built.
		 */
		static final class OrderSignThread extends Thread {
			private TestPayListener outer;
			private final UserOrder order;
			private final Activity activity;
			private final UPayGamePay pay;
			OrderSignThread(TestPayListener owner, UserOrder order,
					Activity activity, UPayGamePay pay) {
				super();
				this.outer=owner;
				this.order = order;
				this.activity = activity;
				this.pay=pay;
			}
			public final void run() { 
				order.setCurrency("CNY");
				order.setChannelTransId("");
				String sign = UPayStaticsImpl.getInstance().buildOrderSign(order, activity.getApplicationContext());
				if(sign==null||sign.isEmpty()){
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj=pay;
					outer.owner.handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj=new Object[]{pay,sign};
					outer.owner.handler.sendMessage(msg);
					// Submitted after the message is posted, so the game callback can run before
					// the submission finishes.
					UPayStaticsImpl.getInstance().submitOrder(order,activity);
				}                       
		
			} 
		}
	}

	static final class PayFailedListener implements DialogInterface.OnClickListener {
		private ChannelImpl owner;
		private final UPayGamePay pay;
		PayFailedListener(ChannelImpl owner,
				UPayGamePay pay) {
			this.pay=pay;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
		
	
			pay.onPayFail();
		
		}

	}
}
