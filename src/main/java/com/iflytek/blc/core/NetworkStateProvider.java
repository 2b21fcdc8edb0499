/*
 * Answers whether the device has a connected active network, either from a given context or from
 * the context held by an instance.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态提供者，供BLC本地库查询网络是否连接
 */
public class NetworkStateProvider {

	private Context context;

	public NetworkStateProvider(Context context) {
		this.context = context;
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// A missing connectivity service is reported as not connected rather than failing.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An active network that exists but is not yet connected, for example while still
		// connecting, counts as false.
		return info != null && info.isConnected();
	}

	public boolean isNetworkConnected() {
		return isNetworkConnected(context);
	}
}
