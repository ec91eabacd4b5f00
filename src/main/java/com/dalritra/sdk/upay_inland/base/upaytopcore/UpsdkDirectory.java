/*
 * Finds or creates the UPSDK folder and returns its absolute path. It uses external storage when
 * that is mounted and the system root directory otherwise, and returns null when the folder is
 * missing and mkdirs fails.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.os.Environment;

import java.io.File;

public final class UpsdkDirectory {
	private static final String SDK_DIR_NAME = "UPSDK";

	// 取得SDK保存路径
	public static String getSdkDirPath() {
		File sdkDir = null;
		// 判断SD卡是否被挂载
		String sdCardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取SD卡根目录
			sdkDir = new File(sdCardDir.getAbsolutePath() + "/" + SDK_DIR_NAME);
		} else {
			File rootDir = Environment.getRootDirectory();
			sdkDir = new File(rootDir.getAbsolutePath() + "/" + SDK_DIR_NAME);
		}
		if (!sdkDir.exists()) {
			if (!sdkDir.mkdirs()) {
				// LogHelper.outLogToFile treats this null as having nowhere to write.
				return null;
			}
		}

		return sdkDir.getAbsolutePath();
	}

}
