/*
 * Public entry points that forward each call first to the launch logic and then, if a push
 * implementation exists, to push. Parameters set here therefore reach both.
 */
package com.iflytek.common;

import android.content.Context;

import com.iflytek.common.launch.LaunchImpl;
import com.iflytek.common.push.IPush;
import com.iflytek.common.util.Logging;

public final class LaunchUtility {
	private static IPush mPush = null;

	static {
		LaunchUtility.mPush = PushFactory.getPushInstance();
	}

	public static final String APPID = "appid";

	public static void setDebug(boolean debug) {
		Logging.setDebugLogging(debug);
	}

	public static void setParam(Context context, String param, String value) {
		LaunchImpl.setParam(context, param, value);

		if (mPush != null) {
			mPush.setPushParam(context, param, value);
		}
	}

	public static void start(Context context) {
		LaunchImpl.start(context);

		if (mPush != null) {
			mPush.startPush(context);
		}
	}

	public static void stop(Context context) {
		LaunchImpl.stop(context);
		if (mPush != null) {
			mPush.stopPush(context);
		}
	}

}
