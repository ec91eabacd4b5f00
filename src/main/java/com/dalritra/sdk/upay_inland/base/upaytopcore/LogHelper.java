/*
 * Routes SDK debug messages to Logcat, or to standard output when LOG_LOAD_SERVICE is set. When
 * LOG_OUT_FILE is set, it also appends them to text files in the Log folder of the SDK directory.
 * out is the entry point and only writes when UPayGameSDK.isUQLogMode is true. outLogToFile keeps
 * one folder per day, and before each write it deletes day folders more than seven days old, using
 * getLogFiles and ComparatorByLastModified. With both flags false, as here, out only reaches
 * Log.d.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogHelper {
	private static final String LOG_TAG = "LogHelper>---UQ>---";
	private static final boolean LOG_OUT_FILE = false;
	/**
	 * Set on the first file write and kept for the life of the process, so every later write
	 * appends to the same file name, even after the date folder changes.
	 */
	private static String fileTimeStamp;// 时间戳
	private static final boolean LOG_LOAD_SERVICE = false;

	public static void out(Object logTag, Object logBody) {
		if (LOG_LOAD_SERVICE) {
			outLogAll(logTag, logBody);
		} else {
			if (UPayGameSDK.isUQLogMode) {
				Log.d("USDK", LOG_TAG + logTag + logBody);
				if (LOG_OUT_FILE) {
					outLogToFile("" + logTag + logBody);
				}
			}
		}
	}

	public static void outLogAll(Object logTag, Object logBody) {
		System.out.println(LOG_TAG + logTag + logBody);
		if (LOG_OUT_FILE) {
			outLogToFile("" + logTag + logBody);
		}
	}

	// append 方式 写入日志
	public static void outLogToFile(String outData) {
		// 创建 写入流 ----------
		BufferedWriter bufferedWriter = null;
		try {
			Date mDate = new Date();
			SimpleDateFormat sipleDateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String logName = sipleDateformat.format(mDate);

			// Null when the SDK directory cannot be created, and then nothing is written.
			String appPath = UpsdkDirectory.getSdkDirPath();
			if (TextUtils.isEmpty(appPath))
				return;

			String logDirPath = appPath + File.separator + "Log";
			// Pruning runs on every write, before today's folder is created.
			deleteLog(logDirPath);
			File mFile = new File(logDirPath, logName);
			// The date string names a folder, not a file, so it is created with mkdir and the log
			// file goes inside it.
			if (!mFile.exists()) {
				mFile.mkdir();
			}

			SimpleDateFormat sipleDateformatDHms = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
			if (TextUtils.isEmpty(fileTimeStamp)) {
				fileTimeStamp = sipleDateformatDHms.format(mDate);
			}
			String LogFileName = mFile.getAbsolutePath() + File.separator + fileTimeStamp + ".txt";

			// The true flag opens the file in append mode, so each call adds one line instead of
			// replacing the file.
			bufferedWriter = new BufferedWriter(new FileWriter(LogFileName, true));
			bufferedWriter.write(LOG_TAG + sipleDateformatDHms.format(mDate) + "========>" + outData
					+ "\n");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing also flushes the buffer; until then the line written above is held only in
			// memory.
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void deleteLog(String deleteDir) {
		List<File> list = getLogFiles(deleteDir);
		long now = System.currentTimeMillis();

		if (list != null && list.size() >= 0) {
			for (File t : list) {
				long diff = now - t.lastModified();
				// Integer division drops the milliseconds. 7 * 24 * 3600 is 604800 seconds, so an
				// entry last modified 604801 seconds ago is removed and one modified 604800
				// seconds ago is kept.
				double result = diff / 1000;
				if (result > 7 * 24 * 3600) { // 7天前的删除
					// Each entry is a day's folder: its log files go first, or it cannot be deleted
					File[] dayLogs = t.listFiles();
					for (int i = 0; dayLogs != null && i < dayLogs.length; i++) {
						dayLogs[i].delete();
					}
					t.delete();
				}
			}
		}
	}

	private static List<File> getLogFiles(String sortDir) {
		File dirFile = null;
		List<File> clist = null;
		try {
			dirFile = new File(sortDir);
			if (!dirFile.exists()) {
				return clist;
			}
			// Returns null if the Log folder is absent, and an empty list unless it holds more
			// than seven entries, so pruning only starts once eight or more day folders exist;
			// then the entries come back sorted oldest first.
			clist = new ArrayList<File>();

			// list files
			File[] files = dirFile.listFiles();
			// if 按日期排序
			if (files != null && files.length > 7) {
				Arrays.sort(files, new ComparatorByLastModified());
				clist = Arrays.asList(files);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clist;
	}

	static class ComparatorByLastModified implements Comparator<File> {

		public int compare(File f1, File f2) {
			// Returns only the sign of the difference, because casting the long difference to int
			// could overflow and flip the order.
			long diff = f1.lastModified() - f2.lastModified();
			if (diff > 0)
				return 1;
			else if (diff == 0)
				return 0;
			else
				return -1;
		}

	}

	// 按最后修改时间比较文件（非泛型版本）
	static final class LastModifiedComparator implements Comparator {

		@Override
		public final int compare(Object o1, Object o2) {
			// Raw-typed variant: any argument that is not a File throws ClassCastException here.
			File f1 = (File) o1;
			File f2 = (File) o2;
			long diff = f1.lastModified() - f2.lastModified();
			if (diff > 0)
				return 1;
			else if (diff == 0)
				return 0;
			else
				return -1;
		}

		/**
		 * Same oldest-first ordering as compare(Object, Object), but taking File arguments
		 * directly.
		 */
		private static int compare(File f1, File f2) {
			long diff = f1.lastModified() - f2.lastModified();
			if (diff > 0)
				return 1;
			else if (diff == 0)
				return 0;
			else
				return -1;
		}

	}

}
