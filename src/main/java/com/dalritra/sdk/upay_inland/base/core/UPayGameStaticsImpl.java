/*
 * Collects device and game event data and posts it to a statistics server, and obtains transaction
 * numbers and reports signed, RSA-encrypted order data to a payment server. initReport first
 * rewrites the static endpoint URLs from channel settings, then copies identity values from an
 * assets properties file into the "PubChannel" shared preferences that later uploads read. Each
 * record method fills a ReportData on a background thread and hands it to upLoadData, which adds
 * device fields, wraps it in a one-element JSON array with an MD5 hash and posts it. Most record
 * methods store a row in the local SQLite table when the upload fails, and reportUserInfo later
 * resends all stored rows as one batch, clearing them on success. The single shared instance comes
 * from getInstance, and upLoadData overwrites its device fields on every call, from whichever
 * thread is uploading.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalritra.sdk.upay_inland.base.commonbean.Payment;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;
import com.dalritra.sdk.upay_inland.base.view.UqsoftBulletinActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏统计接口实现
 */
public class UPayGameStaticsImpl implements UPayGameStatics {

	/**
	 * 支付信息上报服务<br>
	 * 验证字段：signedData, encryptedData
	 */
	public static String URL_REPORT_MOBILCE = "upay_inland/pay/cmpay/reportData";
	/**
	 * Holds a relative path until initReport runs: in debug mode with channel "TEST" the test base
	 * is prepended to this value, and in every other configured case the value is replaced by a
	 * base plus a fixed path.
	 */
	public static String URL_REPORT = "upay_sdk/pay/test/reportData";

	/**
	 * 交易号生成服务<br>
	 */
	public static String URL_GET_TRANSID = "upay_sdk/common/genTransId.json";
	
	/**
	 * 上报游戏登录数据
	 */
	public static String URL_STATISTICS = "stat/datacollection/sdk";
	
	/**
	 * 指定长度交易号生成服务，# 替换为交易号长度
	 */
	public static String URL_GET_SPECIAL_TRANSID = "common/genTransId/#";
	
	/**
	 * 推送地址
	 */
	public static String URL_UPUSH_DEBUG = "http://testweb.gamestats.example/upush/ub/listen";
	public static String URL_UPUSH_RELEASE = "http://upush.gamestats.example/upush/ub/listen";
	/**
	 * These two billboard addresses are absolute and initReport leaves them alone; checkBillboard
	 * picks the debug one only when the meta-data flag TQ_debugMode is Boolean true.
	 */
	public static String URL_BILLBOARD_RELEASE = "http://statweb.gamestats.example/statweb/affiche/queryPushInformation";
	public static String URL_BILLBOARD_DEBUG="http://testweb.gamestats.example/gs/affiche/queryPushInformation";
	/**
	 * 登录上报时记录的游戏用户id
	 */
    public static String uploadGameUserId="";



	/* 支付相关属性 */

	public static final String PAY_AMOUNT = "amount";

	/**
	 * Keys looked up in the payInfo map by upLoadOrderForCn_mobile when it builds the signed and
	 * encrypted strings; a missing key yields the text "null" in those strings.
	 */
	public static final String PAY_GOODS_NA = "goodsName";
	
	public static final String PAY_APP_ID = "appId";
	
	public static final String PAY_APP_NAME = "appName";
	
	public static final String PAY_CP_ID = "cpId";
	
	public static final String PAY_CP_NAME = "cpName";
	
	public static final String PAY_USER_ID = "userId";
	
	public static final String PAY_MARK_MSG = "markMsg";
	
	public final static String PAY_TRANS_ID = "transId";
	
	public static final String PAY_PUB_CHNNEL = "pubChannel";
	
	public static final String PAY_NOTICE_URL = "noticeUrl";

	/* 设备相关属性 */
	private int count = 1;
	/**
	 * Device values cached by upLoadData on each call; the failure paths read androidId (and
	 * reportActivation reads all of them) from here, so they carry the values of the most recent
	 * upload on any thread.
	 */
	private String time = "";
	private String userid = "";
	private String imei = "";
	private String imsi = "";
	private String deviceId = "";
	private String osVersion = "";
	private String model = "";
	private String ip = "";
	private String mac = "";
	private String androidId = "";



	/**
	 * Holder class for the singleton: the JVM initializes it, and so builds INSTANCE, only once,
	 * on the first call to getInstance.
	 */
	private static class UPayGameStaticsImplSingle {

		private static final UPayGameStaticsImpl INSTANCE = new UPayGameStaticsImpl();

	}

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private UPayGameStaticsImpl() {

	}

