/*
 * Declares the statistics service: query-string signing, collection of device and network data,
 * event reporting, order signing and verification, and session getters. Nested helpers support an
 * implementation. Two SQLiteOpenHelper classes each own a single-table database: one buffers event
 * rows with device fields, the other keeps user ids. An MD5 helper hashes bytes or strings and
 * hands digests to a hex encoder. Classes declared inside an interface are implicitly static, so
 * none of them holds a reference to a service instance.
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

public interface UPayStatsService {

	public String buildQueryString(String content, String privateKey);

	public void initTempDatabase(Context context);

	public void startStatistics(Context context);

	public void stopStatistics(Context context);

	public String getNetworkType(Context context);

	public String getImei(Context context);

	public String getOsVersion();

	public String getMacAddress(Context context);

	public String getModel();

	public void flushEvents();

	public String getIp();

	public String getTime();

	public String convertStreamToString(InputStream is);

	public void reportLogin(String token, String eventId, String num,
			Activity context);

	public void reportLoginDetail(String token, String userId,
			String eventId, String num, Activity context);

	public void reportPay(String token, String userId, String eventId,
			String num, Activity context);

	public void reportActivation(String token, String userId,
			String eventId, String num, Activity context);

	public String getAppVersion(Activity activity);

	public void reportEvent(String token, String userId, String eventId,
			Activity context);

	public void reportEventDetail(String token, String userId,
			String eventId, String num, Activity context);

	public boolean verifySignature(Map<String, String> params, String privateKey,
			String publicKey, String transId, String channelTransId);

	public String buildOrderSign(UserOrder order ,Context context);

	public boolean verifyOrder(UserOrder order, String transId,Context context);

	public String signPayload(byte[] binaryData, String publicKey);
	
	public void submitOrder(UserOrder order, Activity activity);

	public String getGameId();

	public String getChannelId();

	public String getCpId();

	public String getSessionToken();


	/**
	 * Helper for tempdata.db, which holds one TempDataTB row per buffered event.
	 */
	final class TempEventDbHelper extends SQLiteOpenHelper {
		/**
		 * The constructor passes the same file name as a literal, so changing this constant alone
		 * does not rename the database file.
		 */
		private static final String DB_NAME = "tempdata.db";
		private static final String TABLE_NAME = "TempDataTB";

		private static final String CREATE_TABLE_SQL = " create table  TempDataTB(_id integer primary key autoincrement,userId varchar(200) ,token varchar(200) ,eventId varchar(200) ,Resolution varchar(200) ,Imei varchar(200) ,Imsi varchar(200) ,deviceId varchar(200),Mac varchar(200),osVersion varchar(200),Model varchar(200) ,Ip varchar(200) ,time varchar(200) )";

		/**
		 * Set only when onCreate runs for a newly created file, or lazily by the delete methods;
		 * close() acts on this reference only.
		 */
		private SQLiteDatabase database;

		private TempEventDbHelper(Context context) {
			super(context, "tempdata.db", null, 1);
		}

		public final void onCreate(SQLiteDatabase db) {
			this.database = db;
			db.execSQL(CREATE_TABLE_SQL);
		}

		/**
		 * Empty. Version 1 is passed to super, so this only runs if that number is raised, and
		 * then it would leave the existing table unchanged.
		 */
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
		}

		/**
		 * Writes one row. Each argument goes to the column of the same name, and _id is assigned
		 * by autoincrement.
		 */
		private void insertEvent(String userId, String token, String eventId,String Resolution,String Imei,String Imsi,String deviceId,String Mac,String osVersion,String Model,String Ip,String time) {  
	        SQLiteDatabase db = this.getWritableDatabase();   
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
	    	db.insert(TABLE_NAME, "NULL", values);  
	    }   
		/**
		 * Returns an open cursor over every row; the caller owns it and must close it.
		 */
		private Cursor queryAllEvents() {   
	        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();   
	        return sqLiteDatabase.rawQuery("select * from TempDataTB", null);
	    }   

		/**
		 * Deletes by the autoincrement id given as a string; an id that does not exist removes
		 * nothing.
		 */
		private void deleteEvent(String _id) {  
	        if (this.database == null) {  
	            this.database = this.getWritableDatabase();  
	        }
	        database.delete(TABLE_NAME, "_id=?", new String[] { _id });  
	    } 
		
		public final void close() {
			if (this.database != null) {
				this.database.close();
			}
		}
		/**
		 * Empties the table row by row: it walks a cursor over all rows and deletes each one by
		 * _id. On an empty table it only closes the cursor.
		 */
		private void clearEvents() {   
	        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase(); 
	        Cursor c = sqLiteDatabase.rawQuery("select * from TempDataTB", null);
	        while(c.moveToNext())
	        {
	        	String id = c.getString(c.getColumnIndex("_id"));
	        	if (this.database == null) {   
	 	            this.database = this.getWritableDatabase();   
	 	        }   
	 	        this.database.delete(TABLE_NAME, "_id=?", new String[] { id });
	        }
	        c.close();
	    }   
		
	}
	/**
	 * Same pattern as TempEventDbHelper, for a separate tempdataUserId.db file whose table stores
	 * only userId strings.
	 */
	final class TempUserIdDbHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "tempdataUserId.db";
		private static final String TABLE_NAME = "TempDataTBUserId";

		private static final String CREATE_TABLE_SQL = " create table  TempDataTBUserId(_id integer primary key autoincrement,userId varchar(200) )";

		private SQLiteDatabase database;

		private TempUserIdDbHelper(Context context) {
			super(context, "tempdataUserId.db", null, 1);
		}

		public final void onCreate(SQLiteDatabase db) {
			this.database = db;
			db.execSQL(CREATE_TABLE_SQL);
		}

		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
		}

		private void insertUserId(String userId) {  
	        SQLiteDatabase db = this.getWritableDatabase();   
	        ContentValues values = new ContentValues();   
	        values.put("userId", userId); 
	    	db.insert(TABLE_NAME, "NULL", values);  
	    }   
		private Cursor queryAllUserIds() {   
	        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();   
	        return sqLiteDatabase.rawQuery("select * from TempDataTBUserId", null);
	    }   

		private void deleteUserId(String _id) {  
	        if (this.database == null) {  
	            this.database = this.getWritableDatabase();  
	        }
	        database.delete(TABLE_NAME, "_id=?", new String[] { _id });  
	    } 
		
		public final void close() {
			if (this.database != null) {
				this.database.close();
			}
		}
		/**
		 * Same row-by-row deletion as clearEvents, applied to the user id table.
		 */
		private void clearUserIds() {   
	        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase(); 
	        Cursor c = sqLiteDatabase.rawQuery("select * from TempDataTBUserId", null);
	        while(c.moveToNext())
	        {
	        	String id = c.getString(c.getColumnIndex("_id"));
	        	if (this.database == null) {   
	 	            this.database = this.getWritableDatabase();   
	 	        }   
	 	        this.database.delete(TABLE_NAME, "_id=?", new String[] { id });
	        }
	        c.close();
	    }   
		
	}

	 final class Md5Utils {

		private Md5Utils() {
		}

		/**
		 * Creates a fresh MessageDigest on each call, so the hashing helpers share no digest
		 * state. A missing MD5 provider is rethrown as an unchecked RuntimeException.
		 */
		private static MessageDigest getMd5Digest() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}

		private static byte[] md5Bytes(byte[] data) {
			return getMd5Digest().digest(data);
		}

		/**
		 * getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
		 * that charset.
		 */
		private static byte[] md5BytesOfString(String data) {
			byte[] bytes = data.getBytes();
			return getMd5Digest().digest(bytes);
		}

		/**
		 * An MD5 digest is 16 bytes, so the result is always 32 lowercase hex characters.
		 */
		private static String md5Hex(byte[] data) {
			return HexUtils.toHexString(getMd5Digest().digest(data));
		}

		private static String md5HexOfString(String data) {
			byte[] bytes = data.getBytes();
			return HexUtils.toHexString(getMd5Digest().digest(bytes));
		}

		private static void noop() {
		}
	}

	 final class HexUtils {
		private static final String HEX_CHARS = "0123456789abcdef";

		private HexUtils() {
		}

		/**
		 * Emits two lowercase characters per byte, high nibble first. >>> binds tighter than &, so
		 * the mask keeps only the upper nibble even for negative bytes. For example, (byte)0xFF
		 * widens to 0xFFFFFFFF, >>> 4 gives 0x0FFFFFFF, & 0xF gives 15, and the output is "ff". An
		 * empty array gives an empty string.
		 */
		public static String toHexString(byte[] bytes) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0;; i++) {
				if (i >= bytes.length)
					return sb.toString();
				sb.append(HEX_CHARS
						.charAt(0xF & bytes[i] >>> 4));
				sb.append(HEX_CHARS
						.charAt(0xF & bytes[i]));
			}
		}

		@SuppressWarnings("unused")
		private static byte[] toByteArray(String hex) {
			// The output length is hex.length()/2, so a trailing odd character is ignored. For
			// example, "3c" becomes (3<<4)|12 = 60.
			byte[] result = new byte[hex.length() / 2];
			int i = 0;
			int j = 0;
			while (true) {
				int k;
				if (j >= result.length)
					return result;
				// i points at the high-nibble character and k at the low one; i then moves past
				// both, so each loop consumes exactly two characters.
				k = i + 1;
				int m = Character.digit(hex.charAt(i), 16) << 4;
				i = k + 1;
				result[j] = ((byte) (m | Character.digit(
						hex.charAt(k), 16)));
				j++;
			}
		}
	}
}
