/*
 * Reports the type of the currently active network using the ConnectivityManager constants.
 */
package com.iflytek.blc.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接管理
 */
public class ConnectionManager {

	private Context context;

	public ConnectionManager(Context context) {
		this.context = context;
	}

	/**
	 * 当前活动网络的类型（ConnectivityManager.TYPE_*），无网络时返回-1
	 */
	public int getCurrentNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			// -1 covers both a missing connectivity service and no active network; it matches no
			// TYPE_* value.
			return -1;
		}
		return info.getType();
	}
}
