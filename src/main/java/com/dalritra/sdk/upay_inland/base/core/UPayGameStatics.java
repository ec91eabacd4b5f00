/*
 * Declares the statistics-reporting contract, covering activation, user, payment and lifecycle
 * event reports plus device and order helpers, and bundles nested helpers used alongside it.
 * HexUtil converts between bytes and lowercase hex, and MD5Util hashes with a fresh MessageDigest
 * and hex-encodes the result through HexUtil. Two SQLite helpers each cache rows in one table: a
 * single user-id column in one, and a user, device and event record in the other. Each creates its
 * table when the database file is first made and supports insert, read-all, delete by _id and
 * delete-all. Callers own the cursor from queryAll and must close it.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * @Description UPay数据统计类 
 *
 */
public interface UPayGameStatics {
	
	/**
	 * @Description 上报激活数据
	 *
	 * @param context Context上下文对象
	 */
	public void reportActivation(Context context);
	
	/**
	 * @Description 上报用户信息
	 *
	 * @param context Context上下文对象
	 */
	public void reportUserInfo(Context context);	
	
	/**
	 * @Description 支付时上报支付信息
	 *
	 * @param userorder 用户订单
	 * @param activity 当前Activity
	 */
	public void reportPayInfo(UserOrder userorder, Activity activity);
	
	/**
	 * @Description 初始化上报服务。  
	 *
	 * @param context Context上下文对象
	 */
	public void initReport(Context context);

	//注册事件记录接口
	public void recordRegister(String token , String userId , String eventId, Activity activity );
	//登录事件记录接口
	public void recordLogin(String token , String userId , String eventId, Activity activity );
	public void recordGameOnRestart(String token, String userId, String eventId,
			String time, Activity activity);
	public void recordGameOnLogout(String token, String userId, String eventId,
			String time, Activity activity);
	public void recordGameOnPause(String token, String userId, String eventId,
			String time, Activity activity);
	public void recordGameOnStop(String token, String userId, String eventId,
			String time, Activity activity);
	public void recordGameOnDestory(String token, String userId, String eventId,
			String time, Activity activity);
	
	public String getId(Map<String, String> payInfo, String priKey, String pubKey);
	public String getResolution(Activity activity);
	public String getImsi(Context context);
	public String getDeviceId(Context context);
	public String getMac(Context context);
	public String getOsVersion();
	public String getModel(Context context);
	public String getIp(Context context);
	public String getOs(Context context);
	public String getTime();
	public String getImei(Context context);
	public String getTransId(UserOrder userOrder, Context context);
	public String convertStreamToString(InputStream inputStream);
	public String getOutTradeNumber();
	public String encrypt(byte[] data, String pubkey);
	public String sign(String content, String signkey);
	
	public boolean upLoadOrder(UserOrder userOrder, String transId, Context context);
	public boolean upLoadOrderForCn_mobile(Map<String, String> payInfo, String priKey, 
		 String pubKey, String transId, String channelTransId);
	
