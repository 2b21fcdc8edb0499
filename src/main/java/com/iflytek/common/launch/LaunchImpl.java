/*
 * Static entry points that store string settings in the private "launch_params" preferences and
 * start or stop LaunchService with an explicit intent.
 */
package com.iflytek.common.launch;

import android.content.Context;
import android.content.Intent;

import com.iflytek.common.LaunchService;

/**
 * 启动服务：保存参数，启动/停止 LaunchService
 */
public final class LaunchImpl {

	private static final String PREF_NAME = "launch_params";

	public static void setParam(Context context, String param, String value) {
		// commit writes synchronously before returning, and its success result is ignored.
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(param, value).commit();
	}

	public static void start(Context context) {
		// startService on a service that is already running does not create a second instance.
		context.startService(new Intent(context, LaunchService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, LaunchService.class));
	}
}
