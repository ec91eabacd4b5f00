/*
 * Records crashes for the whole process: init installs the singleton as the default
 * uncaught-exception handler and remembers the one it replaced. On a crash, the stack trace,
 * wrapped by getDevciesInfors, is written to files/USDKLOG/crash_<millis>.log. The exception is
 * then passed to the remembered handler so normal crash handling still runs. init must run first,
 * since mContext is null until then.
 */
package com.dalritra.sdk.upay_inland.base.core.log;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 功能描述:捕获未处理异常，写入files/USDKLOG，下次启动时由USDKLogUpLoad上传
 */
public final class USDKCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final USDKCrashHandler INSTANCE = new USDKCrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;

	public static USDKCrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		// 已注册时不再保存自身，避免异常循环传递
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			String log = UPayGameStaticsImpl.getInstance()
					.getDevciesInfors(mContext, "error", writer.toString()).toString();
			File dir = new File(mContext.getFilesDir(), "USDKLOG");
			dir.mkdirs();
			FileWriter fw = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".log"));
			fw.write(log);
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when writing the log failed, because the catch above only prints.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