	/**
	 * Must run before any transaction or report call, because the URLs used by those calls are
	 * relative paths until this method prefixes them.
	 */
	@Override
	public void initReport(Context context) {

		LogHelper.out("UPayGameStaticsImpl-->initReport-->", " run");

		// 初始化上报参数读取
		boolean debugMode = UPayGameChannelHelper.getDebugMode(context);

		// Debug branch example: with test base "B/" and channel "TEST", URL_REPORT becomes
		// "B/upay_sdk/pay/test/reportData"; with any other channel it becomes
		// "B/upay_sdk/pay/reportData" and the length-specific URL becomes
		// "B/upay_sdk/common/genTransId/#". Since some values are prepended to their current
		// contents, a second call would prefix them again.
		if (debugMode) {
			String UsdkUrlTest = UPayGameChannelHelper
					.getUsdkUrlTest(context);

			String StatUrlTest = UPayGameChannelHelper
					.getStatUrlTest(context);

			// If either test base is null, no URL is touched and all of them stay relative paths.
			if (UsdkUrlTest != null && StatUrlTest != null) {
			
				String pubChannel = UPayGameChannelHelper
						.getPubChannel(context);
				if (pubChannel.equals("TEST")) {
					URL_REPORT = UsdkUrlTest + URL_REPORT;
					URL_GET_TRANSID = UsdkUrlTest + URL_GET_TRANSID;

				} else {
					URL_REPORT = UsdkUrlTest + "upay_sdk/pay/reportData";
					URL_GET_TRANSID = UsdkUrlTest
							+ "upay_sdk/common/genTransId.json";
					URL_GET_SPECIAL_TRANSID = UsdkUrlTest + "upay_sdk/"
							+ URL_GET_SPECIAL_TRANSID;
				}

				// Prepended, so the statistics URL ends up as the test base followed by
				// "stat/datacollection/sdk".
				URL_STATISTICS = StatUrlTest + URL_STATISTICS;// 上报游戏登录数据
				URL_REPORT_MOBILCE = UsdkUrlTest + "upay_inland/pay/cmpay/reportData";

			}

		} else {

			// Release branch: the bases replace the paths rather than prefix them, except
			// URL_GET_SPECIAL_TRANSID, which is still prepended; with pay base "P/" it becomes
			// "P/common/genTransId/#". In the "TEST" case that URL keeps its relative value.
			String BaseUrlPay = UPayGameChannelHelper
					.getUsdkUrlOnline(context);

			String BaseUrlData = UPayGameChannelHelper.getStatUrlOnline(context);

			if (BaseUrlPay != null && BaseUrlData != null) {

				String pubChannel = UPayGameChannelHelper
						.getPubChannel(context);
				if (pubChannel.equals("TEST")) {
					URL_REPORT = BaseUrlPay + "pay/test/reportData";
					URL_GET_TRANSID = BaseUrlPay + "common/genTransId.json";
					URL_STATISTICS = BaseUrlData + "datacollection/sdk";// 上报游戏登录数据
				} else {
					URL_REPORT = BaseUrlPay + "pay/reportData";
					URL_GET_TRANSID = BaseUrlPay + "common/genTransId.json";
					URL_STATISTICS = BaseUrlData + "datacollection/sdk";// 上报游戏登录数据
					URL_GET_SPECIAL_TRANSID = BaseUrlPay
							+ URL_GET_SPECIAL_TRANSID;
				}
				URL_REPORT_MOBILCE = BaseUrlPay + "pay/cmpay/reportData";

			}

		}

		// The properties file in assets supplies the identity values that upLoadData, getTransId
		// and reportUserInfo later read from the "PubChannel" preferences, falling back to the
		// text "null".
		Properties props = new Properties();


		try {
			// The activation upload is started inside this try, so a missing properties file does
			// not stop it; its thread may run before the preferences below are written.
			reportActivation(context);
			// 获取需要上报的数据
			InputStream in = context.getAssets().open(
					"UPayinland.properties");
			props.load(in);
			in.close();

			String pubChannel = props.getProperty("pubChannel");
			String pubChannelId = props.getProperty("pubChannelId");
			String cpId = props.getProperty("cpId");
			String appId = props.getProperty("appId");

			SharedPreferences sharedPreferences = context
					.getSharedPreferences("PubChannel", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			// Storing a null value through the editor removes the key, so a property missing from
			// the file later reads as the default "null".
			edit.putString("pubChannel", pubChannel);
            edit.putString("pubChannelId", pubChannelId);
			edit.putString("cpId", cpId);
			edit.putString("appId", appId);
			// commit writes synchronously, so the values are readable as soon as this method
			// returns.
			edit.commit();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Reports event "4" with an empty token and empty resolution; count only feeds the log and
	 * grows by one per call.
	 */
	@Override
	public void reportActivation(Context context) {
		LogHelper.out("UPayGameStaticsImpl>---激活次数count=", count++);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		// The request runs on a new thread because Android forbids network access on the main
		// thread.
		new Thread(){
			public void run() {

				try {

					// upLoadData returns the raw response at index 0 and the posted JSON text at
					// index 1; it throws on network failure, which lands in the catch below.
					Object[] params = upLoadData(new ReportData(),
							"",
							getDeviceCode(context),
							"4", context, "");
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---激活状态吗statusCode=====",
							statusCode);
					// A 200 reply with a resultCode other than "2000" is only ignored: nothing is
					// logged and nothing is queued for resending.
					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---reportActivation>---激活dataJsonArray========",
											dataJsonArray);

						}
					} else {


					LogHelper
							.out("UPayGameStaticsImpl>---reportActivation>---激活上报失败插入数据库",
									"");

					// The stored row uses the cached instance fields, the literal resolution
					// "null" and an empty transId, so reportUserInfo can resend it later.
					eventHelper.insert(userid,
							"",
							"4", "null", imei,
							imsi, deviceId,mac, osVersion, model,
							ip, getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));

				}





				} catch (Exception e) {
					// Exceptions include a 200 reply whose body is not JSON or lacks resultCode,
					// so such replies are queued as failures too.
					e.printStackTrace();
					LogHelper
							.out("UPayGameStaticsImpl>---reportActivation>---激活上报失败插入数据库",
									"");

					eventHelper.insert(userid,
							"",
							"4", "null", imei,
							imsi, deviceId,mac, osVersion, model,
							ip, getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();

	}
	
	/**
	 * Returns the stored device identifier in upper case, creating it on first use; example: a
	 * stored "ab12" yields "AB12". IOException here can only come from closing the file, since the
	 * read method itself catches read errors and returns null, and then the result is the text
	 * "null".
	 */
	public String getDeviceCode(Context context){
		String  deviceCode = null;
		
		try {
			String DEID = getDEIDFroSDCard(context); //进游戏优先从SD卡读取设备标识符
			// TextUtils.isEmpty treats both null and "" as empty, so a missing file and an empty
			// first line both lead to creating the identifier.
			if (!TextUtils.isEmpty(DEID)) {
				deviceCode = DEID.toUpperCase();
			} else {
				setDEIDToSDCard(context); //设备SD卡不存在设备标识符目录，就触发生成该目录
				// Without writable storage nothing was saved, and the code is "null" as on a failed read
				DEID = getDEIDFroSDCard(context);
				deviceCode = DEID == null ? "null" : DEID.toUpperCase();
			}
		} catch (IOException e) {
			e.printStackTrace();
			deviceCode = "null";
		} 
		
		return deviceCode;
	}
	
	

	/**
	 * 生成交易号,也就是订单号
	 * 
	 * @return
	 */
	@Override
	public String getOutTradeNumber() {
		// Posts an empty request to URL_GET_TRANSID and returns the "transId" string from a 200
		// JSON reply; any failure, including a non-string transId that fails the cast, gives null.
		try {
			HttpClient client = UPayGameChannelHelper.getNewHttpClient();
			 LogHelper.out("UPayGameStaticsImpl>---获取交易号请求地址====",URL_GET_TRANSID);
			HttpPost post = new HttpPost(URL_GET_TRANSID);
			HttpResponse resp = client.execute(post);
			int statusCode = resp.getStatusLine().getStatusCode();
			 LogHelper.out("UPayGameStaticsImpl>---获取交易号响应码==========",
					 statusCode);
			InputStream content = resp.getEntity().getContent();
			String respStr = convertStreamToString(content);
			 LogHelper.out("UPayGameStaticsImpl>---获取交易号响应内容=====", respStr);
			// For non-200 replies the body is still read and logged, then null is returned.
			if (statusCode == 200) {
				if (respStr != null) {

					JSONObject jsStr = new JSONObject(respStr);

					String transId_temp = (String) jsStr.get("transId");

					return transId_temp;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}	

	/**
	 * 生成指定长度的交易号
	 * 
	 * @param transLength 交易号长度
	 * @return
	 */
	public String getOutTradeNumber(String transLength) {
		try {
			// Null or empty length returns null without any request.
			if (TextUtils.isEmpty(transLength)) {
				return null;
			}
			// Uses a plain DefaultHttpClient, not the helper's client used by the no-argument
			// version.
			HttpClient client = new DefaultHttpClient();
			// replace swaps every '#' in the URL; example: length "20" turns ".../genTransId/#"
			// into ".../genTransId/20".
			String specialTransIdUrl = URL_GET_SPECIAL_TRANSID.replace("#", transLength);
			HttpPost post = new HttpPost(specialTransIdUrl);
			HttpResponse resp = client.execute(post);
			int statusCode = resp.getStatusLine().getStatusCode();
			LogHelper.out("UPayGameStaticsImpl>---获取交易号响应码==========",
					statusCode);
			InputStream content = resp.getEntity().getContent();
			String respStr = convertStreamToString(content);
			LogHelper.out("UPayGameStaticsImpl>---获取交易号请求地址====", post.getURI());
			LogHelper.out("UPayGameStaticsImpl>---获取交易号响应内容=====", respStr);
			if (statusCode == 200) {
				if (respStr != null) {

					JSONObject jsStr = new JSONObject(respStr);

					String transId_temp = (String) jsStr.get("transId");

					return transId_temp;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取指定长度的交易号，并上报订单信息
	 * 
	 * @return 交易号，失败时为空串
	 */
	public String getTransId(UserOrder product, Context context, String trasanLength) {
		// Result is "" rather than null on every failure: no number, a failed order upload or an
		// exception. The product keeps the transaction number even when the order upload fails.
		String outTradeNumber="";
		try {
			outTradeNumber = getOutTradeNumber(trasanLength);
			 
			if(outTradeNumber!=null&&!outTradeNumber.isEmpty()){

				product.setTransId(outTradeNumber);
				// 设置渠道
				SharedPreferences preferences = context
						.getSharedPreferences("PubChannel", Context.MODE_PRIVATE);
		
				// The channel comes from the preferences written by initReport, with the text
				// "null" if initReport never stored it.
				product.setPubChannel(preferences.getString("pubChannel",
						"null"));
				boolean isUp = upLoadOrder(product,outTradeNumber, context);
				if(isUp){
					//上报成功
					LogHelper
							.out("UPayGameStaticsImpl>---UPay_inlandInterface.transId====",
									"上报成功");
				}else{
					//上报出错
					LogHelper
							.out("UPayGameStaticsImpl>---UPay_inlandInterface.transId====",
									"上报异常");
					// A number whose order was not accepted by the server is not returned to the
					// caller.
					outTradeNumber="";
				}
				
			}else{
				//获取交易号异常
				outTradeNumber="";
				LogHelper
						.out("UPayGameStaticsImpl>---UPay_inlandInterface.transId====",
								"获取交易号异常");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			outTradeNumber="";
		}
		return outTradeNumber;
	
	}
	
	/**
	 * 获取交易号，并上报订单信息
	 * 
	 * @return 交易号，失败时为空串
	 */
	@Override
	public String getTransId(UserOrder product, Context context) {

		// Same flow as the length-specific version but gets the number from getOutTradeNumber()
		// and its URL; returns "" on any failure.
		String outTradeNumber="";
		try {
			outTradeNumber = getOutTradeNumber();
			 
			if(outTradeNumber!=null&&!outTradeNumber.isEmpty()){

				product.setTransId(outTradeNumber);
				// 设置渠道
				SharedPreferences preferences = context
						.getSharedPreferences("PubChannel", Context.MODE_PRIVATE);
		
				product.setPubChannel(preferences.getString("pubChannel",
						"null"));
				boolean isUp = upLoadOrder(product,outTradeNumber, context);
				if(isUp){
					//上报成功
					LogHelper
							.out("UPayGameStaticsImpl>---getTransId(UserOrder product, Context context)>---",
									"上报成功");
				}else{
					//上报出错
					LogHelper
							.out("UPayGameStaticsImpl>---getTransId(UserOrder product, Context context)>---",
									"上报异常");
					outTradeNumber="";
				}
				
			}else{
				//获取交易号异常
				outTradeNumber="";
				LogHelper
						.out("UPayGameStaticsImpl>---getTransId(UserOrder product, Context context)>---",
								"获取交易号异常");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			outTradeNumber="";
		}
		return outTradeNumber;
	}

	/**
	 * Registration events are not reported; this method does nothing.
	 */
	@Override
	public void recordRegister(String token, String userId, String eventId, Activity currentActivity) {

	}

	/**
	 * Resolution is read here on the calling thread because it needs the Activity's window
	 * manager; the upload and any failure row happen on the new thread.
	 */
	public void recordPreLogin(final String token, final String userId, final String eventId,
			Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);

		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		new Thread(){
			public void run() {

				try {

					Object[] params = upLoadData(new ReportData(),
							token,
							getDeviceCode(context),
							eventId, currentActivity, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---上报数据响应码====",
							 statusCode);
					LogHelper.out("UPayGameStaticsImpl>---上报数据地址====",
							URL_STATISTICS);
					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordPreLogin>---预登录dataJsonArray========",
											dataJsonArray);

						}
					} else {

						LogHelper
								.out("UPayGameStaticsImpl>---recordPreLogin>---预登录上报失败插入数据库",
										"");

						// The failure row takes fresh values from the getters, except androidId,
						// which is the instance field left by the last upLoadData.
						eventHelper.insert(userId, token,
								eventId, Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								"",UPayGameChannelHelper.getPubChannelId(context));

					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper
							.out("UPayGameStaticsImpl>---recordPreLogin>---预登录上报失败插入数据库",
									"");

					eventHelper.insert(userId, token,
							eventId, Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();
	}

	/**
	 * Reports a login like recordPreLogin, then checks for a billboard whatever the upload result,
	 * since checkBillboard runs on its own thread.
	 */
	@Override
	public void recordLogin(final String token, final String userId, final String eventId, final Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);

		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);
		// For event "2" the user id is kept in the static uploadGameUserId field, shared by the
		// whole process.
		if(eventId.equals("2")){
			uploadGameUserId=userId;
		}
		new Thread() {
			public void run() {

				try {

					Object[] params = upLoadData(new ReportData(),
							token,
							getDeviceCode(context),
							eventId, currentActivity, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---上报数据响应码====",
							 statusCode);

					LogHelper.out("UPayGameStaticsImpl>---上报数据地址====",
							URL_STATISTICS);
					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordLogin>---登录dataJsonArray========",
											dataJsonArray);

						}
					} else {

						LogHelper
								.out("UPayGameStaticsImpl>---recordLogin>---登陆上报失败插入数据库",
										"");

						eventHelper.insert(userId, token,
								eventId, Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								"",UPayGameChannelHelper.getPubChannelId(context));

					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper
							.out("UPayGameStaticsImpl>---recordLogin>---登陆上报失败插入数据库",
									"");

					eventHelper.insert(userId, token,
							eventId, Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();
		checkBillboard(currentActivity);
	}
	
	/**
	 * 	连接服务器请求公告信息，看是否需要显示公告
	 * @param activity 
	 */
	private void checkBillboard(final Activity activity) {
		// Only the exact value "true" enables the billboard; null or any other value returns with
		// no request.
		String isShowNotice = UPayGameChannelHelper.getIsShowUQNoticeBoard(activity); 
		if(null==isShowNotice||!isShowNotice.equals("true")){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient client = UPayGameChannelHelper
							.getNewHttpClient();
					
					String billboardUrl;
					try {
						// A TQ_debugMode value that is not a Boolean makes the cast throw, and the
						// catch falls back to the release address.
						Object debugModeTemp = UPayGameChannelHelper.getMetaDataValue(
								activity, "TQ_debugMode");
						if (debugModeTemp == null) {
							billboardUrl=URL_BILLBOARD_RELEASE;
						} else {
							boolean debugMode = (Boolean) debugModeTemp;
							if(debugMode){
								billboardUrl=URL_BILLBOARD_DEBUG;
							}else{
								billboardUrl=URL_BILLBOARD_RELEASE;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						billboardUrl = URL_BILLBOARD_RELEASE;
					}
					HttpPost post = new HttpPost(billboardUrl);
					LogHelper.out("公告", "请求地址:"+billboardUrl);
					// The server is queried with the app id as gameId and the publication channel
					// id as channelId, sent as a UTF-8 form.
					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("gameId",UPayGameChannelHelper
							.getAppId(activity)));
					LogHelper.out("公告", "gameid:"+UPayGameChannelHelper.getAppId(activity));
					
					paramters.add(new BasicNameValuePair("channelId",UPayGameChannelHelper.getPubChannelId(activity)));
					LogHelper.out("公告", "channelid:"+UPayGameChannelHelper.getPubChannelId(activity));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");
					post.setEntity(entity);
					HttpResponse resp = client.execute(post);
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("公告", "statuscode:"+statusCode);
					if(statusCode==200){
						//message 公告地址
						InputStream content = resp.getEntity().getContent();
						// Reads the body through ConnectServerUtil rather than this class's
						// convertStreamToString.
						String respStr = ConnectServerUtil.convertStreamToString(content);
						JSONObject jsonObject=new JSONObject(respStr);
						// Only a body code of "200" opens the billboard; the "message" field is
						// taken as the address to show.
						if(jsonObject.getString("code").equals("200")){
							LogHelper.out("公告", "code:200,message:"+jsonObject.getString("message"));
							String urlString = jsonObject.getString("message");
							// The bulletin Activity is started from this background thread with
							// the Activity passed in, and receives the address under the extra key
							// "URL_BILLBOARD".
							Intent intent = new Intent(activity, UqsoftBulletinActivity.class);
							intent.putExtra("URL_BILLBOARD", urlString);
							activity.startActivity(intent);
						}else{
							LogHelper.out("公告", "code:"+jsonObject.getString("code"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("公告网络请求异常: ", e.getMessage());
				}
			}
		}).start();
		
	}

	/**
	 * 上报服务器ID
	 */
	public void recordServerId(final String token, final String userId,
			final String eventId, final String serverId,
			Activity currentActivity) {
		// Same as recordLogin's upload, with the server id added to the report; upLoadData does
		// not overwrite serverId, so it reaches the server as given.
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		new Thread() {
			public void run() {

				try {

					ReportData data = new ReportData();
					data.setServerId(serverId);

					Object[] params = upLoadData(data,
							token,
							getDeviceCode(context),
							eventId, currentActivity, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---上报数据响应码====",
							 statusCode);

					LogHelper.out("UPayGameStaticsImpl>---上报数据地址====",
							URL_STATISTICS);
					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordServerId>---上报服务器dataJsonArray========",
											dataJsonArray);

						}
					} else {

						LogHelper
								.out("UPayGameStaticsImpl>---recordServerId>---登陆上报失败插入数据库",
										"");

						eventHelper.insert(userId, token,
								eventId, Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								"",UPayGameChannelHelper.getPubChannelId(context));

					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper
							.out("UPayGameStaticsImpl>---recordServerId>---登陆上报失败插入数据库",
									"");

					eventHelper.insert(userId, token,
							eventId, Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();

	}

	/**
	 * Fills the shared ReportData fields in place, posts it and returns {response, json}. Each
	 * call also refreshes the instance device fields, and getIp makes its own network request
	 * first. Network or encoding failures throw to the caller.
	 */
	public Object[] upLoadData(ReportData sdk, String token, String userId,
			String eventId, Context context,String Resolution) throws Exception {
		time = getTime();
		imei = getImei(context);
		imsi = getImsi(context);
		deviceId = getDeviceCode(context);
		osVersion = getOsVersion();
		model = getModel(context);
		ip = getIp(context);
		mac = getMac(context);
		androidId = getAndroidId(context);
		sdk.setImei(imei);
		sdk.setImsi(imsi);
		sdk.setDeviceId(deviceId);
		sdk.setResolution(Resolution);
		sdk.setOs("Android");
		sdk.setOsVersion(osVersion);
		sdk.setModel(model);
		sdk.setToken(token);
		sdk.setIp(ip);
		sdk.setMac(mac);
		sdk.setAppId(context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
				.getString("appId", "null"));
		sdk.setCpId(context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
				.getString("cpId", "null"));
		// The reported userId is always the device code from getDeviceCode, whatever the caller
		// passed in.
		sdk.setUserId(getDeviceCode(context));
		sdk.setChannelId(context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
				.getString("pubChannelId", "null"));
		sdk.setEventId(eventId);

		// Events that set no amount report "1"; the pause, restart, logout, destroy and stop
		// methods put their num value here instead.
		if(sdk.getAmount()==null){
			sdk.setAmount("1");
		}
		
		
		sdk.setDataTime(time);
		sdk.setAndroidId(androidId);


		// The single record is wrapped in a list so the server receives a JSON array, the same
		// shape reportUserInfo sends for its batch.
		List<ReportData> list = new ArrayList<ReportData>();
		list.add(sdk);
		Gson gson = new Gson();
		String dataJsonArray = gson.toJson(list);
		// hash is the lowercase hex MD5 of "dataJsonArray=J&time=T&key=SDK", where J is the JSON
		// text and T the record's dataTime; the same J and T are posted beside it, so changing
		// either one changes the hash.
		String hash = MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time="
				+ sdk.getDataTime() + "&key=SDK");
		LogHelper.out("UPayGameStaticsImpl>---数据上报DATAJSONArray====",
				"dataJsonArray=" + dataJsonArray + "&time=" + sdk.getDataTime()
						+ "&key=SDK");

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL_STATISTICS);
		List<NameValuePair> paramters = new ArrayList<NameValuePair>();
		paramters.add(new BasicNameValuePair("dataJsonArray", dataJsonArray));
		paramters.add(new BasicNameValuePair("time", sdk.getDataTime()));
		paramters.add(new BasicNameValuePair("hash", hash));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
				"utf-8");
		post.setEntity(entity);
		HttpResponse resp = client.execute(post);
		// The response entity is left unread; each caller reads and closes it through
		// convertStreamToString.
		return new Object[] { resp, dataJsonArray };
		
	}

	/**
	 * Returns the Settings.Secure ANDROID_ID, which may be null.
	 */
	private String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		return androidId;
	}

	/**
	 * 上报本地数据库中缓存的历史数据
	 */
	@Override
	public void reportUserInfo(Context context) {

		// Reads every stored row on the calling thread, turns each into a JSON object text and
		// sends them all in one request; the table is emptied only after resultCode "2000".
		LogHelper.out("UPayGameStaticsImpl>---reportUserInfo>---上报历史数据",
				"begin");
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);
		List<String> tempUserInfos = new ArrayList<String>();
		Cursor cursor = eventHelper.queryAll();
		while (cursor.moveToNext()) {
			String transId = cursor.getString(cursor.getColumnIndex("transId"));
			String eventId = cursor.getString(cursor.getColumnIndex("eventId"));
			String Imei = cursor.getString(cursor.getColumnIndex("Imei"));
			String Imsi = cursor.getString(cursor.getColumnIndex("Imsi"));
			String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
			// The MAC comes from the device now, not from the stored Mac column.
			String Mac=getMac(context);
			String osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));
			String Model = cursor.getString(cursor.getColumnIndex("Model"));
			String Ip = cursor.getString(cursor.getColumnIndex("Ip"));
			String Resolution = cursor.getString(cursor
					.getColumnIndex("Resolution"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String androidId=cursor.getString(cursor.getColumnIndex("androidId"));
			// Built by string concatenation, so stored values are inserted without JSON escaping;
			// userId is the current device code and num is always "1".
			String dataJsonArray="{\"imei\":\"" + Imei
					+ "\",\"androidId\":\""+androidId+"\",\"imsi\":\"" + Imsi
					+ "\",\"transId\":\"" + transId + "\",\"deviceId\":\""
					+ deviceId + "\",\"resolution\":\"" + Resolution
					+ "\",\"os\":\"Android\",\"osVersion\":\""
					+ osVersion + "\",\"model\":\"" + Model
					+ "\",\"ip\":\"" + Ip + "\",\"mac\":\"" + Mac
					+ "\",\"appId\":\""+context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
					.getString("appId", "null")+"\",\"userId\":\""+getDeviceCode(context)
					+ "\",\"cpId\":\""+context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
					.getString("cpId", "null")+"\",\"channelId\":\""+context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE).getString("pubChannelId", "null")+"\",\"eventId\":\""
					+ eventId
					+ "\",\"num\":\"1\",\"dataTime\":\""+time+"\"}";

			tempUserInfos.add(dataJsonArray);
		}

		final String time = getTime();
		// List.toString joins the entries as "[a, b]", so two rows give "[{...}, {...}]", a JSON
		// array; no rows give "[]".
		final String dataJsonArray = tempUserInfos.toString();

		// With no stored rows there is no request, and the cursor is closed right away.
		if (!dataJsonArray.equals("[]")) {

			// Same hash rule as upLoadData, with the batch time taken now rather than any row's
			// own time.
			final String hash = MD5Util
					.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time
							+ "&key=SDK");
			new Thread() {
				public void run() {
					try {

						HttpClient client = new DefaultHttpClient();
						HttpPost post = new HttpPost(URL_STATISTICS);
						List<NameValuePair> paramters = new ArrayList<NameValuePair>();
						paramters.add(new BasicNameValuePair("dataJsonArray",
								dataJsonArray));
						paramters.add(new BasicNameValuePair("time", time));
						paramters.add(new BasicNameValuePair("hash", hash));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
								paramters, "utf-8");
						post.setEntity(entity);
						HttpResponse resp = client.execute(post);
						if (resp.getStatusLine().getStatusCode() == 200) {
							InputStream content = resp.getEntity().getContent();
							String respStr = convertStreamToString(content);
							JSONObject jsonObject = new JSONObject(respStr);
							String isSeccess = jsonObject.getString("resultCode");

							// 上报成功后删除本地缓存数据
							if (isSeccess.equals("2000")) {
								LogHelper
										.out("UPayGameStaticsImpl>---dataJsonArray历史数据========",
												dataJsonArray);

								// delAll runs a fresh query and deletes by transId, so rows
								// sharing the transId of a sent row are removed with it.
								eventHelper.delAll();
							}
						}
						LogHelper.out("UPayGameStaticsImpl>---reportUserInfo>---上报历史数据",
								"end");

					} catch (Exception e) {

						e.printStackTrace();
					} finally {
						LogHelper.out(
								"UPayGameStaticsImpl>---reportUserInfo>---上报历史数据"
										+ "end", ",关闭数据库 begin");
						// The cursor opened on the calling thread is closed here, after the
						// request, whatever its result.
						cursor.close();
						LogHelper.out(
								"UPayGameStaticsImpl>---reportUserInfo>---上报历史数据"
										+ "end", ",关闭数据库 end");
					}
				};
			}.start();

		} else {
			cursor.close();
		}
	}

	/**
	 * Returns "" for any input.
	 */
	@Override
	public String getId(Map<String, String> payInfo, String priKey,
			String pubkey) {

		return "";
	}
	/**
	 * Returns true only for HTTP 200 with respCode "201"; any other reply, a null key that makes
	 * encryption or signing fail, or a network error gives false. The whole order is sent as JSON
	 * encrypted with the server public key, alongside a signature over selected fields.
	 */
	@Override
	public boolean upLoadOrder(UserOrder product,String transId,Context context) {
		// UserOrder is used through its Payment view, so the JSON below holds the Payment fields.
		Payment pament = product;

		String normalInfoForEncrty;
		String normalInfoForSign;

		try {
			// 上报设备号
			LogHelper.out("UPayGameStaticsImpl>---传入设备ID号：",
					getDeviceCode(context));

			pament.setDeviceId(getDeviceCode(context));
			// Sets serverId to its own current value, so the order keeps whatever server id it
			// already had.
			pament.setServerId(product.getServerId());

			// 上报渠道号
			String pubChannelId = UPayGameChannelHelper.getPubChannelId(context);
			pament.setChannelId(pubChannelId);

			normalInfoForEncrty = JsonUtils.toJson(pament,
					Payment.class);

			// Fields are joined in this fixed order; a null field shows up as the text "null",
			// e.g. "transId=T&channelTransId=null&goodsName=G&...".
			normalInfoForSign = "transId=" + transId + "&channelTransId="
					+ pament.getChannelTransId() + "&goodsName="
					+ pament.getGoodsName() + "&cpId=" + pament.getCpId()
					+ "&appId=" + pament.getAppId() + "&appName="
					+ pament.getAppName() + "&cpName=" + pament.getCpName()
					+ "&userId=" + pament.getUserId() + "&markMsg="
					+ pament.getMarkMsg() + "&amount=" + pament.getAmount()
					+ "&currency=" + pament.getCurrency() + "&noticeUrl="
					+ pament.getNoticeUrl();
			LogHelper.out("UPayGameStaticsImpl>---加密数据====",
					normalInfoForEncrty);
			LogHelper.out("UPayGameStaticsImpl>---签名数据====", normalInfoForSign);

			String encryptedData = encrypt(normalInfoForEncrty.getBytes(),
					product.getRSA_UPAY_PUBLIC());
			// 签名
			String signedData = sign(normalInfoForSign, product.getRSA_PRIVATE());

			LogHelper.out("UPayGameStaticsImpl>---加密后数据  encryptedData=",
					encryptedData);
			LogHelper.out("UPayGameStaticsImpl>---签名后数据  signedData=",
					signedData);
			// 初始化连接
			
			HttpClient client = UPayGameChannelHelper.getNewHttpClient();
			
			// Both the connect and read timeouts are 20000 ms, i.e. 20 seconds.
			client.getParams().setParameter("http.connection.timeout",
					20000);
			client.getParams().setParameter("http.socket.timeout", 20000);
			LogHelper.out("UPayGameStaticsImpl>---支付数据上报地址 URL_REPORT=",
					URL_REPORT);
			HttpPost post = new HttpPost(URL_REPORT);
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();

			paramters.add(new BasicNameValuePair("signedData", signedData));
			paramters
					.add(new BasicNameValuePair("encryptedData", encryptedData));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
					"utf-8");
			post.setEntity(entity);

			HttpResponse resp = client.execute(post);
			int statusCode = resp.getStatusLine().getStatusCode();
			
			if (statusCode == 200) {
				// 得到返回数据
				InputStream content = resp.getEntity().getContent();
				String respStr = convertStreamToString(content);
				JSONObject jsonObject = new JSONObject(respStr);
				if (jsonObject.getString("respCode").equals("201")) {

					return true;
				}
			} else {

				return false;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Unlike upLoadOrder, the encrypted text here is a query string, not JSON, and it also carries
	 * currency "CNY", pubChannel and channelTransId, which the signed text leaves out.
	 */
	@Override
	public boolean upLoadOrderForCn_mobile(Map<String, String> payInfo,
			String priKey, String pubkey, String transId,
			String channelTransId) {
		String normalInfoForEncrty;
		String normalInfoForSign;
		String signedData;

		try {
			// Signed fields in order: transId, goodsName, cpId, appId, appName, cpName, markMsg,
			// amount, noticeUrl.
			normalInfoForSign = "transId=" + transId + "&goodsName="
					+ payInfo.get(PAY_GOODS_NA) + "&cpId="
					+ payInfo.get(PAY_CP_ID) + "&appId="
					+ payInfo.get(PAY_APP_ID) + "&appName="
					+ payInfo.get(PAY_APP_NAME) + "&cpName="
					+ payInfo.get(PAY_CP_NAME) + "&markMsg="
					+ payInfo.get(PAY_MARK_MSG) + "&amount="
					+ payInfo.get(PAY_AMOUNT) + "&noticeUrl="
					+ payInfo.get(PAY_NOTICE_URL);
			// 签名
			signedData = sign(normalInfoForSign, priKey);

			normalInfoForEncrty = "transId=" + transId
					+ "&goodsName="
					+ payInfo.get(PAY_GOODS_NA)
					+ "&cpId="
					+ payInfo.get(PAY_CP_ID)
					+ "&appId="
					+ payInfo.get(PAY_APP_ID)
					+ "&appName="
					+ payInfo.get(PAY_APP_NAME)
					+ "&cpName="
					+ payInfo.get(PAY_CP_NAME)
					+ "&markMsg="
					+ payInfo.get(PAY_MARK_MSG)
					+ "&amount="
					+ payInfo.get(PAY_AMOUNT)
					+ "&currency="
					+ "CNY"
					+ "&pubChannel="
					+ payInfo.get(PAY_PUB_CHNNEL)
					+ "&channelTransId="
					+ channelTransId
					+ "&noticeUrl=" + payInfo.get(PAY_NOTICE_URL);
			String encryptedData = encrypt(normalInfoForEncrty.getBytes(),
					pubkey);

			// 初始化连接
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout",
					20000);
			client.getParams().setParameter("http.socket.timeout", 20000);
			// Posts to the mobile reporting endpoint, which initReport sets from the same pay base
			// as URL_REPORT.
			HttpPost post = new HttpPost(URL_REPORT_MOBILCE);
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();

			paramters.add(new BasicNameValuePair("signedData", signedData));
			paramters
					.add(new BasicNameValuePair("encryptedData", encryptedData));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
					"utf-8");
			post.setEntity(entity);

			HttpResponse resp = client.execute(post);
			int statusCode = resp.getStatusLine().getStatusCode();
			// Same success rule as upLoadOrder: HTTP 200 and respCode "201"; everything else is
			// false.
			if (statusCode == 200) {
				// 得到返回数据
				InputStream content = resp.getEntity().getContent();
				String respStr = convertStreamToString(content);
				JSONObject jsonObject = new JSONObject(respStr);
				if (jsonObject.getString("respCode").equals("201")) {

					return true;
				}
			} else {

				return false;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 支付信息签名
	 * 
	 * @param content
	 * @param privateKey
	 * @return
	 */
	@Override
	public String sign(String content, String privateKey) {
		// Decodes a Base64 PKCS#8 private key, signs the UTF-8 bytes with SHA1withRSA through the
		// "BC" provider, and returns URL-style Base64: '+' becomes '-' and '/' becomes '_' while
		// '=' padding stays. Any failure, including a null key, returns null.
		String charset = "utf-8";
		try {
			LogHelper.out("UPayGameStaticsImpl>---支付签名私钥privateKey长度=",
					privateKey.length());
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.NO_WRAP));
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			signature.update(content.getBytes(charset));

			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
					.replace('+', '-').replace('/', '_');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 支付信息加密
	 */
	@Override
	public String encrypt(byte[] data, String pubKey) {
		// Encrypts with an X.509 Base64 public key, RSA/ECB/PKCS1Padding, returning the same
		// URL-style Base64 as sign, or null on failure.
		byte[] encryptedData = null;
		try {
			// decode the BASE64 coded message
			byte[] keyBytes = Base64.decode(pubKey, Base64.NO_WRAP);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");

			Key publicKey = keyFactory.generatePublic(x509KeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// 需要加密的数据，按117字节分段加密
			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// PKCS#1 v1.5 padding needs 11 bytes per block, so a 1024-bit key takes at most 117
			// bytes per block. Example: 300 bytes are cut at offsets 0, 117 and 234 into 117, 117
			// and 66 bytes; the next offset 351 ends the loop, and with a 1024-bit key the result
			// is 3 × 128 = 384 bytes.
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > 117) {
					cache = cipher.doFinal(data, offSet, 117);
				} else {
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				// The offset comes from the block count instead of adding the block length, which
				// gives the same steps of 117.
				offSet = i * 117;

			}
			encryptedData = out.toByteArray();
			out.close();
			return Base64.encodeToString(encryptedData, Base64.NO_WRAP)
					.replace('+', '-').replace('/', '_');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Joins lines with nothing between them, since readLine drops line breaks, and closes the
	 * stream. A read error midway returns the text read so far; a failure before reading, such as
	 * a null stream, returns null.
	 */
	@Override
	public String convertStreamToString(InputStream is) {
		String string = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			string = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Returns the text "null", not null, when the telephony service reports no device id.
	 */
	@Override
	public String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Activity.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "null";
		}
		return imei;
	}

	@Override
	public String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Activity.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "null";

		}
		return imsi;

	}

	/**
	 * Same source as getImei, but upper-cased, with the same "null" text when absent.
	 */
	@Override
	public String getDeviceId(Context context) {
		String DeviceId;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Activity.TELEPHONY_SERVICE);
		DeviceId = tm.getDeviceId();
		if (DeviceId == null) {
			DeviceId = "null";
		} else {
			DeviceId = tm.getDeviceId().toUpperCase();
		}
		return DeviceId;
	}

	/**
	 * Looks only at the interface named "wlan0", in any case. Returns "" when there is none or on
	 * an exception, null when it has no hardware address, else colon-separated upper-case hex.
	 */
	@Override
	public String getMac(Context context) {

		String strMac = "";
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

			// 找出 wlan0 接口
			NetworkInterface nif = null;
			for (Iterator<NetworkInterface> iterator = all.iterator(); iterator.hasNext();) {
				nif = iterator.next();
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					break;
				}
				// Resetting to null on each miss means a loop that ends without a match leaves nif
				// null.
				nif = null;
			}
			if (nif == null) {
				return "";
			}

			// 返回 MAC 地址
			byte[] macBytes = nif.getHardwareAddress();
			if (macBytes == null) {
				return null;
			}
			StringBuilder res1 = new StringBuilder();
			for (byte b : macBytes) {
				// %02X prints a Byte as unsigned, so bytes {0x0a, (byte)0xff} give "0A:FF:", and
				// the trailing colon is removed below to leave "0A:FF".
				res1.append(String.format("%02X:", b));
			}

			if (res1.length() > 0) {
				res1.deleteCharAt(res1.length() - 1);
			}

			strMac = res1.toString().toUpperCase();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strMac;

	}

	@Override
	public String getResolution(Activity view) {

		// Reads the default display size in pixels, giving for example "1080 x 1920".
		@SuppressWarnings("deprecation")
		Display display = view.getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		return width + " x " + height;

	}

	@Override
	public String getOs(Context context) {

		return "android";

	}

	@Override
	public String getOsVersion() {

		return Build.VERSION.RELEASE;

	}

	@Override
	public String getModel(Context context) {
		return Build.MODEL;
	}

	/**
	 * 获取用户外网IP
	 */

	@Override
	public String getIp(Context context) {
		// Asks an external lookup service for the public address. It returns null on a non-200
		// reply or a network error, "" if the reply's JSON has no "cip", and null if no object can
		// be parsed.
		URL infoUrl = null;
		InputStream inStream = null;
		HttpURLConnection httpConnection = null;
		String line = null;
		try {
			infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
			URLConnection connection = infoUrl.openConnection();
			httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();

				while ((line = reader.readLine()) != null) {

					strber.append(line + "\n");
				}
				inStream.close();

				// The reply wraps JSON in other text, so the first '{' through the first '}' is
				// cut out; example: "x = {\"cip\":\"A\"};" gives the object {"cip":"A"} and the
				// result "A".
				int start = strber.indexOf("{");
				int end = strber.indexOf("}");
				// An answer without a {...} part has no address
				String json = start < 0 || end < start ? null : strber.substring(start, end + 1);

				if (json != null) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						line = jsonObject.optString("cip");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// line is null here after the read loop, so it stays null when parsing fails or no
				// object is found.
				return line;
			}
		} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return line;

	
	}

		/**
		 * Returns the text "null" when Wi-Fi is off, otherwise the Wi-Fi address converted by
		 * intToIp.
		 */
		public String getIpByWifi(Context context) {
			String ip = "";
			// 判断wifi是否开启
			WifiManager wifiManager = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
			if (!wifiManager.isWifiEnabled()) {
				ip = "null";
			} else {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				ip = intToIp(ipAddress);
				LogHelper.out("UQSDK", "ip地址"+ip);
			}
			return ip;
		}    

		/**
		 * Returns the first non-loopback address of any interface, which may be IPv6; "null" if
		 * none is found or listing fails.
		 */
		private String getIpByGprs() {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces();en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses();enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							return inetAddress.getHostAddress();
						}
					}
				}
			} catch (SocketException ex) {
			}
			return "null";
		}  

		private String intToIp(int i){   
			return (i & 0xFF ) + "." +  
			((i >> 8 ) & 0xFF) + "." +  
			((i >>  16 ) & 0xFF) + "." +   
			(i >>  24 & 0xFF) ;  
		} 

	/**
	 * Formats the current time through the channel helper as "yyyy-MM-dd HH:mm:ss"; the text
	 * "null" if that fails.
	 */
	@Override
	public String getTime() {
		String time;
		try {
			time = UPayGameChannelHelper
					.getTime("yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {

			time = "null";
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 上报支付数据：先写入数据库，上报成功后删除，失败时重新写入（替换先前写入的记录）
	 */
	@Override
	public void reportPayInfo(final UserOrder product, final Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		new Thread() {
			public void run() {

				try {

					String Resolution = getResolution(currentActivity);
					LogHelper
							.out("UPayGameStaticsImpl>---reportPayInfo>---支付成功先插入数据库",
									"");
					// The row is written before the upload, so a 200 reply with a resultCode other
					// than "2000" leaves it stored for reportUserInfo to resend.
					eventHelper.insert(getDeviceCode(context), "",
							"3", Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							product.getTransId(),UPayGameChannelHelper.getPubChannelId(context));

					ReportData dataSDK = new ReportData();
					dataSDK.setTransId(product.getTransId());
					dataSDK.setGoodsName(product.getGoodsName());
					// Concatenating with "" turns the product's amount into text, whatever its
					// numeric type.
					dataSDK.setAmount("" + product.getAmount());
					dataSDK.setChannelId(context.getSharedPreferences("PubChannel", Context.MODE_PRIVATE)
							.getString("pubChannelId", "null"));
					dataSDK.setServerId(product.getServerId());

					Object[] params = upLoadData(dataSDK,
							"",
							getDeviceCode(context),
							"3", context, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();

					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---reportPayInfo>---支付数据上报成功删除数据库",
											"");
							eventHelper.del(product.getTransId());
							LogHelper
									.out("UPayGameStaticsImpl>---reportPayInfo>---支付统计dataJsonArray========",
											dataJsonArray);
						}
					} else {

						LogHelper
								.out("UPayGameStaticsImpl>---reportPayInfo>---支付上报失败插入数据库",
										"");

						// Deleting first keeps a single row per transId, with the latest device
						// values, instead of a second copy.
						eventHelper.del(product.getTransId());
						eventHelper.insert(getDeviceCode(context), "",
								"3", Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								product.getTransId(),UPayGameChannelHelper.getPubChannelId(context));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper
							.out("UPayGameStaticsImpl>---reportPayInfo>---支付上报失败插入数据库",
									"");

					// Also runs if the first insert itself failed; the resolution is read again
					// because the local from the try block is out of scope here.
					eventHelper.del(product.getTransId());
					eventHelper.insert(getDeviceCode(context), "",
							"3", getResolution(currentActivity), getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							product.getTransId(),UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();

	}

	/**
	 * 从配置文件读取渠道实现类全称
	 */
	public String initChannelImpl(Context context) {
		// Returns the "channelImpl" entry of the assets properties file, or null if the file
		// cannot be read or has no such entry.
		LogHelper.out("UPayGameStaticsImpl>---initChannelImpl(Context context)>---",
				"initChannelImpl(Context context):run");
		Properties props = new Properties();
		String property;
		try {
			InputStream in = context.getAssets().open(
					"UPayinland.properties");
			props.load(in);
			in.close();
			LogHelper.out("UPayGameStaticsImpl>---initChannelImpl(Context context)>---",
					"渠道实现类全称：" + props.getProperty("channelImpl"));
			property = props.getProperty("channelImpl");
		} catch (Exception e1) {
			e1.printStackTrace();
			property = null;
		}
		return property;
	}

	/**
	 * Lowercase hex conversion used for the MD5 hash; each byte becomes two characters, high
	 * nibble first, so (byte)0xAB gives "ab".
	 */
	private static class HexUtil {
		private static final String HEX_CHARS = "0123456789abcdef";

		public static String toHexString(byte[] b) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				// The >>> works on the byte promoted to int, and & 0xf keeps only the high nibble
				// even for negative bytes.
				sb.append(HEX_CHARS.charAt((b[i] >>> 4) & 0xf));
				sb.append(HEX_CHARS.charAt(b[i] & 0xf));
			}
			return sb.toString();
		}

		public static byte[] toByteArray(String s) {
			// Reads two characters per byte, so an odd-length string's last character is ignored;
			// "ab01" gives {(byte)0xab, 0x01}.
			byte[] buf = new byte[s.length() / 2];
			int j = 0;
			for (int i = 0; i < buf.length; i++) {
				buf[i] = (byte) ((Character.digit(s.charAt(j++), 16) << 4) | Character
						.digit(s.charAt(j++), 16));
			}

			return buf;
		}

	}

	private static class MD5Util {

		/**
		 * A new MessageDigest per call, so concurrent threads share no digest state; MD5 is always
		 * present on Android, so the RuntimeException path is not expected to occur.
		 */
		static MessageDigest getDigest() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}

		public static byte[] md5(byte[] data) {
			return getDigest().digest(data);
		}

		public static byte[] md5(String data) {
			// getBytes() uses the platform default charset, which is UTF-8 on Android.
			return md5(data.getBytes());
		}

		public static String md5Hex(byte[] data) {
			return HexUtil.toHexString(md5(data));
		}

		/**
		 * Gives a 32-character lowercase hex string for any input.
		 */
		public static String md5Hex(String data) {
			return HexUtil.toHexString(md5(data));
		}

		public static void main(String[] args) {
		}
	}

	/***
	 * sqlite数据库操作类
	 */
	private static class EventSQLiteOpenHelper extends SQLiteOpenHelper {
		/**
		 * Database "tempdata.db" at schema version 1 holds events that failed to upload until
		 * reportUserInfo resends them.
		 */
		private static final String DB_NAME = "tempdata.db";
		private static final String TBL_NAME = "TempDataTB";
		private SQLiteDatabase db;

		/**
		 * All columns are text; transId is "" for ordinary events and the order number for payment
		 * events.
		 */
		private static final String CREATE_TBL = " create table  "
				+ TBL_NAME
				+ "(_id integer primary key autoincrement,"
				+ "userId varchar(200) ,"
				+ "token varchar(200) ,"
				+ "eventId varchar(200) ,"
				+ "Resolution varchar(200) ,"
				+ "Imei varchar(200) ,"
				+ "Imsi varchar(200) ,"
				+ "deviceId varchar(200),"
				+ "Mac varchar(200),"
				+ "osVersion varchar(200),"
				+ "Model varchar(200) ,"
				+ "Ip varchar(200) ,"
				+ "time varchar(200),"
				+ "appId varchar(200) ,"
				+ "cpId varchar(200),"
				+ "transId varchar(200) ,"
				+ "channelId varchar(200),"
		        +"androidId " +"varchar(200)"
                +")";

		public EventSQLiteOpenHelper(Context context) {

			// Version 1 with an empty onUpgrade: raising the version would leave the existing
			// table unchanged.
			super(context, DB_NAME, null, 1);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// This field is only set when the table is first created through this helper object;
			// del opens a writable database itself when it is null.
			this.db = db;
			db.execSQL(CREATE_TBL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		public void insert(String userId, String token, String eventId,
				String Resolution, String Imei, String Imsi, String deviceId,
				String Mac, String osVersion, String Model, String Ip,
				String time,String androidId,String appId,String cpId,String transId,String channelId) {
			// Each insert opens the writable database through the helper; the "NULL" column hack
			// only matters for an empty row, which never occurs here.
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("token", token);
			values.put("eventId", eventId);
			values.put("Resolution", Resolution);
			values.put("Imei", Imei);
			values.put("Imsi", Imsi);
			values.put("deviceId", deviceId);
			values.put("Mac", Mac);
			values.put("osVersion", osVersion);
			values.put("Model", Model);
			values.put("Ip", Ip);
			values.put("time", time);
			values.put("androidId",androidId);
			values.put("appId",appId);
			values.put("cpId",cpId);
			values.put("transId",transId);
			values.put("channelId",channelId);
			db.insert(TBL_NAME, "NULL", values);
		}

		/**
		 * The caller owns the returned cursor and must close it.
		 */
		public Cursor queryAll() {
			Cursor cursor = getReadableDatabase().rawQuery(
					"select * from " + TBL_NAME, null);
			return cursor;
		}

		/**
		 * Deletes every row whose transId equals the argument and logs how many were removed.
		 */
		public void del(String transId) {
			if(db==null){
				db=getWritableDatabase();
			}
			int row = db.delete(TBL_NAME, "transId=?", new String[] { transId });
			LogHelper
			.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---del(String _id)>---上报历史数据结束，删除数据 _id=",
					transId+"， 删除了"+row+"行");


		}

		/**
		 * Closes the cached database, if any, before the helper's own close.
		 */
		@Override
		public void close() {
			if(db!=null){
				db.close();
			}
			super.close();
		}
		
		/**
		 * Deletes row by row by transId, so rows sharing a transId go with the first del and later
		 * passes for them remove zero rows.
		 */
		public void delAll(){
			Cursor cursor = queryAll();
			LogHelper
			.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 begin",
					"");
		
			while (cursor.moveToNext()) {
					String transId = cursor.getString(cursor.getColumnIndex("transId"));

					del(transId);
			}
			LogHelper
			.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 end",
					"");
			LogHelper
			.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 end,关闭数据库 begin",
					"");
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
			LogHelper
			.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 end,关闭数据库 end",
					"");
		}

	}

	/**
	 * Every caller gets the same instance, so all threads share its cached device fields.
	 */
	public static UPayGameStaticsImpl getInstance() {
		return UPayGameStaticsImplSingle.INSTANCE;
	}

	/**
	 * num is sent in the amount field in place of the default "1"; a failed upload is stored for
	 * resending, like login.
	 */
	@Override
	public void recordGameOnPause(final String token, final String userId, final String eventId,
			final String num,Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		new Thread() {
			public void run() {

				try {

					ReportData dataSdk= new ReportData();
					dataSdk.setAmount(num);

					Object[] params = upLoadData(dataSdk,
							token,
							getDeviceCode(context),
							eventId,currentActivity, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---游戏挂起OnPause 上报数据响应码====",
							 statusCode);

					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("游戏挂起OnPause 上报数据：dataJsonArray========",
											dataJsonArray);

						}
					} else {

						LogHelper
								.out("UPayGameStaticsImpl>---挂起上报失败插入数据库",
										"");

						eventHelper.insert(userId, token,
								eventId, Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								"",UPayGameChannelHelper.getPubChannelId(context));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper
							.out("UPayGameStaticsImpl>---挂起上报失败插入数据库",
									"");

					eventHelper.insert(userId, token,
							eventId, Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();

	}

	/**
	 * Same flow as recordGameOnPause, with num again in the amount field.
	 */
	@Override
	public void recordGameOnRestart(final String token, final String userId, final String eventId,
			final String num,final Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);
	
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		new Thread() {
			public void run() {

				try {

					ReportData dataSdk= new ReportData();
					dataSdk.setAmount(num);

					Object[] params = upLoadData(dataSdk,
							token,
							getDeviceCode(context),
							eventId, currentActivity, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper
							.out("UPayGameStaticsImpl>---游戏再激活 上报数据响应码====",
									 statusCode);

					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---游戏再激活 上报数据：dataJsonArray========",
											dataJsonArray);

						}
					} else {

						LogHelper.out("UPayGameStaticsImpl>---再激活上报失败插入数据库",
								"");

						eventHelper.insert(userId, token,
								eventId, Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								"",UPayGameChannelHelper.getPubChannelId(context));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---再激活上报失败插入数据库","");

					eventHelper.insert(userId, token,
							eventId, Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();

	}

	/**
	 * Here the token is sent in the serverId field and the reported token is "", while a stored
	 * failure row keeps it in the token column.
	 */
	@Override
	public void recordGameOnLogout(final String token, final String userId, final String eventId,
			final String num,final Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		new Thread(){
			public void run() {

				try {

					ReportData dataSdk= new ReportData();
					dataSdk.setAmount(num);
					dataSdk.setServerId(token);


					Object[] params = upLoadData(dataSdk,
							"",
							getDeviceCode(context),
							eventId, currentActivity, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出账号 上报数据响应码====",
							 statusCode);

					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出账号 上报数据：dataJsonArray========",
											dataJsonArray);

						}
					} else {

						LogHelper.out("UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出上报失败插入数据库","");

						eventHelper.insert(userId, token,
								eventId, Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								"",UPayGameChannelHelper.getPubChannelId(context));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出上报失败插入数据库", "");

					eventHelper.insert(userId, token,
							eventId, Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			}

		}.start();

	}

	/**
	 * Failures here are only printed: no row is stored, so a failed destroy event is not resent.
	 */
	@Override
	public void recordGameOnDestory(final String token, final String userId, final String eventId,
			final String num, final Activity currentActivity) {
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);
		new EventSQLiteOpenHelper(context);

		new Thread() {
			public void run() {

				try {

					ReportData dataSdk= new ReportData();
					dataSdk.setAmount(num);

					Object[] params = upLoadData(dataSdk,
							token,
							getDeviceCode(context),
							eventId, currentActivity, Resolution);
					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---recordGameOnDestory>---游戏销毁 上报数据响应码====",
							 statusCode);

					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordGameOnDestory>---游戏销毁 上报数据：dataJsonArray========",
											dataJsonArray);

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};

		}.start();

	}

	/**
	 * 游戏挂起时上报数据
	 */
	@Override
	public void recordGameOnStop(final String token, final String userId, final String eventId,
			final String num,
			final Activity currentActivity) {
		// Same flow as recordGameOnPause; it also writes a line to standard output on entry.
		System.out.println("   进入方法recordGameOnStop");
		final Context context = currentActivity.getApplicationContext();

		final String Resolution = getResolution(currentActivity);
		final EventSQLiteOpenHelper eventHelper = new EventSQLiteOpenHelper(
				context);

		new Thread() {
			public void run() {

				try {

					LogHelper.out("UPayGameStaticsImpl>---recordGameOnStop上报状态  ", "   进入");


					ReportData dataSdk= new ReportData();
					dataSdk.setAmount(num);

					Object[] params = upLoadData(dataSdk,
							token,
							getDeviceCode(context),
							eventId,currentActivity, Resolution);

					HttpResponse resp = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = resp.getStatusLine().getStatusCode();
					LogHelper
							.out("UPayGameStaticsImpl>---recordGameOnStop>---上报状态  ", "   请求响应码==" + statusCode);
					LogHelper
							.out("UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起onStop上报数据响应码====",
									 statusCode);

					if (statusCode == 200) {
						// 得到返回数据
						InputStream content = resp.getEntity().getContent();
						String respStr = convertStreamToString(content);
						JSONObject respJson = new JSONObject(respStr);
						String resultCode = respJson.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out("UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起onStop上报数据：dataJsonArray========",
											dataJsonArray);

						}
					} else {

						LogHelper.out("UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起上报失败插入数据库",
								"");

						eventHelper.insert(userId, token,
								eventId, Resolution, getImei(context),
								getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
								getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context),
								"",UPayGameChannelHelper.getPubChannelId(context));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起上报失败插入数据库",
							"");

					eventHelper.insert(userId, token,
							eventId, Resolution, getImei(context),
							getImsi(context), getDeviceCode(context),getMac(context), getOsVersion(), getModel(context),
							getIp(context), getTime(),androidId,UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context),
							"",UPayGameChannelHelper.getPubChannelId(context));
				}
			};

		}.start();

	}
	
	
	
	/**
	 * Writes the device identifier, upper-cased, into a fixed file on external storage, replacing
	 * any content. It uses MAC plus IMEI when neither is empty, else a random UUID. Since getImei
	 * gives the text "null" when absent, MAC "0A:FF" with no IMEI yields "0A:FFNULL".
	 */
	public  void setDEIDToSDCard(Context context) throws IOException
	{
		FileWriter fw = null;
		try {
				String SDUrl = Environment.getExternalStorageDirectory()
						.toString() + "/.uqDeviceID/com.uqsoft.android/uniqueID/android.id.deviceid/mobile.google.cpu.phone.upay";

				File file = new File(SDUrl);
				// mkdirs creates every missing folder in the path; without writable storage the
				// writer below fails, is caught, and no file is written.
				file.mkdirs();// 递归生成文件夹
				file = new File(file + "/" + "sys_cpu_id.data");
				// 创建可写的新文件,如果文件已经存在则不会创建
				file.createNewFile();
					fw = new FileWriter(file);
					// 设备标识符优先使用 mac + imei，取不到时使用随机 UUID
					String mac = getMac(context);
					LogHelper.out("UPayGameChannelHelper>---setDEIDToSDCard>---SD卡首次创建的设备标示符目录mac=", mac);
					String imei = getImei(context);
				
					
					String DEIDID ;
					
					if(!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(imei)){
						
						DEIDID = mac + imei;
						
					}else{
						DEIDID = UUID.randomUUID().toString();
					}
					
					fw.write(DEIDID.toUpperCase());
					LogHelper.out("UPayGameChannelHelper>---setDEIDToSDCard>---SD卡首次创建的设备标示符目录=", file);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fw!=null){
			// Only an IOException from close leaves this method; write errors are caught above.
			fw.close();
			}
		}
	}
	
	
	/**
	 * Returns the first line of the identifier file, or null when the file is missing or
	 * unreadable, and also null for an empty file. Only a failure while closing throws.
	 */
	public  String getDEIDFroSDCard(Context context) throws IOException{
		
		
		String data = null;
		
		BufferedReader bufr = null;
		try {
			
			String SDUrl = Environment.getExternalStorageDirectory()
					.toString() + "/.uqDeviceID/com.uqsoft.android/uniqueID/android.id.deviceid/mobile.google.cpu.phone.upay";
			File file = new File(SDUrl);
			file = new File(file + "/" + "sys_cpu_id.data");
			LogHelper.out("UPayGameChannelHelper>---getDEIDFroSDCard>---SD卡读取到的设备标示符目录=", file);
			bufr = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			data = bufr.readLine();
			LogHelper.out("UPayGameChannelHelper>---getDEIDFroSDCard>---SD卡读取到的设备标示符=", data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			if(bufr!=null){
				bufr.close();
			}
		}
	}
	
	
	/**
	 * 汇总设备与游戏信息，用于日志上报
	 * @param context
	 * @param logLevel 日志级别
	 * @param logMsg 日志内容
	 */
	public JsonObject getDevciesInfors(Context context, String logLevel, String logMsg){
		// Builds a JSON object with fixed keys from the channel helper and this class; "source" is
		// "uq", and "cpName" and "extraInfor" are always empty.
		JsonObject gJson = new JsonObject();
		String channelId = UPayGameChannelHelper.getPubChannelId(context);
		String appId =  UPayGameChannelHelper.getAppId(context);
		String cpId = UPayGameChannelHelper.getCpId(context);
		// Goes through getInstance, which returns this same singleton.
		String deviceVersion = UPayGameStaticsImpl.getInstance().getModel(context);
		String osVersion = UPayGameStaticsImpl.getInstance().getOsVersion();
		String appName = UPayGameChannelHelper.getAppName(context);
		
		gJson.addProperty("time", UPayGameStaticsImpl.getInstance().getTime());
		gJson.addProperty("cpId", cpId);
		gJson.addProperty("appId", appId);
		gJson.addProperty("channelId", channelId);
		gJson.addProperty("logLevel", logLevel);
		gJson.addProperty("logMsg", logMsg);
		gJson.addProperty("deviceVersion", deviceVersion);
		gJson.addProperty("osVersion", osVersion);
		gJson.addProperty("source", "uq");
		gJson.addProperty("cpName", "");
		gJson.addProperty("appName", appName);
		gJson.addProperty("extraInfor", "");
		
		return gJson;
	}



}
