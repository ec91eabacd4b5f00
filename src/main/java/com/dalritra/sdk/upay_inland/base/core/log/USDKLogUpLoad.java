/*
 * Singleton that uploads log files from the app's internal USDKLOG folder to the SDK server.
 * upLoad reads every regular file on a background thread, and a second thread parses each file as
 * a JSON object, sends the collected array and deletes the folder's entries once the send reports
 * success.
 */
package com.dalritra.sdk.upay_inland.base.core.log;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:上传日志到sdk服务器
 */
public class USDKLogUpLoad {

	/**
	 * The Context from the first getInstance call stays for the life of the process; later calls
	 * get the same object and their Context is ignored.
	 */
	private static USDKLogUpLoad logUpload;
	private Context mContext;

	public static synchronized USDKLogUpLoad getInstance(Context mContext) {
		if (logUpload == null) {
			logUpload = new USDKLogUpLoad(mContext);
		}
		return logUpload;
	}

	private USDKLogUpLoad(Context mContext) {
		this.mContext = mContext;
	}

	/***
	 * 读取内存日志上传到SDK服务器
	 */
	public void upLoad() {

		Thread currentThread = new Thread() {
			@Override
			public void run() {
				// Unlike PermissionLogHelper, this reads from internal app storage, which needs no
				// storage permission.
				String filePath = mContext.getApplicationContext().getFilesDir().getAbsolutePath()
						+ File.separator + "USDKLOG";
				File file = new File(filePath);

				if (file.exists() && file.isDirectory()) {
					File[] fileLogs = file.listFiles();
					ArrayList<String> list = new ArrayList<String>();
					int size = fileLogs.length;
					for (int i = 0; i < size; i++) {
						File tempLog = fileLogs[i];
						if (tempLog.isFile()) {// 读取日志文件
							String log = readLogFile(tempLog);
							list.add(log);
						}
					}

					// An empty folder still goes on to doUpLoad, which then finds nothing to send.
					if (fileLogs.length == 0) {
						System.out.println("日志目录文件数为0");
					}
					doUpLoad(fileLogs, list);
				} else {// 文件不存在
					System.out.println("日志目录不存在");
				}
			}
		};
		currentThread.start();
	}

	/***
	 * 读取内存日志
	 */
	public String readLogFile(File file) {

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
		return strBuffer.toString();

	}

	/***
	 * 上传日志
	 */
	private void doUpLoad(File fileLogs[], ArrayList<String> list) {

		LogUploadTask logUploadTask = new LogUploadTask(fileLogs, list);
		Thread thread = new Thread(logUploadTask);
		thread.start();

	}

	/**
	 * Inner class so run can read the outer mContext; each instance handles one batch of files.
	 */
	class LogUploadTask implements Runnable {
		File[] fileLogs;
		ArrayList<String> list;

		public LogUploadTask(File fileLogs[], ArrayList<String> list) {
			this.fileLogs = fileLogs;
			this.list = list;
		}

		@Override
		public void run() {
			int size = list.size();

			JSONArray logArrays = new JSONArray();
			for (int i = 0; i < size; i++) {
				String errorMsg = list.get(i);
				JSONObject temp;
				try {
					temp = new JSONObject(errorMsg);
					logArrays.put(temp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Files are deleted only when at least one entry parsed and the upload returned true;
			// on failure all files stay for the next attempt.
			if (logArrays.length() != 0) {
				boolean isSubmit = UPayGameChannelHelper.doUpLoad(mContext, logArrays.toString());
				if (isSubmit) {
					size = fileLogs.length;
					for (int i = 0; i < size; i++) {
						File logFile = fileLogs[i];
						// The return value of delete is not checked, so a file that cannot be
						// removed is uploaded again on the next run.
						logFile.delete();
					}
				}
			}

		}
	}

}
