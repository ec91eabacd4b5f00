/*
 * Helpers behind UPayGameSDK: formatting the device's time-zone offset, prefixing an order's
 * notice URL, and reading the manifest flags that choose test or online mode and turn SDK logging
 * on. Every path through initMode ends in setDebugMode. setDebugMode first calls setLogDebug,
 * which sets UPayGameSDK.isUQLogMode from UQMODE, then saves the mode in SharedPreferences and
 * logs the matching service URL. The results are kept in the DebugMode and LogDebugMode preference
 * files as well as in the static log flag.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.util.TimeZone;

/**
 * 类功能描述：
 * 
 * 此类用来进行UPaySDK 渠道的功能调用
 */
public class UPayGameUtils {

	/**
	 * 获取当前系统时区
	 * 
	 */
	public static String getCurrentTimeZone() {
		// getRawOffset leaves out daylight saving, so the string shows only the standard offset.
		TimeZone tz = TimeZone.getDefault();
		String strTz = "USDK**时区    "
				+ UPayGameUtils.createGmtOffsetString(true, true, tz.getRawOffset()) + "  USDK**时区";
		LogHelper.out("UPayGameUtils-->getCurrentTimeZone-->USDK当前时区=", strTz);
		return strTz;
	}

	@SuppressWarnings("unused")
	private static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator,
			int offsetMillis) {
		// Integer division drops leftover seconds. For example, 28800000 ms gives 480 minutes and
		// GMT+08:00. -12600000 gives -210, which is flipped to 210 with sign '-', giving
		// GMT-03:30.
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("GMT");
		}
		builder.append(sign);
		UPayGameUtils.appendNumber(builder, 2, offsetMinutes / 60);
		if (includeMinuteSeparator) {
			builder.append(':');
		}
		UPayGameUtils.appendNumber(builder, 2, offsetMinutes % 60);
		return builder.toString();
	}

	private static void appendNumber(StringBuilder builder, int count, int value) {
		String string = Integer.toString(value);
		// Left-pads with zeros to count digits, so 8 with count 2 gives 08; a longer number is
		// appended whole, not cut.
		for (int i = 0; i < count - string.length(); i++) {
			builder.append('0');
		}
		builder.append(string);
	}

	/**
	 * 重构noticeUrl
	 */
	public static UserOrder resetNoticeUrl(UserOrder product) {
		// 获取原生的NoticeUrl
		String noticeUrl = product.getNoticeUrl();

		// 判断 是否已经存在前缀-->SI-
		if (!noticeUrl.startsWith("SI-")) {
			// Repeated calls add the prefix only once: x becomes SI-x and then stays SI-x. The
			// order object itself is changed.
			noticeUrl = "SI-" + noticeUrl;
			product.setNoticeUrl(noticeUrl);
		}

		return product;
	}

	/**
	 * 读取清单meta-data中的TQ_debugMode，如果为true，则使用测试环境，否则使用线上环境
	 * 
	 * @param context
	 */
	public static void initMode(Context context) {
		

		// 取测试标识
		if (UPayGameChannelHelper.getMetaDataValue(context, "TQ_debugMode") != null) {
			try {
				// A TQ_debugMode value that is not a Boolean makes this cast throw, and the catch
				// then chooses online mode.
				boolean debugMode = (Boolean) UPayGameChannelHelper.getMetaDataValue(context,
						"TQ_debugMode");
				if (debugMode) {
					// This log line, and the others before setDebugMode, use the previous
					// isUQLogMode value, because setLogDebug has not yet run during this call.
					LogHelper.out("UPayGameSDK>---initApplication>---initApplication>---devuser",
							"0>>>>>" + debugMode);
					setDebugMode(context, true);
					LogHelper.out("UPayGameSDK>---initApplication>---initApplication>--- 设置debug模式",
							"测试环境开始");
				} else {
					LogHelper.out("UPayGameSDK>---initApplication>---initApplication>---devuser",
							"1>>>>>" + debugMode);
					setDebugMode(context, false);
					LogHelper.out("UPayGameSDK>---initApplication>---initApplication>--- 设置debug模式",
							"线上环境开始");
				}
				LogHelper.out("UPayGameSDK>---initApplication>---initApplication>---devuser  debugMode", debugMode + "");
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.out("UPayGameSDK>---initApplication>---devuser", "2>>>>>exception");
				// 已配置但读取异常，设置线上模式
				setDebugMode(context, false);
				LogHelper.out("UPayGameSDK>---initApplication>---upay 异常设置debug模式",
						"线上环境开始");
			}
		} else {
			LogHelper.out("UPayGameSDK>---initApplication>---devuser", "3>>>>>false");
			// 未配置，默认线上模式
			setDebugMode(context, false);
			LogHelper.out("UPayGameSDK>---initApplication>---upay 设置debug模式",
					"线上环境开始");
		}	
			
	}

	/**
	 * <pre>
	 * 设置USDK-log debug true：测试环境模式，获取服务地址方式通过usdkUrl_test false：线上发布模式，获取服务地址方式通过usdkUrl_online
	 * </pre>
	 * 
	 * @Title: setDebugMode
	 * @param context
	 * @param flag
	 *            void
	 */
	private static void setDebugMode(Context context, boolean flag) {
		SharedPreferences preferences;
		// setLogDebug runs first so that the log calls below follow the manifest's UQMODE setting.
		try {
			// 设置是否打开Upay调试log
			setLogDebug(context);
			
			LogHelper.out("UPayGameSDK>---setDebugMode>---", "SDK 游戏setDebugMode启动");


			preferences = context.getSharedPreferences("DebugMode", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Stored under DebugMode in the DebugMode preferences; commit writes it synchronously.
			editor.putBoolean("DebugMode", flag);
			editor.commit();
			
			LogHelper.out("UPayGameSDK>---setDebugMode>---UPay debugMode===", flag);
			if (!flag) {// 线上环境下的log
				// The URL is looked up only to be logged; nothing here stores or returns it.
				String usdkUrl = UPayGameChannelHelper.getUsdkUrlOnline(context);
				LogHelper.out("UPayGameSDK>---setDebugMode>---setDebugMode(Context context, boolean flag)>---usdkOnline===", usdkUrl);
			} else {// 测试环境下的log
				String usdkUrl = UPayGameChannelHelper.getUsdkUrlTest(context);
				LogHelper.out("UPayGameSDK>---setDebugMode>---setDebugMode(Context context, boolean flag)>---usdkTest===", usdkUrl);
			}
			
			
			LogHelper.out("UPayGameSDK>---setDebugMode>--- 设置debug模式", "结束");
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.out("UPayGameSDK>---setDebugMode>--- 设置debug模式", "结束：出现异常");
		}

	}

	private static void setLogDebug(Context context) {
		// 通过清单，设置是否打印UPaySDK日志
		Object obj = UPayGameChannelHelper.getMetaDataValue(context, "UQMODE");
		SharedPreferences preferences = context.getSharedPreferences("LogDebugMode",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Logging turns on only for an Integer UQMODE of exactly 0. A value of 1 or any other
		// number, a missing entry, or a non-Integer value turns it off.
		if (obj == null) {
			UPayGameSDK.isUQLogMode = false;
			editor.putBoolean("LogDebugMode", false);
		} else {
			try {
				int UQMODE = (Integer) obj;
				if (UQMODE == 0) {
					UPayGameSDK.isUQLogMode = true;
					editor.putBoolean("LogDebugMode", true);
				} else {
					UPayGameSDK.isUQLogMode = false;
					editor.putBoolean("LogDebugMode", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				UPayGameSDK.isUQLogMode = false;
				editor.putBoolean("LogDebugMode", false);
			}
		}
		// One commit covers every branch above, so the stored value matches the static flag set in
		// that branch.
		editor.commit();
		
	}

	

}