	//16进制编码和解码工具类
	class HexUtil {
		/**
		 * Indexed by a 4-bit value from 0 to 15 to give one lowercase hex digit.
		 */
		private static final String HEX_CHARS = "0123456789abcdef";
		private HexUtil() {
		}
		/**
		 * Each byte becomes two characters, high nibble first, so the output is twice the input
		 * length. The & 15 removes sign-extension bits; for example byte -1 gives "ff" and 10
		 * gives "0a".
		 */
		public static String toHexString(byte[] b) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				sb.append(HEX_CHARS.charAt((b[i] >>> 4) & 15));
				sb.append(HEX_CHARS.charAt(b[i] & 15));
			}
			return sb.toString();
		}
		/**
		 * Reads characters in pairs, so an odd-length string drops its last character. Non-hex
		 * characters are not rejected: Character.digit returns -1 and the byte is built from that.
		 * For example "0aff" gives {10, -1}.
		 */
		public static byte[] toByteArray(String s) {
			byte buf[] = new byte[s.length() / 2];
			int j = 0;
			for (int i = 0; i < buf.length; i++) {
				buf[i] = (byte) ((Character.digit(s.charAt(j++), 16) << 4 | 
						Character.digit(s.charAt(j++), 16)));
			}
			return buf;
		}
	}

	//MD5加密工具类
	class MD5Util {
		private MD5Util() {
		}
		/**
		 * A new digest per call means no state is shared between hashes. A missing algorithm is
		 * rethrown unchecked.
		 */
		static MessageDigest getDigest() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}
		public static byte[] md5(byte[] src) {
			return getDigest().digest(src);
		}
		public static byte[] md5(String s) {
			// getBytes uses the platform default charset, so non-ASCII text hashes according to
			// that charset.
			return md5(s.getBytes());
		}
		public static String md5Hex(byte src[]) {
			return HexUtil.toHexString(md5(src));
		}
		/**
		 * Returns 32 lowercase hex characters.
		 */
		public static String md5Hex(String s) {
			return HexUtil.toHexString(md5(s));
		}
		public static void main(String[] args) {
		}
	}


	public static class UserIdSQLiteOpenHelper extends SQLiteOpenHelper {

		private SQLiteDatabase db;

		/**
		 * Opened as schema version 1, and onUpgrade does nothing.
		 */
		private static final String DB_NAME = "tempdataUserId.db";
		private static final String TBL_NAME = "TempDataTBUserId";
		// 用于创建表
		private static final String CREATE_TBL = " create table  "
				+ TBL_NAME
				+ "(_id integer primary key autoincrement,userId varchar(200) )";

		public UserIdSQLiteOpenHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		/**
		 * 负责完成表结构的初始化(创建表) 第一次启动软件时，系统中不存在指定的数据库文件，则会创建数据库文件，创建完数据库之后，会立刻调用该方法。
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// 使用execSQL(String sql);来操作数据库
			this.db = db;
			// The db field is set only here, when the file is first created; otherwise del opens a
			// writable database on demand.
			db.execSQL(CREATE_TBL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		public void insert(String userId) {
			// 将数据写入文件,此时会创建文件
			// 获取一个可写的SqliteDatabase
			SQLiteDatabase db = getWritableDatabase();
			// 创建待插入的数据
			ContentValues values = new ContentValues();
			values.put("userId", userId);

			// 执行insert
			db.insert(TBL_NAME, "NULL", values);
		}

		public Cursor queryAll() {
			// 获取一个可读的SqliteDatabase
			SQLiteDatabase db = getReadableDatabase();
			// The cursor is returned open, and the caller must close it, as delAll does.
			Cursor cursor = db.rawQuery("select * from " + TBL_NAME, null);
			return cursor;
		}

		/**
		 * Reuses the cached database when one is set, otherwise opens a writable one and keeps it
		 * for later calls.
		 */
		public void del(String _id) {
			if (db == null) {
				db = getWritableDatabase();
			}
			db.delete(TBL_NAME, "_id=?", new String[] { _id });
		}

		@Override
		public void close() {
			// Closes the cached handle before the helper's own close.
			if (db != null) {
				db.close();
			}
			super.close();
		}

		/**
		 * Deletes rows one by one using each row's _id; the local payUrl actually holds that id.
		 * An empty table leaves the loop unrun.
		 */
		public void delAll() {
			Cursor cursor = queryAll();
			while (cursor.moveToNext()) {
				String payUrl = cursor.getString(cursor.getColumnIndex("_id"));
				del(payUrl);
			}
			cursor.close();
		}
	}
	
	//事件数据缓存操作类
	public static class EventSQLiteOpenHelper extends SQLiteOpenHelper {

		private SQLiteDatabase db;

		/**
		 * A separate database file from the user-id cache, also opened as version 1 with an empty
		 * onUpgrade.
		 */
		private static final String DB_NAME = "tempdata.db";
		private static final String TBL_NAME = "TempDataTB";
		// 用于创建表
		private static final String CREATE_TBL = " create table  "
				+ TBL_NAME
				+ "(_id integer primary key autoincrement,userId varchar(200) ,"
				+ "token varchar(200) ,eventId varchar(200) ,Resolution varchar(200) ,"
				+ "Imei varchar(200) ,Imsi varchar(200) ,deviceId varchar(200),Mac varchar(200),"
				+ "osVersion varchar(200),Model varchar(200) ,Ip varchar(200) ,time varchar(200) )";

		public EventSQLiteOpenHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		/**
		 * 负责完成表结构的初始化(创建表) 第一次启动软件时，系统中不存在指定的数据库文件，则会创建数据库文件，创建完数据库之后，会立刻调用该方法。
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// 使用execSQL(String sql);来操作数据库
			this.db = db;
			db.execSQL(CREATE_TBL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		/**
		 * All twelve parameters are strings, so callers must pass them in declared order; a swap
		 * is stored silently under the wrong column.
		 */
		public void insert(String userId , String token , String eventId , String Resolution , String Imei, 
				String Imsi , String deviceId, String Mac, String osVersion ,
				String Model , String Ip , String time ) {
			// 将数据写入文件,此时会创建文件
			// 获取一个可写的SqliteDatabase
			SQLiteDatabase db = getWritableDatabase();
			// 创建待插入的数据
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

			// 执行insert
			db.insert(TBL_NAME, "NULL", values);
		}

		public Cursor queryAll() {
			// 获取一个可读的SqliteDatabase
			SQLiteDatabase db = getReadableDatabase();
			// As with the user-id cache, the caller owns and must close the cursor.
			Cursor cursor = db.rawQuery("select * from " + TBL_NAME, null);
			return cursor;
		}

		/**
		 * Lazily opens and caches a writable database when onCreate did not set one.
		 */
		public void del(String _id) {
			if (db == null) {
				db = getWritableDatabase();
			}
			db.delete(TBL_NAME, "_id=?", new String[] { _id });
		}

		@Override
		public void close() {
			if (db != null) {
				db.close();
			}
			super.close();
		}

		/**
		 * Reads each row's _id and deletes it individually before closing the cursor.
		 */
		public void delAll() {
			Cursor cursor = queryAll();
			while (cursor.moveToNext()) {
				String payUrl = cursor.getString(cursor.getColumnIndex("_id"));
				del(payUrl);
			}
			cursor.close();
		}
	}
}
