/*
 * Collects device and event data for a game SDK, uploads it to a statistics server, obtains
 * transaction ids and reports orders to a payment server. A single shared instance rewrites its
 * static endpoint URLs in initTempDatabase and stores channel settings in the "PubChannel"
 * preferences. The event methods then read both from background threads. Each event post goes
 * through postStatData. When a post fails, the event is kept in the local SQLite table of
 * EventDbHelper, and stopStatistics later uploads those rows in one batch and deletes them if the
 * server accepts it. Order reporting encrypts the payment data with an RSA public key in 117-byte
 * blocks, signs a key=value string with an RSA private key, and succeeds only when the server
 * answers respCode "201".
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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-caller state apart from the device fields below, which every reporting thread
 * overwrites. getInstance is the only way to obtain it.
 */
public final class UPayStaticsImpl implements UPayStatsService {

	// 签名参数名
	private static String transIdKey = "transId";
	/**
	 * Key names used to build the key=value strings that verifyOrder and verifySignature sign and
	 * encrypt. The order in which those methods join them is part of the signed content.
	 */
	private static String appIdKey = "appId";
	private static String goodsNameKey = "goodsName";
	private static String cpIdKey = "cpId";
	private static String appNameKey = "appName";
	private static String cpNameKey = "cpName";
	private static String markMsgKey = "markMsg";
	private static String amountKey = "amount";
	private static String noticeUrlKey = "noticeUrl";
	private static String pubChannelKey = "pubChannel";
	private static String userIdKey = "userId";

	/**
	 * These endpoint values start as relative paths. initTempDatabase prefixes them with
	 * configured base URLs; if a base is missing they stay relative.
	 */
	private static String payCmpayReportUrl = "upay_inland/pay/cmpay/reportData";
	// 支付数据上报地址
	private static String payReportUrl = "upay_sdk/pay/test/reportData";

	// 交易号生成接口
	private static String genTransIdUrl = "upay_sdk/common/genTransId.json";

	// 统计数据上报地址
	public static String statReportUrl = "stat/datacollection/sdk";

	// 预生成订单号，#替换为交易号长度
	private static String genTransIdUrlTemplate = "common/genTransId/#";
	// 公告
	public static String billboardUrl = "http://statweb.vendor.example/statweb/affiche/queryPushInformation";
	public static String billboardTestUrl = "http://testweb.vendor.example/gs/affiche/queryPushInformation";

	/**
	 * Counts activation threads started by this instance. It is only written to the log.
	 */
	private int count = 1;

	/**
	 * Device fields written by each postStatData call and read afterwards. Several threads use the
	 * one instance, so a field may hold the value from whichever post ran last.
	 */
	String reportTime = "";
	// 上报参数
	String cachedUserId = "";
	String imei = "";
	String imsi = "";
	String deviceId = "";
	String osVersion = "";
	String deviceModel = "";
	String ipAddress = "";
	String macAddress = "";
	/**
	 * insertRecord calls pass this field as the stored androidId. It is "" until some postStatData
	 * call has run in the process.
	 */
	String androidId = "";
	private static String cachedMac;
	private static String cachedImei;

	private UPayStaticsImpl() {

	}
	
	/**
	 * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this class, and
	 * class initialisation runs only once, even with several threads.
	 */
	private static class SingletonHolder {
        private final static UPayStaticsImpl INSTANCE = new UPayStaticsImpl();
    }

    public static UPayStaticsImpl getInstance() {
    	return SingletonHolder.INSTANCE;
    }

