package com.iflytek.yd.log;

import android.os.SystemClock;
import android.util.Log;

public class LoggingTime {

	/**
	 * Zero until resetTime is called, so earlier T: values show the raw time since boot.
	 */
	private static long mLogTime = 0;
	
	private static String addTimeMsg(String what){
		 // Example: resetTime at 5000 ms, then a call at 5230 ms gives "msg T:230".
		 return what + " T:" + (SystemClock.elapsedRealtime() - mLogTime);
	}
	
	/**
	 * Logger for debug
	 * @param tag tag for this logging
	 * @param what detail for this logging
	 */
	public static int d(String tag, String what, Throwable tr){
		// The Throwable overloads skip the T: suffix and return 0 when logging is off.
		return Logging.mLoggingEnabled? Log.d(tag, what, tr): 0;
	}
	
	/**
	 * The two-argument overloads return nothing and append the elapsed time since the last mark.
	 */
	public static void d(String tag, String what){
		if(Logging.mLoggingEnabled){
			Log.d(tag, addTimeMsg(what));
		}
	}

	/**
	 * Logger for error
	 * @param tag tag for this logging
	 * @param what detail for this logging
	 */
	public static int e(String tag, String what, Throwable tr){
		return Logging.mLoggingEnabled? Log.e(tag, what, tr): 0;
	}
	
	public static void e(String tag, String what){
		if(Logging.mLoggingEnabled){
			Log.e(tag, addTimeMsg(what));
		}
	}
	
	/**
	 * Logger for information
	 * @param tag tag for this logging
	 * @param what detail for this logging
	 */
	public static int i(String tag, String what, Throwable tr){
		return Logging.mLoggingEnabled? Log.i(tag, what, tr): 0;
	}
	
	public static void i(String tag, String what){
		if(Logging.mLoggingEnabled){
			Log.i(tag, addTimeMsg(what));
		}
	}
	
	/**
	 * Reset the time mark
	 */
	public static void resetTime(){
		// One mark is shared by all tags and threads; resetting it shifts every later T: value.
		mLogTime = SystemClock.elapsedRealtime();
	}
	
	/**
	 * Logger for warn
	 * @param tag tag for this logging
	 * @param what detail for this logging
	 */
	public static int w(String tag, String what, Throwable tr){
		return Logging.mLoggingEnabled? Log.w(tag, what, tr): 0;
	}
	
	public static void w(String tag, String what){
		if(Logging.mLoggingEnabled){
			Log.w(tag, addTimeMsg(what));
		}
	}
	
	/**
	 * Logger for verbose
	 * @param tag tag for this logging
	 * @param what detail for this logging
	 */
	public static int v(String tag, String what, Throwable tr){
		return Logging.mLoggingEnabled? Log.v(tag, what, tr): 0;
	}
	
	public static void v(String tag, String what){
		if(Logging.mLoggingEnabled){
			Log.v(tag, addTimeMsg(what));
		}
	}
}
