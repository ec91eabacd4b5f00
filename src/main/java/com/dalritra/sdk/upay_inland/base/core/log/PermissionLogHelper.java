/*
 * Collects the runtime permissions the manifest requests, drops those already granted and either
 * asks the user for the rest under request code 123 or goes straight on to SDK init or login. Log
 * files under external storage are read in full, parsed as JSON objects and uploaded on background
 * threads, and deleted only after a successful upload. getDeniedPermissionMap turns the permission
 * result callback's parallel arrays into a map of the permissions still denied.
 */
package com.dalritra.sdk.upay_inland.base.core.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.core.UPayStaticsImpl;
import com.dalritra.sdk.upay_inland.base.core.util.RuntimePermissions;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionLogHelper {

	private Context mContext;

	
	/**
	 * Created lazily by getInstance; the Context from the first call is the one that stays.
	 */
	private static PermissionLogHelper instance;

	public PermissionLogHelper() {
	}

	 
	public static boolean isRuntimePermission(String permission) {
		return RuntimePermissions.permissionList.contains(permission);
	}

	/**
	 * Despite the name, this removes granted entries from the caller's own list and returns that
	 * same list, now holding only ungranted permissions.
	 */
	public static ArrayList<String> filterUngrantedPermissions(Context context, ArrayList<String> permissions) {
		Iterator<String> iterator = permissions.iterator();
		while (iterator.hasNext()) {
			String permission = iterator.next();
			if (ContextCompat.checkSelfPermission(context, permission) ==PackageManager.PERMISSION_GRANTED) {
				iterator.remove();
			}
		}
		return permissions;
	}



	private synchronized static PermissionLogHelper getInstance(Context mContext) {
		if (instance == null) {
			instance = new PermissionLogHelper(mContext);
		}
		return instance;
	}

	private PermissionLogHelper(Context mContext) {
		this.mContext = mContext;

	}



	/***
	 * 请求清单文件中尚未授权的运行时权限，全部已授权时直接初始化
	 */
	public static void requestRuntimePermissions(Activity myActivity, ArrayList<String> requestPermissionsList) {
		try {
			// 取出AndroidManifest.xml 清单文件所有请求的权限
			PackageInfo packageInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getApplicationInfo().packageName, PackageManager.GET_PERMISSIONS);
			String[] permissons = packageInfo.requestedPermissions;
			// 添加运行时权限到List集合中
			int length = permissons.length;
			for (int i = 0; i < length; i++) {
				System.out.println("清单文件权限：" + permissons[i]);
				if (isRuntimePermission(permissons[i])) {
					System.out.println("添加运行时权限到List集合：" + permissons[i]);
					// Entries are appended to the caller's list, so anything already in it is kept
					// and checked along with the manifest entries.
					requestPermissionsList.add(permissons[i]);
				}
			}
			// 过滤掉已经授权的权限，然后请求剩余的权限
			ArrayList<String> deniyedPermissionList = filterUngrantedPermissions(myActivity, requestPermissionsList);
			if (deniyedPermissionList.size() == 0) {
				// When nothing is left to ask for, this activity closes before init runs with the
				// globally stored game activity and callback.
				myActivity.finish();
				UPayGameGloableParams.newInstance.initActivity(UPayGameGloableParams.gameActivity, UPayGameGloableParams.init);
			} else {
				System.out.println("请求权限数组：" + deniyedPermissionList);
				String[] deniedPermissionStr = new String[deniyedPermissionList.size()];
				deniyedPermissionList.toArray(deniedPermissionStr);
				// The permission result callback has to check for request code 123 to pick up this
				// request.
				ActivityCompat.requestPermissions(myActivity, deniedPermissionStr, 123);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/***
	 * 上传外部存储中的日志（如果有的话）
	 */
	private void uploadExternalLogs(){
		if (UPayGameChannelHelper.isExternalStorageAvailable()) {
			// 上传日志
			new Thread() {
				@Override
				public void run() {
					String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
							+ "/Android/data/" + mContext.getPackageName() + File.separator + "USDKLOG";
					File file = new File(filePath);

					if (file.exists() && file.isDirectory()) {
						File[] fileLogs = file.listFiles();
						ArrayList<String> list = new ArrayList<String>();
						int size = fileLogs.length;
						for (int i = 0; i < size; i++) {
							File tempLog = fileLogs[i];
							// Only regular files are read, but the full array goes to upload, so
							// every entry in the folder is a candidate for deletion.
							if (tempLog.isFile()) {// 读取日志文件
								String log = readLogFile(tempLog);
								list.add(log);
							}
						}

						uploadLogFiles(fileLogs, list);
					}
				}
			}.start();
		}	
		
	}
	
	
	
	/***
	 * 网络上传内容日志
	 */
	private void uploadLog(final String tag, final String logMsg){
		new Thread() {
			@Override
			public void run() {
				// Each call sends exactly one log entry, wrapped in a single-element JSON array.
				JsonObject data = UPayStaticsImpl.getInstance().buildLogJson(mContext, tag, logMsg);
				JsonArray dataJson = new JsonArray();
				dataJson.add(data);
				UPayGameChannelHelper.doUpLoad(mContext, dataJson.toString());
			}
		}.start();	
		
	}
	
	
	public static String readLogFile(File file) {

		byte[] inbuff = new byte[8192];
		// The bytes are decoded once at the end, so a character split between two reads stays whole
		ByteArrayOutputStream strBuffer = new ByteArrayOutputStream((int) file.length());

		FileInputStream fileInputStream = null;
		BufferedInputStream inputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			inputStream = new BufferedInputStream(fileInputStream);
			while (true) {
				int offset = inputStream.read(inbuff);
				if (offset == -1) {
					break;
				}

				strBuffer.write(inbuff, 0, offset);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Bytes are decoded with the platform default charset; if reading fails, whatever was read
		// so far is returned, possibly an empty string.
		return strBuffer.toString();

	}


	public static void requestPermissionsThenLogin(Activity myActivity, ArrayList<String> requestPermissionsList) {
		try {
			PackageInfo packageInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getApplicationInfo().packageName, PackageManager.GET_PERMISSIONS);
			String[] permissons = packageInfo.requestedPermissions;

			// 遍历所有安卓应用请求的权限
			int length = permissons.length;
			for (int i = 0; i < length; i++) {
				System.out.println("清单文件权限：" + permissons[i]);
				if (isRuntimePermission(permissons[i])) {
					requestPermissionsList.add(permissons[i]);
				}
			}
			System.out.println("权限过滤ok");
			ArrayList<String> deniyedPermissionList = filterUngrantedPermissions(myActivity, requestPermissionsList);
			if (deniyedPermissionList.size() == 0) {
				System.out.println("都已经授权");
				// Here login runs before the activity finishes, the reverse of the order used in
				// requestRuntimePermissions.
				UPayGameGloableParams.newInstance.Login(UPayGameGloableParams.loginActivity, UPayGameGloableParams.login);
				myActivity.finish();
			} else {
				System.out.println("请求权限数组：" + deniyedPermissionList);
				String[] deniedPermissionStr = new String[deniyedPermissionList.size()];
				deniyedPermissionList.toArray(deniedPermissionStr);
				ActivityCompat.requestPermissions(myActivity, deniedPermissionStr, 123);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/***
	 * 日志上传
	 */
	private void uploadLogFiles(File fileLogs[], ArrayList<String> list) {
		// Runs on its own thread, so the upload never blocks the thread that collected the logs.
		Thread thread = new Thread(new LogUploadTask(fileLogs, list));
		thread.start();
	}

	final class LogUploadTask implements Runnable {
		  
		private final PermissionLogHelper owner ;
		private File [] logFiles;
		private ArrayList<String> logs;
		public LogUploadTask(File [] fileLogs, ArrayList<String> list) {
			// Keeps the outer instance so run can reach its Context.
			owner = PermissionLogHelper.this;
			this.logFiles = fileLogs;
			this.logs = list;
		}

		@Override
		public final void run() {
			int size = logs.size();

			JSONArray logArrays = new JSONArray();
			for (int i = 0; i < size; i++) {
				String errorMsg = logs.get(i);
				JSONObject temp;
				try {
					// Any content that is not a JSON object is skipped, but its file is still
					// deleted if the rest upload successfully.
					temp = new JSONObject(errorMsg);
					logArrays.put(temp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// With no parsed entries nothing is sent and no file is deleted.
			if (logArrays.length() != 0) {
				boolean isSubmit = UPayGameChannelHelper.doUpLoad(owner.mContext, logArrays.toString());
				if (isSubmit) {
					size = logFiles.length;
					for (int i = 0; i < size; i++) {
						File logFile = logFiles[i];
						logFile.delete();
					}
				}
			}
		}
	}
	
	
	/***
	 * 将请求的权限结果保存到map中，并去掉已授权的权限
	 * 
	 * @return 未授权的权限及其结果
	 */
	public static HashMap<String, Integer> getDeniedPermissionMap(String[] permissions, int[] grantResults) {
		HashMap<String, Integer> permissionResult = new HashMap<String, Integer>();
		for (int i = 0; i < permissions.length; i++) {
			permissionResult.put(permissions[i], grantResults[i]);
		}
		Iterator<Map.Entry<String, Integer>> entries = permissionResult.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, Integer> entry = entries.next();
			int value = entry.getValue();
			if (value == PackageManager.PERMISSION_GRANTED) {
				entries.remove();
			}
		}
		return permissionResult;
	}

}
