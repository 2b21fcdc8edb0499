package com.iflytek.yd.log;

import android.util.Log;

public class Logging {

	/**
	 * 是否输出调试日志
	 */
	public static boolean mLoggingEnabled = false;

	public static void setDebugLogging(boolean enabled) {
		mLoggingEnabled = enabled;
	}

	public static boolean isDebugLogging() {
		return mLoggingEnabled;
	}

	/**
	 * Logger for debug
	 * @param tag tag for this logging
	 * @param what detail for this logging
	 */
	public static int d(String tag, String what) {
		return mLoggingEnabled ? Log.d(tag, what) : 0;
	}

	public static int d(String tag, String what, Throwable tr) {
		return mLoggingEnabled ? Log.d(tag, what, tr) : 0;
	}

	/**
	 * Logger for info
	 */
	public static int i(String tag, String what) {
		return mLoggingEnabled ? Log.i(tag, what) : 0;
	}

	/**
	 * Logger for warning
	 */
	public static int w(String tag, String what) {
		return mLoggingEnabled ? Log.w(tag, what) : 0;
	}

	/**
	 * Logger for error
	 */
	public static int e(String tag, String what) {
		return mLoggingEnabled ? Log.e(tag, what) : 0;
	}

	public static int e(String tag, String what, Throwable tr) {
		return mLoggingEnabled ? Log.e(tag, what, tr) : 0;
	}
}