	/**
	 * 根据调试模式和渠道初始化上报地址，并保存渠道配置
	 */
	@Override
	public void initTempDatabase(Context context) {
		// Starts the activation report, then copies four properties from the assets file into
		// preferences. The URL rewriting below must come first, because later reports read the
		// static URLs it sets.
		LogHelper.out("UPayGameStaticsImpl-->initReport-->", " run");

		// Each branch below concatenates a base onto the current static values, so every further
		// call to this method prepends the base again.
		boolean debugMode = UPayGameChannelHelper.getDebugMode(context);

		if (debugMode) {
			String UsdkUrlTest = UPayGameChannelHelper
					.getUsdkUrlTest(context);
			String StatUrlTest = UPayGameChannelHelper
					.getStatUrlTest(context);
			if (UsdkUrlTest != null && StatUrlTest != null) {
				// In the TEST channel the test base is put in front of the relative defaults: base
				// "B/" makes payReportUrl "B/upay_sdk/pay/test/reportData". genTransIdUrlTemplate
				// is left relative here.
				if (UPayGameChannelHelper.getPubChannel(context).equals(
						"TEST")) {
					payReportUrl = UsdkUrlTest + payReportUrl;
					genTransIdUrl = UsdkUrlTest + genTransIdUrl;
				} else {
					payReportUrl = UsdkUrlTest + "upay_sdk/pay/reportData";
					genTransIdUrl = UsdkUrlTest
							+ "upay_sdk/common/genTransId.json";
					genTransIdUrlTemplate = UsdkUrlTest + "upay_sdk/"
							+ genTransIdUrlTemplate;
				}
				// statReportUrl gets the statistics base in both debug branches, since it does not
				// depend on the channel check.
				statReportUrl = StatUrlTest + statReportUrl;
				payCmpayReportUrl = UsdkUrlTest + "upay_inland/pay/cmpay/reportData";
			}
		} else {
			String BaseUrlPay = UPayGameChannelHelper
					.getUsdkUrlOnline(context);
			String BaseUrlData = UPayGameChannelHelper
					.getStatUrlOnline(context);
			// If either online base is null, none of the URLs change and requests go to the
			// relative paths.
			if (BaseUrlPay != null && BaseUrlData != null) {
				if (UPayGameChannelHelper.getPubChannel(context).equals(
						"TEST")) {
					payReportUrl = BaseUrlPay + "pay/test/reportData";
					genTransIdUrl = BaseUrlPay + "common/genTransId.json";
					statReportUrl = BaseUrlData + "datacollection/sdk";
				} else {
					payReportUrl = BaseUrlPay + "pay/reportData";
					genTransIdUrl = BaseUrlPay + "common/genTransId.json";
					statReportUrl = BaseUrlData + "datacollection/sdk";
					// With base "P/", the template becomes "P/common/genTransId/#", which
					// fetchTransId later completes with a length.
					genTransIdUrlTemplate = BaseUrlPay
							+ genTransIdUrlTemplate;
				}
				payCmpayReportUrl = BaseUrlPay + "pay/cmpay/reportData";
			}
		}

		Properties props = new Properties();

		try {

			// The activation thread starts before the properties file is read, so its first report
			// may see preferences saved by an earlier launch, or defaults.
			LogHelper.out("UPayGameStaticsImpl>---激活次数count=", count++);
			EventDbHelper eventHelper = new EventDbHelper(context);
			final ActivationReportThread startThread = new ActivationReportThread(this,
					context, eventHelper);
			startThread.start();
			// 从assets中读取持久配置资源文件
			InputStream in = context.getAssets().open("UPayinland.properties");
			// 从输入流中按照配置文件格式(key=value)加载属性值到Properties对象中。
			props.load(in);
			in.close();

			// A key missing from the file gives null. Passing null to putString removes that
			// preference key, so readers then get their "null" default.
			String pubChannel = props.getProperty("pubChannel");
			String pubChannelId = props.getProperty("pubChannelId");
			String cpId = props.getProperty("cpId");
			String appId = props.getProperty("appId");

			// This "PubChannel" store is read by postStatData, stopStatistics, buildOrderSign and
			// obtainTransIdAndReport. They use "null" as the default when a key is absent.
			SharedPreferences sp = context.getSharedPreferences("PubChannel",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("pubChannel", pubChannel);
			edit.putString("pubChannelId", pubChannelId);
			edit.putString("cpId", cpId);
			edit.putString("appId", appId);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startStatistics(Context context) {

		// Same activation start as in initTempDatabase, without rewriting URLs or reloading the
		// properties file.
		LogHelper.out("UPayGameStaticsImpl>---激活次数count=", count++);
		EventDbHelper eventHelper = new EventDbHelper(context);
		final ActivationReportThread startThread =
				new ActivationReportThread(this, context, eventHelper);
		startThread.start();

	}

	/**
	 * 读取SD卡中保存的设备标识，不存在时用Mac和IMEI（或随机UUID）生成并保存
	 */
	public String getDeviceId2(Context mContext) {
		// Returns the id from the first line of the file on external storage, upper-cased. If the
		// file is empty or missing, it writes a new id there and reads it back. On an IOException
		// while closing the reader, the result is the text "null".
		String deviceID = "";

		try {

			// readDeviceIdFromSdCard handles its own read failures and returns null, so a missing
			// file sends control to the creation branch.
			deviceID = readDeviceIdFromSdCard();
			if (!TextUtils.isEmpty(deviceID)) {
				deviceID = deviceID.toUpperCase();
			} else {
				String SDUrl = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.uqDeviceID/com.uqsoft.android/uniqueID/android.id.deviceid/mobile.google.cpu.phone.upay";
				File file = new File(SDUrl);
				FileWriter fw = null;
				try {
					// The directories are created before the file. If storage is not writable,
					// createNewFile throws, the inner catch logs it, and the later read returns
					// null.
					file.mkdirs();
					File sdCardFile = new File(file + "/sys_cpu_id.data");
					sdCardFile.createNewFile();
					fw = new FileWriter(sdCardFile);
					String mac = getTime();

					LogHelper
							.out("UPayGameChannelHelper>---setDEIDToSDCard>---SD卡首次创建的设备标示符目录mac=",
									mac);
					String imei = getImei(mContext);
					String deid = "";
					// getTime gives "" with no wlan0 and null with no hardware address; either
					// leads to a random UUID. getImei returns the text "null" rather than empty,
					// so MAC "02:00:5E:10:00:01" with no IMEI gives "02:00:5E:10:00:01NULL".
					if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(imei)) {
						deid = UUID.randomUUID().toString();
					} else {
						deid = mac + imei;
					}
					fw.write(deid.toUpperCase());
					LogHelper
							.out("UPayGameChannelHelper>---setDEIDToSDCard>---SD卡首次创建的设备标示符目录=",
									sdCardFile);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fw != null) {
						fw.close();
					}
				}
				// Without writable storage nothing was saved, and the id is "null" as on a failed read
				deviceID = readDeviceIdFromSdCard();
				deviceID = deviceID == null ? "null" : deviceID.toUpperCase();
			}

		} catch (IOException e) {
			e.printStackTrace();
			deviceID = "null";
		}

		return deviceID;
	}

	// 生成交易号
	@Override
	public String getModel() {

		// POSTs with no body to genTransIdUrl and returns the "transId" field of the JSON reply.
		// It returns null on a non-200 status, on an empty reply or on any exception.
		String transIdR = null;
		try {
			HttpClient hc = UPayGameChannelHelper.getNewHttpClient();
			LogHelper.out("UPayGameStaticsImpl>---获取交易号请求地址====",
					genTransIdUrl);
			HttpPost httppost = new HttpPost(genTransIdUrl);

			HttpResponse hr = hc.execute(httppost);
			int hrCode = hr.getStatusLine().getStatusCode();
			LogHelper.out("UPayGameStaticsImpl>---获取交易号响应码==========", hrCode);
			HttpEntity entity = hr.getEntity();
			InputStream in = entity.getContent();

			// The body is read, and the stream closed, before the status check, so the connection
			// is consumed even when null is returned.
			String respStr = convertStreamToString(in);
			LogHelper.out("UPayGameStaticsImpl>---获取交易号响应内容=====", respStr);

			if (200 != hrCode) {
				return null;
			}
			if (respStr != null) {
				final JSONObject jo = new JSONObject(respStr);
				// A transId that is not a JSON string fails the cast. The catch below then makes
				// the result null.
				transIdR = (String) jo.get("transId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transIdR;
	}

	/**
	 * Same request as getModel, but the URL comes from genTransIdUrlTemplate with a length filled
	 * in, and a plain DefaultHttpClient is used.
	 */
	private String fetchTransId(String transLength) {
		HttpClient hc;
		HttpResponse hr;
		String transIdR = null;
		try {
			// An empty or null length returns null without any request.
			if (TextUtils.isEmpty(transLength)) {
				return transIdR;
			}
			hc = new DefaultHttpClient();
			// The template "P/common/genTransId/#" with length "20" becomes
			// "P/common/genTransId/20". Every "#" is replaced.
			String transIdUrl = genTransIdUrlTemplate.replace("#",
					transLength);
			HttpPost httppost = new HttpPost(transIdUrl);

			hr = hc.execute(httppost);
			int hrCode = hr.getStatusLine().getStatusCode();
			LogHelper.out("UPayGameStaticsImpl>---获取交易号响应码==========", hrCode);
			HttpEntity entity = hr.getEntity();
			InputStream in = entity.getContent();

			String respStr = convertStreamToString(in);
			LogHelper.out("UPayGameStaticsImpl>---获取交易号请求地址====",
					httppost.getURI());
			LogHelper.out("UPayGameStaticsImpl>---获取交易号响应内容=====", respStr);

			if (200 != hrCode) {
				return transIdR;
			}
			if (respStr != null) {
				final JSONObject jo = new JSONObject(respStr);
				transIdR = (String) jo.get("transId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transIdR;
	}

	/**
	 * Gets a transaction id of the given length, stores it and the saved channel on the order,
	 * then reports the order. It returns the id only if verifyOrder succeeds, otherwise "" (never
	 * null).
	 */
	private String obtainTransIdAndReport(UserOrder product, Context context,
			String trasanLength) {
		String transIdR = "";
		try {

			transIdR = fetchTransId(trasanLength);
			if (null != transIdR && !transIdR.isEmpty()) {
				product.setTransId(transIdR);

				SharedPreferences sp = context.getSharedPreferences("PubChannel",
						Context.MODE_PRIVATE);
				// pubChannel is read from preferences written by initTempDatabase. Before that has
				// run, the order carries the text "null".
				String pubChannel = sp.getString("pubChannel", "null");
				product.setPubChannel(pubChannel);

				boolean printLog = verifyOrder(product, transIdR, context);
				if (printLog == true) {

					LogHelper.out("UPayGameStaticsImpl>---UPay_inlandInterface.transId====",
							"上报成功");
				} else {
					LogHelper.out("UPayGameStaticsImpl>---UPay_inlandInterface.transId====",
							"上报异常");
					// A transaction id was issued, but because the order report failed, the caller
					// gets "" and never sees the id.
					transIdR = "";
				}
			} else {
				LogHelper.out("UPayGameStaticsImpl>---UPay_inlandInterface.transId====",
						"获取交易号异常");
				transIdR = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			transIdR = "";
		}
		return transIdR;

	}

	// 生成交易号并上报订单
	@Override
	public String buildOrderSign(UserOrder product, Context context) {
		// Same flow as obtainTransIdAndReport, but the id comes from getModel. It returns "" on a
		// missing id, a failed report or any exception.
		String transIdR = "";
		try {

			transIdR = getModel();
			if (null != transIdR && !transIdR.isEmpty()) {
				product.setTransId(transIdR);

				SharedPreferences sp = context.getSharedPreferences("PubChannel",
						Context.MODE_PRIVATE);
				String pubChannel = sp.getString("pubChannel", "null");
				product.setPubChannel(pubChannel);

				boolean printLog = verifyOrder(product, transIdR, context);
				if (printLog == true) {

					LogHelper.out("UPayGameStaticsImpl>---getTransId(UserOrder product, Context context)>---",
							"上报成功");
				} else {
					LogHelper.out("UPayGameStaticsImpl>---getTransId(UserOrder product, Context context)>---",
							"上报异常");
					transIdR = "";
				}
			} else {
				LogHelper.out("UPayGameStaticsImpl>---getTransId(UserOrder product, Context context)>---",
						"获取交易号异常");
				transIdR = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			transIdR = "";
		}
		return transIdR;
	}

	@Override
	public void flushEvents() {
		
	}

	/**
	 * 预登录事件上报，失败时写入临时数据库
	 */
	public void recordPreLogin(final String token, final String userId,
			final String eventId, final Activity activity) {

		// The resolution is read from the Activity on the calling thread. The post itself runs on
		// a new thread, because postStatData and getGameId do blocking network I/O.
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率

		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {

					// 预先读取或生成设备标识
					getDeviceId2(context);
					// Returns the HTTP response and the JSON array that was sent. The response
					// body is read below only on status 200.
					Object[] params = postStatData(new ReportData(),
							token, eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---上报数据响应码====",
							statusCode);
					LogHelper.out("UPayGameStaticsImpl>---上报数据地址====",
							statReportUrl);
					// Status 200 only logs, and only when resultCode is "2000"; a 200 with another
					// code is neither logged nor stored. A non-200 status stores the event for
					// stopStatistics to send later.
					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);

						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordPreLogin>---预登录dataJsonArray========",
											dataJsonArray);
						}

					} else {
						LogHelper
								.out("UPayGameStaticsImpl>---recordPreLogin>---预登录上报失败插入数据库",
										"");
						// Argument order matches insertRecord: getImei goes into Imei, the IMSI
						// from getNetworkType into Imsi, getTime's MAC into Mac, the model from
						// getChannelId into Model, the public IP from getGameId into Ip, and the
						// timestamp from getCpId into time. getGameId makes another network
						// request here.
						eventHelper.insertRecord(userId, token, eventId,
								Resolution, getImei(context),
								getNetworkType(context),
								getDeviceId2(context), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context), "",
								UPayGameChannelHelper.getPubChannelId(context));

					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---recordPreLogin>---预登录上报失败插入数据库",
							"");
					// Any exception, including an unparsable 200 body, stores the event the same
					// way, so a request that reached the server may also be stored and sent again
					// later.
					eventHelper.insertRecord(userId, token, eventId, Resolution,
							getImei(context), getNetworkType(context),
							getDeviceId2(context), getTime(),
							getOsVersion(), getChannelId(), getGameId(),
							getCpId(), androidId,
							UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context), "",
							UPayGameChannelHelper.getPubChannelId(context));
				}

			}

		}.start();

	}

	/**
	 * 登录事件上报，失败时写入临时数据库；按配置请求公告
	 */
	@Override
	public void reportEvent(final String token, final String userId,
			final String eventId, final Activity activity) {

		// Same report-or-store flow as recordPreLogin. Afterwards it may start a second thread
		// that fetches a notice board.
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率

		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {

					// 预先读取或生成设备标识
					getDeviceId2(context);
					Object[] params = postStatData(new ReportData(),
							token, eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---上报数据响应码====",
							statusCode);
					LogHelper.out("UPayGameStaticsImpl>---上报数据地址====",
							statReportUrl);
					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);

						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordLogin>---登录dataJsonArray========",
											dataJsonArray);
						}

					} else {
						LogHelper
								.out("UPayGameStaticsImpl>---recordLogin>---登陆上报失败插入数据库",
										"");
						eventHelper.insertRecord(userId, token, eventId,
								Resolution, getImei(context),
								getNetworkType(context),
								getDeviceId2(context), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context), "",
								UPayGameChannelHelper.getPubChannelId(context));

					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---recordLogin>---登陆上报失败插入数据库",
							"");
					eventHelper.insertRecord(userId, token, eventId, Resolution,
							getImei(context), getNetworkType(context),
							getDeviceId2(context), getTime(),
							getOsVersion(), getChannelId(), getGameId(),
							getCpId(), androidId,
							UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context), "",
							UPayGameChannelHelper.getPubChannelId(context));
				}

			}

		}.start();

		// 根据配置开关决定是否请求公告
		String isShowNotice = UPayGameChannelHelper
				.getIsShowUQNoticeBoard(activity);
		// The notice is requested only when the configured value is exactly "true".
		if (null != isShowNotice && isShowNotice.equals("true")) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						HttpClient hc = UPayGameChannelHelper.getNewHttpClient();

						String url = billboardUrl;
						try {
							// A missing meta-data value unboxes null and throws. The catch keeps
							// the production URL, so only an explicit true switches to the test
							// address.
							boolean debugMode = (Boolean) UPayGameChannelHelper
									.getMetaDataValue(activity, "TQ_debugMode");
							if (debugMode) {
								url = billboardTestUrl;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						HttpPost httppost = new HttpPost(url);
						LogHelper.out("公告", "请求地址:" + url);
						// The notice request sends two form fields, gameId and channelId, both
						// taken from the channel helper.
						List<NameValuePair> paramters = new ArrayList<NameValuePair>();
						paramters.add(new BasicNameValuePair("gameId",
								UPayGameChannelHelper.getAppId(activity)));
						LogHelper.out("公告", "gameid:"
								+ UPayGameChannelHelper.getAppId(activity));
						paramters.add(new BasicNameValuePair("channelId",
								UPayGameChannelHelper.getPubChannelId(activity)));
						LogHelper.out(
								"公告",
								"channelid:"
										+ UPayGameChannelHelper
												.getPubChannelId(activity));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
								paramters, "utf-8");
						httppost.setEntity(entity);
						HttpResponse hr = hc.execute(httppost);
						int statusCode = hr.getStatusLine().getStatusCode();
						LogHelper.out("公告", "statuscode:" + statusCode);
						if (statusCode == 200) {
							JSONObject jsonObject;
							String respStr = ConnectServerUtil
									.convertStreamToString(hr.getEntity()
											.getContent());
							jsonObject = new JSONObject(respStr);
							// The reply's "message" field is used as the page address handed to
							// the bulletin screen. Any other code is only logged.
							if (jsonObject.getString("code").equals("200")) {
								LogHelper.out(
										"公告",
										"code:200,message:"
												+ jsonObject
														.getString("message"));
								String urlString = jsonObject
										.getString("message");
								Intent intent = new Intent(activity,
										UqsoftBulletinActivity.class);
								intent.putExtra("URL_BILLBOARD", urlString);
								// The bulletin Activity is started from this worker thread, using
								// the caller's Activity as the Context.
								activity.startActivity(intent);
							} else {
								LogHelper.out("公告",
										"code:" + jsonObject.getString("code"));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						LogHelper.out("公告网络请求异常: ", e.getMessage());
					}

				}
			}).start();

		}

	}

	/**
	 * 服务器ID上报，失败时写入临时数据库
	 */
	public void recordServerId(final String token, final String userId,
			final String eventId, final String serverId, final Activity activity) {

		// Same report-or-store flow as recordPreLogin, with the server id added to the posted
		// data. The stored fallback row has no server id column.
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率

		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {
					ReportData reportData = new ReportData();
					reportData.setServerId(serverId);

					// 预先读取或生成设备标识
					getDeviceId2(context);
					Object[] params = postStatData(reportData, token,
							eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---上报数据响应码====",
							statusCode);
					LogHelper.out("UPayGameStaticsImpl>---上报数据地址====",
							statReportUrl);
					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordServerId>---上报服务器dataJsonArray========",
											dataJsonArray);
						}

					} else {
						LogHelper
								.out("UPayGameStaticsImpl>---recordServerId>---登陆上报失败插入数据库",
										"");
						eventHelper.insertRecord(userId, token, eventId,
								Resolution, getImei(context),
								getNetworkType(context),
								getDeviceId2(context), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context), "",
								UPayGameChannelHelper.getPubChannelId(context));

					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper
							.out("UPayGameStaticsImpl>---recordServerId>---登陆上报失败插入数据库",
									"");
					eventHelper.insertRecord(userId, token, eventId, Resolution,
							getImei(context), getNetworkType(context),
							getDeviceId2(context), getTime(), getOsVersion(),
							getChannelId(), getGameId(), getCpId(), androidId,
							UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context), "",
							UPayGameChannelHelper.getPubChannelId(context));
				}

			}

		}.start();
	}

	/**
	 * 上报数据：将设备信息组装为dataJsonArray数组发到服务器，返回响应和dataJsonArray
	 */
	public Object[] postStatData(ReportData reportData, String token,
			String eventId, Context context, String Resolution)
			throws Exception {
		// Fills reportData with device data and the saved channel settings, posts it as a
		// one-element JSON array with a time and an MD5 hash, and returns the response with the
		// array. It blocks on network I/O, so callers run it on worker threads and must read the
		// entity themselves.
		Object[] param = {};
		// getCpId returns the current formatted time, so reportTime and dataTime are a timestamp,
		// or "null" if formatting failed.
		reportTime = getCpId();// 上报时间
		imei = getImei(context);// 玩家手机Imei获取
		imsi = getNetworkType(context);// 玩家手机IMSI
		// 设备标识ID如果设备号为空，生成唯一标识
		deviceId = getDeviceId2(context);
		osVersion = getOsVersion();// 获取玩家安卓版本号
		deviceModel = getChannelId();// 设备型号
		ipAddress = getGameId();// 玩家ip
		macAddress = getTime();// 设备Mac
		// Setting the shared field here is what later insertRecord calls store as androidId.
		androidId = getAndroidId(context);// 设备安卓ID
		reportData.setImei(imei);
		reportData.setImsi(imsi);
		reportData.setDeviceId(deviceId);
		reportData.setResolution(Resolution);
		reportData.setOs("Android");
		reportData.setOsVersion(osVersion);
		reportData.setModel(deviceModel);
		reportData.setToken(token);
		reportData.setIp(ipAddress);
		reportData.setMac(macAddress);
		reportData.setAppId(context.getSharedPreferences("PubChannel",
				Context.MODE_PRIVATE).getString("appId", "null"));
		reportData.setCpId(context.getSharedPreferences("PubChannel",
				Context.MODE_PRIVATE).getString("cpId", "null"));
		// userId in the report is the device id, not the userId the event methods receive.
		reportData.setUserId(getDeviceId2(context));
		reportData.setChannelId(context.getSharedPreferences("PubChannel",
				Context.MODE_PRIVATE).getString("pubChannelId", "null"));
		reportData.setEventId(eventId);
		// An amount already set by the caller is kept. With none, it is "1"; submitOrder passes
		// amount+"", so a null amount there is sent as "null".
		if (reportData.getAmount() == null) {
			reportData.setAmount("1");
		}
		reportData.setDataTime(reportTime);
		reportData.setAndroidId(androidId);
		List<ReportData> reprotList = new ArrayList<ReportData>();
		reprotList.add(reportData);
		// Gson serialises the list, so the body is always a JSON array with one object, for
		// example [{"imei":"..."}].
		final String dataJsonArray = new Gson().toJson(
				reprotList);
		final String time = reportData.getDataTime();
		// The hash is the lowercase MD5 hex of the exact string
		// "dataJsonArray=<json>&time=<time>&key=SDK". The server can recompute it only from
		// identical json and time values, which are sent as separate fields.
		final String base = "dataJsonArray=" + dataJsonArray + "&" + "time="
				+ time + "&" + "key=SDK";
		final String hash = Md5Util.md5HexOfString(base);

		LogHelper.out("UPayGameStaticsImpl>---数据上报DATAJSONArray====", base);

		DefaultHttpClient hc = new DefaultHttpClient(); // 默认构造函数为默认的连接参数
		HttpPost httppost = new HttpPost(statReportUrl);
		List<NameValuePair> paramters = new ArrayList<NameValuePair>();
		paramters.add(new BasicNameValuePair("dataJsonArray", dataJsonArray));
		paramters.add(new BasicNameValuePair("time", time));
		paramters.add(new BasicNameValuePair("hash", hash));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
				"utf-8");
		httppost.setEntity(entity);
		// The response is returned without reading its entity; leaving it unread keeps the stream
		// open.
		HttpResponse hr = hc.execute(httppost);

		param = new Object[] {
				hr, dataJsonArray };

		return param;
	}

	private static String getAndroidId(Context context) {
		// Settings.Secure.ANDROID_ID can be null on some devices. That null is passed on
		// unchanged.
		return Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 上报本地临时数据库中缓存的历史数据
	 */
	@Override
	public void stopStatistics(Context context) {

		// Reads every stored event, turns each row into a JSON object by string concatenation, and
		// sends them all in one request on a new thread. All rows are deleted only if the server
		// answers resultCode "2000".
		LogHelper.out("UPayGameStaticsImpl>---reportUserInfo>---上报历史数据", "begin");
		String userId = "";
		String eventId = "";
		String imei = "";
		String imsi = "";
		String deviceId = "";
		String model = "";
		String resolution = "";
		String os = "";
		String osVersion = "";
		String ip = "";
		String mac = "";
		String time = "";
		String transId = "";
		String androidId = "";

		EventDbHelper eventHelper = new EventDbHelper(context);

		List<String> tempUserInfos = new ArrayList<String>();

		// The cursor stays open until the upload thread ends, or until the early return on an
		// empty table.
		Cursor retCursor = eventHelper.queryAll();
		while (retCursor.moveToNext()) {
			transId = retCursor.getString(retCursor.getColumnIndex("transId"));
			userId = retCursor.getString(retCursor.getColumnIndex("userId"));
			eventId = retCursor.getString(retCursor.getColumnIndex("eventId"));
			imei = retCursor.getString(retCursor.getColumnIndex("Imei"));
			imsi = retCursor.getString(retCursor.getColumnIndex("Imsi"));
			deviceId = retCursor.getString(retCursor.getColumnIndex("deviceId"));
			// The MAC is taken fresh from getTime rather than from the stored Mac column. userId,
			// appId, cpId and channelId below also come from current values, not from the row.
			mac = getTime();
			osVersion = retCursor.getString(retCursor
					.getColumnIndex("osVersion"));
			model = retCursor.getString(retCursor.getColumnIndex("Model"));
			ip = retCursor.getString(retCursor.getColumnIndex("Ip"));
			resolution = retCursor.getString(retCursor
					.getColumnIndex("Resolution"));
			time = retCursor.getString(retCursor.getColumnIndex("time"));
			androidId = retCursor.getString(retCursor
					.getColumnIndex("androidId"));
			os = "Android";

			// A NULL column becomes the text null inside quotes. "num" is always "1" and "os"
			// always "Android", whatever was stored.
			String dataJsonTemp = "{\"imei\":\"" + imei + "\",\"androidId\":\""
					+ androidId + "\",\"imsi\":\"" + imsi + "\",\"transId\":\""
					+ transId + "\",\"deviceId\":\"" + deviceId
					+ "\",\"resolution\":\"" + resolution + "\",\"os\":\"" + os
					+ "\",\"osVersion\":\"" + osVersion + "\",\"model\":\""
					+ model + "\",\"ip\":\"" + ip + "\",\"mac\":\"" + mac
					+ "\",\"appId\":\""
					+ context.getSharedPreferences("PubChannel",
							Context.MODE_PRIVATE).getString("appId", "null")
					+ "\",\"userId\":\"" + getDeviceId2(context)
					+ "\",\"cpId\":\""
					+ context.getSharedPreferences("PubChannel",
							Context.MODE_PRIVATE).getString("cpId", "null")
					+ "\",\"channelId\":\""
					+ context.getSharedPreferences("PubChannel",
							Context.MODE_PRIVATE).getString("pubChannelId",
							"null") + "\",\"eventId\":\"" + eventId
					+ "\",\"num\":\"1\",\"dataTime\":\"" + time + "\"}";
			tempUserInfos.add(dataJsonTemp);

		}

		// The request time is the upload time, separate from each row's own dataTime, and it is
		// the time used in the hash.
		time = getCpId();
		final String requestTime = time;
		// List.toString joins the elements with ", " inside brackets: two rows give "[{...},
		// {...}]". This exact text is hashed and sent.
		final String dataJsonArray = tempUserInfos.toString();

		// With no rows the list prints as "[]", so nothing is sent.
		if (dataJsonArray.equals("[]")) {
			retCursor.close();
			return;
		}

		final String base = "dataJsonArray=" + dataJsonArray + "&" + "time="
				+ time + "&" + "key=SDK";
		final String hash = Md5Util.md5HexOfString(base);
		// The hash and body are fixed before the thread starts. Rows inserted after the query are
		// not in this upload.
		new Thread() {
			public void run() {
				try {

					DefaultHttpClient hc = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(statReportUrl);
					List<NameValuePair> paramters = new ArrayList<NameValuePair>();
					paramters.add(new BasicNameValuePair("dataJsonArray",
							dataJsonArray));
					paramters.add(new BasicNameValuePair("time", requestTime));
					paramters.add(new BasicNameValuePair("hash", hash));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							paramters, "utf-8");
					httppost.setEntity(entity);
					HttpResponse hr = hc.execute(httppost);

					int statusCode = hr.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out(
									"UPayGameStaticsImpl>---dataJsonArray历史数据========",
									dataJsonArray);
							// deleteAll deletes by each row's transId as it reads the table at
							// that moment, not by the rows that were sent.
							eventHelper.deleteAll();
						}
					}
					LogHelper
							.out("UPayGameStaticsImpl>---reportUserInfo>---上报历史数据",
									"end");

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					LogHelper
							.out("UPayGameStaticsImpl>---reportUserInfo>---上报历史数据end",
									",关闭数据库 begin");
					// Closing here, in finally, releases the cursor whether the upload succeeded,
					// failed or threw.
					retCursor.close();
					LogHelper
							.out("UPayGameStaticsImpl>---reportUserInfo>---上报历史数据end",
									",关闭数据库 end");
				}

			};
		}.start();

	}

	@Override
	public String getIp() {
		// Always returns an empty string.
		return "";
	}

	/**
	 * 加密订单数据并签名后上报，服务器返回201时才认作成功
	 */
	@Override
	public boolean verifyOrder(UserOrder product, String transId,
			Context context) {
		// 标示成功上报后才返回成功
		boolean result = false;

		// 先上报数据加密成功后再上报加密和签名数据。
		try {
			// Sets the device and channel ids on the order, serialises it as Payment JSON for
			// encryption, and builds a separate key=value string for signing. Both go to
			// payReportUrl. It returns true only for HTTP 200 with respCode "201"; every exception
			// gives false.
			LogHelper.out("UPayGameStaticsImpl>---传入设备ID号：",
					getDeviceId2(context));

			product.setDeviceId(getDeviceId2(context));

			product.setServerId(product.getServerId());

			String pubChannelId = UPayGameChannelHelper.getPubChannelId(context);
			product.setChannelId(pubChannelId);
			Payment pament = product;

			// This JSON is serialised after the device and channel ids are set, so the encrypted
			// payload carries them.
			String normalInfoForEncrty = JsonUtils.toJson(pament, Payment.class);

			// Fields are joined in a fixed order:
			// transId=T1&channelTransId=C1&goodsName=G&cpId=... up to &noticeUrl=U. A null getter
			// appears as "null", and values are not URL-encoded before signing.
			String normalInfoForSign = transIdKey + "=" + transId
					+ "&" + "channelTransId="
					+ pament.getChannelTransId() + "&"
					+ goodsNameKey + "=" + pament.getGoodsName()
					+ "&" + cpIdKey + "=" + pament.getCpId()
					+ "&" + appIdKey + "=" + pament.getAppId()
					+ "&" + appNameKey + "=" + pament.getAppName()
					+ "&" + cpNameKey + "=" + pament.getCpName()
					+ "&" + userIdKey + "=" + pament.getUserId()
					+ "&" + markMsgKey + "=" + pament.getMarkMsg()
					+ "&" + amountKey + "=" + pament.getAmount()
					+ "&" + "currency"
					+ "=" + pament.getCurrency() + "&" + noticeUrlKey
					+ "=" + pament.getNoticeUrl();

			LogHelper
					.out("UPayGameStaticsImpl>---加密数据====", normalInfoForEncrty);
			LogHelper.out("UPayGameStaticsImpl>---签名数据====", normalInfoForSign);
			
			String encryptedData = null;
			String signedData = null;

			// signPayload RSA-encrypts the JSON bytes with the order's public key. getBytes() uses
			// the platform default charset.
			encryptedData = signPayload(normalInfoForEncrty.getBytes(),
					product.getRSA_UPAY_PUBLIC());

			// buildQueryString signs the string with the order's private key. Either step returns
			// null on failure, and a null value is still posted.
			signedData = buildQueryString(normalInfoForSign,
					product.getRSA_PRIVATE());
			LogHelper.out("UPayGameStaticsImpl>---加密后数据  encryptedData=",
					encryptedData);
			LogHelper.out("UPayGameStaticsImpl>---签名后数据  signedData=",
					signedData);

			HttpClient hc = UPayGameChannelHelper
					.getNewHttpClient();
			// Connect and read timeouts are both 20 seconds, so a stalled server makes the call
			// return false after the exception.
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					20 * 1000);
			hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					20 * 1000);
			LogHelper.out("UPayGameStaticsImpl>---支付数据上报地址 URL_REPORT=",
					payReportUrl);

			HttpPost httppost = new HttpPost(payReportUrl);
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();
			paramters.add(new BasicNameValuePair("signedData", signedData));
			paramters
					.add(new BasicNameValuePair("encryptedData", encryptedData));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
					"utf-8");
			httppost.setEntity(entity);

			HttpResponse hr = hc.execute(httppost);
			int statusCode2 = hr.getStatusLine().getStatusCode();
			// Status 200 alone is not success: a respCode other than "201", or a body without
			// respCode (JSONException), leaves the result false.
			if (statusCode2 == 200) {

				InputStream in = hr.getEntity().getContent();

				String respStr = convertStreamToString(in);
				JSONObject jo = new JSONObject(respStr);
				String respCode = jo.getString("respCode");

				if (respCode.equals("201")) {
					result = true;
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public boolean verifySignature(Map<String, String> params,
			String privateKey, String publicKey, String transId,
			String channelTransId) {
		// 标示成功上报后才返回成功
		boolean result = false;

		// 先上报数据加密成功后再上报加密和签名数据。
		try {

			// The signed string here differs from verifyOrder's: it has no channelTransId, userId
			// or currency, and values come from the map. A missing key appears as "null".
			String normalInfoForSign = transIdKey + "=" + transId
					+ "&" + goodsNameKey + "="
					+ params.get("goodsName") + "&" + cpIdKey + "="
					+ params.get("cpId") + "&" + appIdKey + "="
					+ params.get("appId") + "&" + appNameKey + "="
					+ params.get("appName") + "&" + cpNameKey + "="
					+ params.get("cpName") + "&" + markMsgKey + "="
					+ params.get("markMsg") + "&" + amountKey + "="
					+ params.get("amount") + "&" + noticeUrlKey + "="
					+ params.get("noticeUrl");

			String signedData = buildQueryString(normalInfoForSign, privateKey);
			String encryptedData = null;

			// Here the encrypted payload is a key=value string, not JSON. It fixes currency to CNY
			// and adds pubChannel and channelTransId, in this order.
			String normalInfoForEncrty = transIdKey + "=" + transId
					+ "&" + goodsNameKey + "="
					+ params.get("goodsName") + "&" + cpIdKey + "="
					+ params.get("cpId") + "&" + appIdKey + "="
					+ params.get("appId") + "&" + appNameKey + "="
					+ params.get("appName") + "&" + cpNameKey + "="
					+ params.get("cpName") + "&" + markMsgKey + "="
					+ params.get("markMsg") + "&" + amountKey + "="
					+ params.get("amount") + "&" + "currency" + "=CNY"
					+ "&" + pubChannelKey + "="
					+ params.get("pubChannel") + "&" + "channelTransId"
					+ "=" + channelTransId + "&" + noticeUrlKey
					+ "=" + params.get("noticeUrl");

			// getBytes() uses the platform default charset before RSA encryption.
			encryptedData = signPayload(normalInfoForEncrty.getBytes(),
					publicKey);

			HttpClient hc = new DefaultHttpClient();
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					20 * 1000);
			hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					20 * 1000);

			// Posts to payCmpayReportUrl rather than payReportUrl, with the same two form fields
			// and success rule as verifyOrder.
			HttpPost httppost = new HttpPost(payCmpayReportUrl);
			List<NameValuePair> paramters = new ArrayList<NameValuePair>();
			paramters.add(new BasicNameValuePair("signedData", signedData));
			paramters
					.add(new BasicNameValuePair("encryptedData", encryptedData));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramters,
					"utf-8");
			httppost.setEntity(entity);

			HttpResponse hr = hc.execute(httppost);
			int statusCode2 = hr.getStatusLine().getStatusCode();
			if (statusCode2 == 200) {

				InputStream in = hr.getEntity().getContent();

				String respStr = convertStreamToString(in);
				JSONObject jo = new JSONObject(respStr);
				String respCode = jo.getString("respCode");

				// 返回码为201时认作成功
				if (respCode.equals("201")) {

					result = true;
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 用私钥对内容做SHA1WithRSA签名，返回URL安全的Base64字符串，失败返回null
	 */
	@Override
	public String buildQueryString(String normalInfoForSign, String privateKey) {
		// Returns null on any failure. A null key fails at the length call, and a key that is not
		// Base64 PKCS#8 fails while decoding.
		String base64Cipher = null;
		try {
			LogHelper.out("UPayGameStaticsImpl>---支付签名私钥privateKey长度=",
					privateKey.length());
			// NO_WRAP expects the key as a single Base64 line.
			final byte[] pubPriByte = Base64.decode(privateKey, Base64.NO_WRAP);
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(pubPriByte);
			// The "BC" provider must be present, otherwise getInstance throws and null is
			// returned.
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);

			// The signature covers the UTF-8 bytes, so the server must verify the same UTF-8 text.
			final byte[] signByte = normalInfoForSign.getBytes("utf-8");
			signature.update(signByte);

			final byte[] bytes = signature.sign();
			base64Cipher = Base64.encodeToString(bytes, Base64.NO_WRAP);
			// Replacing '+' with '-' and '/' with '_' gives the URL-safe alphabet. '=' padding is
			// kept.
			base64Cipher = base64Cipher.replace('+', '-');
			base64Cipher = base64Cipher.replace('/', '_');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64Cipher;
	}

	/**
	 * 用公钥分段（每段117字节）做RSA加密，返回URL安全的Base64字符串，失败返回null
	 */
	@Override
	public String signPayload(byte[] binaryData, String publicKey) {
		// PKCS#1 v1.5 padding adds 11 bytes, so 117-byte blocks fit only a key modulus of at least
		// 128 bytes. A smaller key makes doFinal throw, and null is returned.
		String base64String = null;
		try {

			byte[] cerData = Base64.decode(publicKey, Base64.NO_WRAP);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(cerData);
			KeyFactory mykeyFactory = KeyFactory.getInstance("RSA", "BC");
			final Key publicKey1 = mykeyFactory.generatePublic(keySpec);
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, publicKey1);

			int inputLen = binaryData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache = {};
			int i = 0;
			// For 300 input bytes, offSet goes 0, 117, 234 with block sizes 117, 117 and 66, then
			// i = 3 gives 351 and the loop stops. Each block's cipher text is modulus-sized and
			// appended in order.
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > 117) {
					cache = rsa.doFinal(binaryData, offSet, 117);
				} else {
					cache = rsa.doFinal(binaryData, offSet, inputLen - offSet);
				}

				out.write(cache, 0, cache.length);
				i++;
				offSet = i * 117;
			}
			final byte[] resultBytes1 = out.toByteArray();
			out.close();

			// The Base64 text is made URL-safe in the same way as buildQueryString.
			base64String = Base64.encodeToString((resultBytes1), Base64.NO_WRAP);
			base64String = base64String.replace('+', '-');
			base64String = base64String.replace('/', '_');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64String;

	};

	/**
	 * 以utf-8读取输入流为字符串，读取后关闭流，失败返回null
	 */
	@Override
	public String convertStreamToString(InputStream in) {
		// Reads the stream as UTF-8 and always closes it. A read error midway returns the lines
		// read so far; a null stream fails in the reader constructor and returns null.
		StringBuilder sb = null;
		String result = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					"utf-8"));
			sb = new StringBuilder();
			String line = null;
			try {
				// readLine drops line breaks, so "a\nb" comes back as "ab". Callers parse
				// single-line JSON this way.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * IMEI，获取不到时返回"null"
	 */
	@Override
	public String getImei(Context context) {

		// TelephonyManager.getDeviceId needs the phone-state permission; without it the call
		// throws and the exception goes to the caller.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null) {
			deviceId = "null";
		}
		return deviceId;
	}

	/**
	 * IMSI，获取不到时返回"null"
	 */
	@Override
	public String getNetworkType(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the subscriber id (IMSI), with the text "null" when absent. The event methods
		// store this value in the Imsi column.
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "null";
		}
		return imsi;
	}

	/**
	 * 大写的IMEI，获取不到时返回"null"
	 */
	@Override
	public String getMacAddress(Context context) {
		// Returns the IMEI upper-cased, or "null". It reads the same value as getImei.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "null";
		} else {
			imei = imei.toUpperCase();
		}
		return imei;

	}

	/**
	 * wlan0网卡的Mac地址；没有wlan0时返回""，取不到硬件地址时返回null
	 */
	@Override
	public String getTime() {
		// Returns the wlan0 hardware address formatted as upper-case hex pairs. It is "" when
		// there is no wlan0 interface or listing fails, and null when wlan0 reports no address.
		String Mac = "";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface nif : interfaces) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = nif.getHardwareAddress();
					// A null here stops the search and makes the result null, which getDeviceId2
					// treats as empty.
					if (macBytes == null) {
						Mac = null;
						break;
					}
					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						// The Formatter adds 2^8 to a negative byte for %X, so (byte)0xFF gives
						// "FF:". Bytes {0x02,0x00,0x5E,0x10,0x00,0x01} build "02:00:5E:10:00:01:".
						res1.append(String.format("%02X:", b));
					}
					if (res1.length() > 0) {
						// This drops the trailing colon left by the loop.
						res1.deleteCharAt(res1.length() - 1);
					}
					Mac = res1.toString().toUpperCase();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Mac;
	}

	/**
	 * 屏幕分辨率，格式为"宽 x 高"
	 */
	@Override
	public String getAppVersion(Activity activity) {

		// Returns the display width and height in pixels as "width x height", for example "1080 x
		// 1920". It must run where the Activity's window manager is available.
		Display display = activity.getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int screenWidth = display.getWidth();
		@SuppressWarnings("deprecation")
		int screenHeight = display.getHeight();
		return screenWidth + " x " + screenHeight;
	}

	@Override
	public String getSessionToken() {
		// Always returns "android".
		return "android";
	}

	/**
	 * android版本号
	 **/
	@Override
	public String getOsVersion() {
		// Returns the Android release string of the running system.
		return android.os.Build.VERSION.RELEASE;
	}

	// 设备型号
	@Override
	public String getChannelId() {
		// Returns the device model string, which reports store in the model and Model fields.
		return android.os.Build.MODEL;
	}

	/**
	 * 通过公网接口获取玩家的外网ip，失败返回null
	 */
	@Override
	public String getGameId() {
		// Fetches the caller's public IP from an external service and returns its "cip" field. It
		// returns null on a non-200 status, a missing object or an I/O error; the request blocks,
		// so it is called from worker threads.
		String ip = null;
		InputStream in = null;

		String SINA_IP = "http://pv.sohu.com/cityjson?ie=utf-8";

		try {
			URL url = new URL(SINA_IP);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only a 200 response is read. Any other status leaves ip null.
			if (conn.getResponseCode() == 200) {
				in = conn.getInputStream();

				BufferedReader br = new BufferedReader(new InputStreamReader(in,
						"utf-8"));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				in.close();

				// 截取第一个{到第一个}之间的JSON，没有时不取地址
				int start = sb.indexOf("{");
				int end = sb.indexOf("}");

				// Only the text from the first '{' to the first '}' is parsed; text around it is
				// ignored. A nested object would cut the JSON short and fail parsing.
				String json = start < 0 || end < start ? null : sb.substring(start, end + 1);

				if (json != null) {
					try {
						JSONObject obj = new JSONObject(json);
						// optString returns "" when "cip" is absent, so a parsed object never
						// gives null here.
						ip = obj.optString("cip");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ip;
	}

	@SuppressWarnings("unused")
	private String getWifiIp(Context context) {
		// Returns the Wi-Fi IPv4 address, or "null" when Wi-Fi is off.
		String ip = "null";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			return ip;
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// The int holds the address lowest byte first: 0x0100A8C0 gives 192.168.0.1. The last
		// shift is unsigned, so a high byte above 127 is not negative.
		ip = (ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "."
				+ ((ipAddress >> 16) & 0xff) + "." + (ipAddress >>> 24);
		LogHelper.out("UQSDK", "ip地址" + ip);
		return ip;
	}

	@SuppressWarnings("unused")
	private static String getLocalIpAddress() {
		// Returns the first non-loopback address found, which may be IPv6. It returns "null" if
		// there is none or the interfaces cannot be listed.
		try {
			Enumeration<NetworkInterface> eni = NetworkInterface
					.getNetworkInterfaces();
			while (eni.hasMoreElements()) {
				NetworkInterface intf = eni.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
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

	@SuppressWarnings("unused")
	private static String intToIp(int i) {
		// Same byte order as getWifiIp: the lowest byte becomes the first octet.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >>> 24);
	}

	/**
	 * 当前时间，格式yyyy-MM-dd HH:mm:ss，失败返回"null"
	 */
	@Override
	public String getCpId() {

		// Returns the current time as text, or "null" if the helper throws. postStatData and
		// stopStatistics use it as the report time.
		String reportTime = "null";
		try {
			reportTime = UPayGameChannelHelper.getTime("yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reportTime;
	}

	@Override
	public void submitOrder(final UserOrder product, final Activity currentActivity) {

		// Stores the payment event (eventId "3") under its transaction id first, then posts it.
		// The row is deleted only when the server answers "2000". Any other outcome leaves a row
		// keyed by transId for stopStatistics.
		final Context applicationContext = currentActivity
				.getApplicationContext();
		final EventDbHelper eventHelper = new EventDbHelper(applicationContext);
		new Thread() {
			@Override
			public void run() {
				try {
					String Resolution = getAppVersion(currentActivity);// 屏幕分辨率
					// 支付成功先插入数据库

					LogHelper.out("UPayGameStaticsImpl>---reportPayInfo>---支付成功先插入数据库",
							"");
					// Inserting before the post means the event survives even if the process dies
					// mid-request. userId here is the device id.
					eventHelper.insertRecord(getDeviceId2(applicationContext),
							"", "3", Resolution,
							getImei(applicationContext),
							getNetworkType(applicationContext),
							getDeviceId2(applicationContext),
							getTime(), getOsVersion(), getChannelId(),
							getGameId(), getCpId(), androidId,
							UPayGameChannelHelper.getAppId(applicationContext),
							UPayGameChannelHelper.getCpId(applicationContext),
							product.getTransId(),
							UPayGameChannelHelper
									.getPubChannelId(applicationContext));

					ReportData dataSDK = new ReportData();

					dataSDK.setTransId(product.getTransId());
					dataSDK.setGoodsName(product.getGoodsName());
					// A null amount becomes the text "null", so postStatData does not apply its
					// "1" default.
					dataSDK.setAmount(product.getAmount() + "");
					dataSDK.setChannelId(applicationContext
							.getSharedPreferences("PubChannel",
									Context.MODE_PRIVATE).getString("pubChannelId",
									"null"));
					dataSDK.setServerId(product.getServerId());

					// 预先读取或生成设备标识
					getDeviceId2(applicationContext);
					// The post is sent with an empty token and eventId "3".
					Object[] params = postStatData(dataSDK, "",
							"3", applicationContext, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();

					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						// A 200 reply with a code other than "2000" keeps the row stored before
						// sending, unchanged.
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---reportPayInfo>---支付数据上报成功删除数据库",
											"");
							eventHelper.deleteByTransId(product.getTransId());
							LogHelper
									.out("UPayGameStaticsImpl>---reportPayInfo>---支付统计dataJsonArray========",
											dataJsonArray);
						}

					} else {
						LogHelper
								.out("UPayGameStaticsImpl>---reportPayInfo>---支付上报失败插入数据库",
										"");
						// The row stored before sending is replaced, not repeated
						eventHelper.deleteByTransId(product.getTransId());
						eventHelper.insertRecord(getDeviceId2(applicationContext),
								"", "3", Resolution,
								getImei(applicationContext),
								getNetworkType(applicationContext),
								getDeviceId2(applicationContext), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper
										.getAppId(applicationContext),
								UPayGameChannelHelper
										.getCpId(applicationContext),
								product.getTransId(),
								UPayGameChannelHelper
										.getPubChannelId(applicationContext));

					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---reportPayInfo>---支付上报失败插入数据库",
							"");
					// Deleting first keeps a single row per transId after the failure. A null
					// transId in the delete's where arguments makes the bind throw.
					eventHelper.deleteByTransId(product.getTransId());
					eventHelper.insertRecord(getDeviceId2(applicationContext), "",
							"3", getAppVersion(currentActivity),
							getImei(applicationContext),
							getNetworkType(applicationContext),
							getDeviceId2(applicationContext), getTime(),
							getOsVersion(), getChannelId(), getGameId(),
							getCpId(), androidId,
							UPayGameChannelHelper.getAppId(applicationContext),
							UPayGameChannelHelper.getCpId(applicationContext),
							product.getTransId(),
							UPayGameChannelHelper
									.getPubChannelId(applicationContext));
				}

			}

		}.start();

	}

	@SuppressWarnings("unused")
	private static String loadChannelImpl(Context context) {
		// Returns the "channelImpl" property from the assets file, or null if the file or key is
		// missing.
		LogHelper.out("UPayGameStaticsImpl>---initChannelImpl(Context context)>---",
				"initChannelImpl(Context context):run");
		Properties props = new Properties();
		String className = null;
		try {
			// 从assets中读取持久配置资源文件
			InputStream in = context.getAssets().open("UPayinland.properties");
			// 从输入流中按照配置文件格式(key=value)加载属性值到Properties对象中。
			props.load(in);
			in.close();
			LogHelper.out("UPayGameStaticsImpl>---initChannelImpl(Context context)>---",
					"渠道实现类全称：" + props.getProperty("channelImpl"));
			className = props.getProperty("channelImpl");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return className;
	}

	/**
	 * 游戏挂起
	 */
	@Override
	public void reportEventDetail(final String token, final String userId,
			final String eventId, final String num, final Activity activity) {

		// Sends the event with num as the amount, and stores it locally on a non-200 status or an
		// exception. The stored row has no amount column, so num is lost there.
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率

		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {

					ReportData dataSdk = new ReportData();
					// A null num leaves the amount unset, and postStatData then sends "1".
					dataSdk.setAmount(num);

					// 预先读取或生成设备标识
					getDeviceId2(context);
					Object[] params = postStatData(dataSdk, token,
							eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper
							.out("UPayGameStaticsImpl>---游戏挂起OnPause 上报数据响应码====",
									statusCode);

					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("游戏挂起OnPause 上报数据：dataJsonArray========",
											dataJsonArray);
						}

					} else {
						LogHelper.out("UPayGameStaticsImpl>---挂起上报失败插入数据库",
								"");
						eventHelper.insertRecord(userId, token, eventId,
								Resolution, getImei(context),
								getNetworkType(context),
								getDeviceId2(context), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context), "",
								UPayGameChannelHelper.getPubChannelId(context));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---挂起上报失败插入数据库", "");
					eventHelper.insertRecord(userId, token, eventId, Resolution,
							getImei(context), getNetworkType(context),
							getDeviceId2(context), getTime(), getOsVersion(),
							getChannelId(), getGameId(), getCpId(), androidId,
							UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context), "",
							UPayGameChannelHelper.getPubChannelId(context));
				}

			}

		}.start();

	}

	/**
	 * 游戏再激活
	 */
	@Override
	public void reportPay(final String token, final String userId,
			final String eventId, final String num, final Activity activity) {

		// Same report-or-store flow as reportEventDetail, including the num-as-amount rule.
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率

		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {

					ReportData dataSdk = new ReportData();
					dataSdk.setAmount(num);

					// 预先读取或生成设备标识
					getDeviceId2(context);
					Object[] params = postStatData(dataSdk, token,
							eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper.out("UPayGameStaticsImpl>---游戏再激活 上报数据响应码====",
							statusCode);

					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper.out(
									"UPayGameStaticsImpl>---游戏再激活 上报数据：dataJsonArray========",
									dataJsonArray);
						}

					} else {
						LogHelper.out("UPayGameStaticsImpl>---再激活上报失败插入数据库",
								"");
						eventHelper.insertRecord(userId, token, eventId,
								Resolution, getImei(context),
								getNetworkType(context),
								getDeviceId2(context), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context), "",
								UPayGameChannelHelper.getPubChannelId(context));
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out("UPayGameStaticsImpl>---再激活上报失败插入数据库", "");
					eventHelper.insertRecord(userId, token, eventId, Resolution,
							getImei(context), getNetworkType(context),
							getDeviceId2(context), getTime(), getOsVersion(),
							getChannelId(), getGameId(), getCpId(), androidId,
							UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context), "",
							UPayGameChannelHelper.getPubChannelId(context));
				}

			}

		}.start();
	}

	/**
	 * 游戏登出账号，token作为服务器ID上报
	 */
	@Override
	public void reportActivation(final String token, final String userId,
			final String eventId, final String num, final Activity activity) {

		// Sends token as the server id and an empty token. The stored fallback row keeps token in
		// its token column.
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率

		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {

					ReportData dataSdk = new ReportData();
					dataSdk.setAmount(num);
					dataSdk.setServerId(token);

					// 预先读取或生成设备标识
					getDeviceId2(context);
					// The token argument is "" here; the caller's token travels only in serverId.
					Object[] params = postStatData(dataSdk, "",
							eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper
							.out("UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出账号 上报数据响应码====",
									statusCode);

					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出账号 上报数据：dataJsonArray========",
											dataJsonArray);
						}

					} else {
						LogHelper.out(
								"UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出上报失败插入数据库", "");
						eventHelper.insertRecord(userId, token, eventId,
								Resolution, getImei(context),
								getNetworkType(context),
								getDeviceId2(context), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context), "",
								UPayGameChannelHelper.getPubChannelId(context));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out(
							"UPayGameStaticsImpl>---recordGameOnLogout>---游戏登出上报失败插入数据库",
							"");
					eventHelper.insertRecord(userId, token, eventId, Resolution,
							getImei(context), getNetworkType(context),
							getDeviceId2(context), getTime(), getOsVersion(),
							getChannelId(), getGameId(), getCpId(), androidId,
							UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context), "",
							UPayGameChannelHelper.getPubChannelId(context));
				}

			}

		}.start();
	}

	/**
	 * 游戏销毁，失败时不写入数据库
	 */
	@Override
	public void reportLogin(final String token, final String eventId,
			final String num, final Activity activity) {

		// Sends the event with num as the amount but never stores it. A failed or non-200 post is
		// only printed, so the event is lost.
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率
		@SuppressWarnings("unused")
		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {

					ReportData dataSdk = new ReportData();
					dataSdk.setAmount(num);

					// 预先读取或生成设备标识
					getDeviceId2(context);
					Object[] params = postStatData(dataSdk, token,
							eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper
							.out("UPayGameStaticsImpl>---recordGameOnDestory>---游戏销毁 上报数据响应码====",
									statusCode);

					// Only a 200 reply is read, and only "2000" is logged.
					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordGameOnDestory>---游戏销毁 上报数据：dataJsonArray========",
											dataJsonArray);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		}.start();

	}

	/**
	 * 游戏挂起onStop
	 */
	@Override
	public void reportLoginDetail(final String token, final String userId,
			final String eventId, final String num, final Activity activity) {
		// Same report-or-store flow as reportEventDetail. It also prints to standard output on
		// entry.
		System.out.println("   进入方法recordGameOnStop");
		final Context context = activity.getApplicationContext();
		final String Resolution = getAppVersion(activity);// 屏幕分辨率

		final EventDbHelper eventHelper = new EventDbHelper(context);

		new Thread() {
			@Override
			public void run() {
				try {
					LogHelper.out("UPayGameStaticsImpl>---recordGameOnStop上报状态  ",
							"   进入");

					ReportData dataSdk = new ReportData();
					dataSdk.setAmount(num);

					// 预先读取或生成设备标识
					getDeviceId2(context);
					Object[] params = postStatData(dataSdk, token,
							eventId, activity, Resolution);
					HttpResponse hr = (HttpResponse) params[0];
					String dataJsonArray = (String) params[1];
					int statusCode = hr.getStatusLine().getStatusCode();
					LogHelper
							.out("UPayGameStaticsImpl>---recordGameOnStop>---上报状态  ",
									"   请求响应码==" + statusCode);
					LogHelper
							.out("UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起onStop上报数据响应码====",
									statusCode);

					if (statusCode == 200) {
						InputStream in = hr.getEntity().getContent();

						String respStr = convertStreamToString(in);
						JSONObject jo = new JSONObject(respStr);
						String resultCode = jo.getString("resultCode");
						if (resultCode.equals("2000")) {
							LogHelper
									.out("UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起onStop上报数据：dataJsonArray========",
											dataJsonArray);
						}

					} else {
						LogHelper.out(
								"UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起上报失败插入数据库",
								"");
						eventHelper.insertRecord(userId, token, eventId,
								Resolution, getImei(context),
								getNetworkType(context),
								getDeviceId2(context), getTime(),
								getOsVersion(), getChannelId(), getGameId(),
								getCpId(), androidId,
								UPayGameChannelHelper.getAppId(context),
								UPayGameChannelHelper.getCpId(context), "",
								UPayGameChannelHelper.getPubChannelId(context));
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.out(
							"UPayGameStaticsImpl>---recordGameOnStop>---游戏挂起上报失败插入数据库",
							"");
					eventHelper.insertRecord(userId, token, eventId, Resolution,
							getImei(context), getNetworkType(context),
							getDeviceId2(context), getTime(), getOsVersion(),
							getChannelId(), getGameId(), getCpId(), androidId,
							UPayGameChannelHelper.getAppId(context),
							UPayGameChannelHelper.getCpId(context), "",
							UPayGameChannelHelper.getPubChannelId(context));
				}

			}

		}.start();

	}

	@SuppressWarnings("unused")
	private void saveDeviceIdToSdCard(Context context) throws IOException {
		// Writes a new device id file in the same way as getDeviceId2's creation branch.
		// FileWriter truncates, so an existing id is replaced.
		FileWriter fw = null;
		String SDUrl = Environment.getExternalStorageDirectory().toString()
				+ "/.uqDeviceID/com.uqsoft.android/uniqueID/android.id.deviceid/mobile.google.cpu.phone.upay";
		File file = new File(SDUrl);
		try {

			file.mkdirs();
			File sdCardFile = new File(file + "/sys_cpu_id.data");
			sdCardFile.createNewFile();
			// The id is mac+imei upper-cased, or a random UUID when either is empty.
			fw = new FileWriter(sdCardFile);
			String mac = getTime();
			LogHelper
					.out("UPayGameChannelHelper>---setDEIDToSDCard>---SD卡首次创建的设备标示符目录mac=",
							mac);

			String imei = getImei(context);

			String deid = "";
			if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(imei)) {
				deid = java.util.UUID.randomUUID().toString();
			} else {
				deid = mac + imei;
			}
			fw.write(deid.toUpperCase());
			LogHelper
					.out("UPayGameChannelHelper>---setDEIDToSDCard>---SD卡首次创建的设备标示符目录=",
							sdCardFile);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				fw.close();
			}
		}
	}

	private static String readDeviceIdFromSdCard() throws IOException {
		// Returns the first line of the id file, or null when the file is missing, unreadable or
		// empty. Only the close can throw to the caller.
		String returnStr = null;
		BufferedReader bufr = null;

		String SDUrl = Environment.getExternalStorageDirectory().toString()
				+ "/.uqDeviceID/com.uqsoft.android/uniqueID/android.id.deviceid/mobile.google.cpu.phone.upay";
		File file = new File(SDUrl);

		try {
			File sdCardFile = new File(file + "/sys_cpu_id.data");

			LogHelper
					.out("UPayGameChannelHelper>---getDEIDFroSDCard>---SD卡读取到的设备标示符目录=",
							sdCardFile);
			bufr = new BufferedReader(new InputStreamReader(new FileInputStream(
					sdCardFile)));
			returnStr = bufr.readLine();
			LogHelper
					.out("UPayGameChannelHelper>---getDEIDFroSDCard>---SD卡读取到的设备标示符=",
							returnStr);

		} catch (IOException e) {
			// A missing file surfaces here as an IOException and leaves returnStr null.
			e.printStackTrace();
		} finally {
			if (bufr != null) {
				bufr.close();
			}
		}
		return returnStr;
	}
	
	
	/**
	 * Owns the local event table. Each method opens its database through SQLiteOpenHelper;
	 * queryAll hands the cursor to the caller, who must close it.
	 */
	final static class EventDbHelper extends SQLiteOpenHelper {

		private static final String DB_NAME = "tempdata.db";
		private static final String TABLE_NAME = "TempDataTB";
		/**
		 * All event columns are varchar(200) text, and _id is the only key. transId is not unique,
		 * so several rows, such as every event stored with "", can share one value.
		 */
		private static final String CREATE_TABLE_SQL = " create table  "
				+ TABLE_NAME
				+ "(_id integer primary key autoincrement," + "userId"
				+ " varchar(200) ," + "token" + " varchar(200) ," + "eventId"
				+ " varchar(200) ," + "Resolution" + " varchar(200) ,"
				+ "Imei" + " varchar(200) ," + "Imsi"
				+ " varchar(200) ," + "deviceId"
				+ " varchar(200),"
				+ "Mac"
				+ " varchar(200)," + "osVersion" + " varchar(200),"
				+ "Model" + " varchar(200) ," + "Ip" + " varchar(200) ,"
				+ "time" + " varchar(200)," + "appId"
				+ " varchar(200) ," + "cpId" + " varchar(200),"
				+ "transId" + " varchar(200) ," + "channelId"
				+ " varchar(200)," + "androidId"
				+ " varchar(200))" ;

		/**
		 * Set only by onCreate or the first deleteByTransId. close uses it when present.
		 */
		private SQLiteDatabase db;
		

		public EventDbHelper(Context context) {
			// Version 1 with an empty onUpgrade, so changing the schema also needs a new version
			// and real upgrade code.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {

			db = _db;
			db.execSQL(CREATE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
		}

		/**
		 * Writes one event row. Parameters are named after their columns, and androidId comes
		 * before appId, so callers must keep this order.
		 */
		public void insertRecord(String userId,
				String token,
				String eventId,

				String Resolution,
				String Imei,
				String Imsi,

				String deviceId,
				String Mac,

				String osVersion,

				String Model,

				String Ip,
				String time,

				String androidId,
				
				String appId,
				String cpId,
				String transId,
				String channelId

		) {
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
			values.put("androidId", androidId);
			values.put("appId", appId);
			values.put("cpId", cpId);
			values.put("transId", transId);
			values.put("channelId", channelId);

			// values always holds 17 entries, so the null-column argument never takes effect.
			db.insert(TABLE_NAME, "NULL", values);
		}

		/**
		 * Returns all rows, in no declared order, on a readable database. The caller must close
		 * the cursor.
		 */
		public Cursor queryAll() {
			SQLiteDatabase db1 = getReadableDatabase();
			Cursor cursor = db1.rawQuery("select * from " + TABLE_NAME, null);
			return cursor;
		}

		/**
		 * Deletes every row whose transId equals _id, so one call can remove several events, and
		 * logs the count.
		 */
		public void deleteByTransId(String _id) {
			if (this.db == null) {
				this.db = getWritableDatabase();
			}
			int del = this.db.delete(TABLE_NAME, "transId=?",
					new String[] { _id });
			LogHelper
					.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---del(String _id)>---上报历史数据结束，删除数据 _id=",
							_id + "， 删除了" + del + "行");
		}

		/**
		 * Closes the cached database reference, if any, before the helper's own close.
		 */
		@Override
		public void close() {
			if (this.db != null) {
				this.db.close();
			}
			super.close();
		}

		/**
		 * Deletes row by row through deleteByTransId using each row's transId. Rows sharing a
		 * transId go on the first match, and later calls for them delete 0.
		 */
		public void deleteAll() {
			Cursor queryAll = queryAll();
			LogHelper
					.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 begin",
							"");
			while (queryAll.moveToNext()) {
				String _id = queryAll.getString(queryAll
						.getColumnIndex("transId"));
				deleteByTransId(_id);
			}
			LogHelper
					.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 end",
							"");
			LogHelper
					.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 end,关闭数据库 begin",
							"");
			queryAll.close();
			LogHelper
					.out("UPayGameStaticsImpl>---EventSQLiteOpenHelper>---delAll()>---上报历史数据结束，删除数据 end,关闭数据库 end",
							"");
		}
	}

	/**
	 * Converts between bytes and lowercase hexadecimal text.
	 */
	static final class HexUtil {
		private static final String HEX_DIGITS = "0123456789abcdef";

		private HexUtil() {
		}

		/**
		 * Each byte becomes two digits, high nibble first. For (byte)0xA0 the sign-extended int
		 * shifted right and masked with 0xf still gives 'a', so {0x1F,(byte)0xA0} gives "1fa0".
		 */
		public static String toHexString(byte[] bytes) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(HEX_DIGITS.charAt(bytes[i] >>> 4 & 0xf));
				sb.append(HEX_DIGITS.charAt(bytes[i] & 0xf));
			}
			return sb.toString();
		}

		/**
		 * Each pair of hex characters becomes one byte, and an odd trailing character is ignored.
		 */
		@SuppressWarnings("unused")
		private static byte[] toByteArray(String s) {
			byte[] buf = new byte[s.length() / 2];
			int pos = 0;
			for (int i = 0; i < buf.length; i++) {
				int high = Character.digit(s.charAt(pos++), 16) << 4;
				buf[i] = (byte) (high | Character.digit(s.charAt(pos++), 16));
			}
			return buf;
		}
	}

	/**
	 * MD5 helpers. A new MessageDigest is made on each call, so no digest state is shared between
	 * threads.
	 */
	static final class Md5Util {
		private Md5Util() {
		}

		/**
		 * MD5 is a required platform algorithm, so the RuntimeException wrapper covers a case that
		 * should not occur.
		 */
		private static MessageDigest getMd5Digest() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}

		@SuppressWarnings("unused")
		private static byte[] md5(byte[] data) {
			return getMd5Digest().digest(data);
		}

		@SuppressWarnings("unused")
		private static byte[] md5(String data) {
			byte[] bytes = data.getBytes();
			return getMd5Digest().digest(bytes);
		}

		@SuppressWarnings("unused")
		private static String md5Hex(byte[] data) {
			return HexUtil.toHexString(getMd5Digest().digest(data));
		}

		// 字符串的MD5，小写十六进制
		public static String md5HexOfString(String data) {
			// getBytes() uses the platform default charset, so non-ASCII input hashes differently
			// than under another charset. postStatData's JSON can contain such text.
			byte[] bytes = data.getBytes();
			return HexUtil.toHexString(getMd5Digest().digest(bytes));
		}

		@SuppressWarnings("unused")
		private static void noOp() {
		}
	}

	/**
	 * Builds a flat log record from the current time, the channel settings, the device model and
	 * the OS release. cpName and extraInfor are always empty, and source is always "uq".
	 */
	public JsonObject buildLogJson(Context context, String LogLevel,
			String LogMsg) {
		JsonObject gJson = new JsonObject();
		String pubChannelIdR = UPayGameChannelHelper
				.getPubChannelId(context); // 渠道
		String AppIdR = UPayGameChannelHelper.getAppId(context); // APPID
		String cpIdR = UPayGameChannelHelper.getCpId(context); // cpID

		String model = getChannelId(); // 型号
		String AndroidOSVR = android.os.Build.VERSION.RELEASE; // 安卓版本号
		String AppNameR = UPayGameChannelHelper.getAppName(context);

		gJson.addProperty("time", getCpId());// 时间
		gJson.addProperty("cpId", cpIdR);
		gJson.addProperty("appId", AppIdR);
		gJson.addProperty("channelId", pubChannelIdR);// 渠道号
		gJson.addProperty("logLevel", LogLevel);// 日志级别
		gJson.addProperty("logMsg", LogMsg);// 日志内容
		gJson.addProperty("deviceVersion", model);// 设备型号
		gJson.addProperty("osVersion", AndroidOSVR);// 获取玩家安卓版本号
		gJson.addProperty("source", "uq");
		gJson.addProperty("cpName", "");

		gJson.addProperty("appName", AppNameR);
		gJson.addProperty("extraInfor", "");

		return gJson;
	}
	

}
