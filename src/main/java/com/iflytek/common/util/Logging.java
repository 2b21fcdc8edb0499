/*
 * Debug logging controlled by one static flag that is off by default. When the flag is off, error
 * logging and appending to a log file in the app's files directory both do nothing.
 */
package com.iflytek.common.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logging {

	/**
	 * 保存日志的文件（应用 files 目录下）
	 */
	private static final String LOG_FILE = "launch_log.txt";

	/**
	 * 是否输出调试日志
	 */
	private static boolean mLoggingEnabled = false;

	public static void setDebugLogging(boolean enabled) {
		// The flag is static and shared by every caller in the process.
		mLoggingEnabled = enabled;
	}

	public static int e(String tag, String what, Throwable tr) {
		// While disabled, nothing is logged and 0 is returned in place of Log.e's byte count.
		return mLoggingEnabled ? Log.e(tag, what, tr) : 0;
	}

	/**
	 * 调试模式下把日志追加到日志文件
	 */
	public static void saveLog(Context context, String log) {
		if (!mLoggingEnabled || context == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		FileWriter writer = null;
		try {
			// The true argument opens the file for appending, so each call adds one timestamped
			// line.
			writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true);
			writer.write(time + " " + log + "\n");
		} catch (Exception e) {
			// Write failures go straight to Log.e, bypassing the flag, which is already known to
			// be on at this point.
			Log.e("Logging", "saveLog error", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
