/*
 * Static helpers that gather the SDK's configuration from three sources and post logs. Manifest
 * meta-data supplies the server URLs and feature switches, assets/UPayinland.properties supplies
 * channel, app and CP ids, and two SharedPreferences files hold the debug flag and orientation
 * written elsewhere. doUpLoad joins these: getDebugMode picks the test or online URL from
 * meta-data, the form post goes through getNewHttpClient, and the JSON reply decides success. The
 * meta-data and properties readers print and swallow exceptions and return null instead of
 * throwing.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.InputStream;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * 渠道配置读取工具：清单meta-data、UPayinland.properties、本地偏好设置、时间与网络请求
 */
public class UPayGameChannelHelper {

	/**
	 * 读取清单中application的meta-data，未配置时返回null
	 */
	public static Object getMetaDataValue(Context context, String key) {
		// Any failure, such as the package not being found, is printed and yields null, so a
		// caller cannot tell a missing key from a failed lookup.
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData itself is null when the application declares no meta-data at all.
			return metaData == null ? null : metaData.get(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * meta-data的文本形式，清单中的"true"由系统读成Boolean，也按文本返回
	 */
	private static String getMetaDataString(Context context, String key) {
		Object value = getMetaDataValue(context, key);
		// Null stays null here; passing it to String.valueOf would give the four-letter text
		// "null" instead.
		return value == null ? null : String.valueOf(value);
	}

	public static String getUsdkUrlTest(Context context) {
		return getMetaDataString(context, "usdkUrl_test");
	}

	public static String getUsdkUrlOnline(Context context) {
		return getMetaDataString(context, "usdkUrl_online");
	}

	public static String getStatUrlTest(Context context) {
		return getMetaDataString(context, "statUrl_test");
	}

	public static String getStatUrlOnline(Context context) {
		return getMetaDataString(context, "statUrl_online");
	}

	public static String getIsSupportTapDB(Context context) {
		return getMetaDataString(context, "isSupportTapDB");
	}

	public static String getIsUSDKPermissionCheck(Context context) {
		return getMetaDataString(context, "isUSDKPermissionCheck");
	}

	public static String getIsShowUQNoticeBoard(Context context) {
		return getMetaDataString(context, "isShowUQNoticeBoard");
	}

	/**
	 * 读取assets/UPayinland.properties中的配置项
	 */
	private static String getProperty(Context context, String key) {
		// The asset is opened and parsed again on every call; nothing is cached between calls.
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open("UPayinland.properties");
			props.load(in);
			in.close();
		} catch (Exception e) {
			// A missing or unreadable asset leaves props empty, so every key then reads as null.
			e.printStackTrace();
		}
		return props.getProperty(key);
	}

	public static String getPubChannel(Context context) {
		return getProperty(context, "pubChannel");
	}

	public static String getPubChannelId(Context context) {
		return getProperty(context, "pubChannelId");
	}

	public static String getAppId(Context context) {
		return getProperty(context, "appId");
	}

	public static String getCpId(Context context) {
		return getProperty(context, "cpId");
	}

	public static String getAppName(Context context) {
		// Comes from the manifest's application label as resolved by the package manager, not from
		// the properties file.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * UPayGameUtils.initMode写入的测试环境标志
	 */
	public static boolean getDebugMode(Context context) {
		// Reads false, meaning the online server, when the flag was never written.
		return context.getSharedPreferences("DebugMode", Context.MODE_PRIVATE)
				.getBoolean("DebugMode", false);
	}

	/**
	 * UPayGameSDK.setGameOrientation写入的横竖屏，未设置时为空串
	 */
	public static String getOrientation(Context context) {
		return context.getSharedPreferences("Orientation", Context.MODE_PRIVATE)
				.getString("orientation", "");
	}

	public static long getTime() {
		return System.currentTimeMillis();
	}

	public static String getTime(String pattern) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads;
		// an invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * https使用DefaultTrustSSLSocketFactory的HttpClient
	 */
	public static HttpClient getNewHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// An empty key store is loaded for the base SSLSocketFactory constructor; the
			// certificate checks come from the trust manager built inside
			// DefaultTrustSSLSocketFactory.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			client.getConnectionManager().getSchemeRegistry()
					.register(new Scheme("https", new DefaultTrustSSLSocketFactory(trustStore), 443));
		} catch (Exception e) {
			// If building the factory fails, the client is still returned with its default scheme
			// registry.
			e.printStackTrace();
		}
		return client;
	}

	public static String getDivceUserId(Activity activity) {
		return UPayGameStaticsImpl.getInstance().getDeviceCode(activity);
	}

	/**
	 * 传入的用户id为空时使用当前登录用户的id
	 */
	public static String getUserId(Activity activity, String userId) {
		// Null or empty input falls back to the id held by the shared LoginResult copy.
		if (TextUtils.isEmpty(userId)) {
			return LoginResult.LoginResultCopy.getLoginResultInstance().getUserId();
		}
		return userId;
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 上传日志（JSON数组文本）到SDK服务器，服务器接受时返回true
	 */
	public static boolean doUpLoad(Context context, String logs) {
		String url;
		// Test mode appends "upay_sdk/common/uploadLog" to usdkUrl_test, online mode
		// "common/uploadLog" to usdkUrl_online, so each base URL must end with a slash; a missing
		// meta-data value yields a URL that starts with "null" and fails in the catch below.
		if (getDebugMode(context)) {
			url = getUsdkUrlTest(context) + "upay_sdk/common/uploadLog";
		} else {
			url = getUsdkUrlOnline(context) + "common/uploadLog";
		}
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();
			paramters.add(new BasicNameValuePair("logs", logs));
			// The whole log text goes in one form field named "logs", encoded as UTF-8.
			post.setEntity(new UrlEncodedFormEntity(paramters, "utf-8"));
			HttpResponse resp = getNewHttpClient().execute(post);
			// Success needs both HTTP 200 and a JSON body whose respCode is the string "200"; a
			// missing respCode throws JSONException, which the catch turns into false.
			if (resp.getStatusLine().getStatusCode() == 200) {
				String respStr = ConnectServerUtil.convertStreamToString(resp.getEntity().getContent());
				return new JSONObject(respStr).getString("respCode").equals("200");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a non-200 status or an exception; a 200 reply whose respCode differs
		// returns false above without this log line.
		LogHelper.out("UPayGameChannelHelper>---doUpLoad>---", "日志上传失败");
		return false;
	}
}
