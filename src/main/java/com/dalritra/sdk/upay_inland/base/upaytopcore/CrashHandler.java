/*
 * Saves the stack trace of an uncaught exception as a text file in an Unhandled folder under the
 * SDK directory, named by the crash time. It then passes the exception to the handler that was the
 * default when this object was built. A write failure is only printed and does not stop that
 * hand-off.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * The file name is exact to the second, so two crashes in the same second share a name and the
	 * later report overwrites the earlier one.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd_HH-mm-ss", Locale.getDefault());

	public CrashHandler() {
		// Captured here, so an instance must be built before it is installed as the default
		// handler, or it would capture itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Date date = new Date(System.currentTimeMillis());
		String time = dateFormat.format(date);
		String rootPathString = UpsdkDirectory.getSdkDirPath();
		if (!TextUtils.isEmpty(rootPathString)) {
			String path = rootPathString + File.separator + "Unhandled";
			String fileName = path + File.separator + "Ex." + time + ".txt";
			Writer writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			ex.printStackTrace(pw);
			String report = writer.toString();
			pw.close();
			try {
				File f = new File(path);
				if (!f.exists()) {
					if (!f.mkdirs()) {
						throw new IOException("cannot create " + path);
					}
				}
				BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
				bw.write(report);
				bw.flush();
				bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Without a place to write, the crash still goes on to the default handler
		defaultHandler.uncaughtException(thread, ex);
	}
}
