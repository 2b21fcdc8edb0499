/*
 * Classifies the active network into an ApnAccessorType. Wi-Fi is recognised by network type
 * alone. Mobile connections are recognised by the lowercase prefix of the access point name
 * reported in the network's extra info.
 */
package com.iflytek.blc.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.yd.system.ApnAccessorType;

/**
 * 接入点管理
 */
public class ApnManager {

	private Context context;
	private SimInfoManager simInfoManager;

	public ApnManager(Context context, SimInfoManager simInfoManager) {
		this.context = context;
		this.simInfoManager = simInfoManager;
	}

	/**
	 * 当前活动网络的接入点类型，无法判断时返回UNKNOWN
	 */
	public ApnAccessorType getAPNType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is handled the same way as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return ApnAccessorType.UNKNOWN;
		}
		// Wi-Fi is decided before the extra info is read, so the extra info of a Wi-Fi network
		// never reaches the prefix checks.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return ApnAccessorType.WIFI;
		}
		String apn = info.getExtraInfo();
		if (apn == null) {
			return ApnAccessorType.UNKNOWN;
		}
		// The name is lowercased so that "CMNET" and "cmnet" both match the "cmnet" prefix.
		apn = apn.toLowerCase();
		if (apn.startsWith("cmwap")) {
			return ApnAccessorType.CMWAP;
		} else if (apn.startsWith("cmnet")) {
			return ApnAccessorType.CMNET;
		} else if (apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
			return ApnAccessorType.UNIWAP;
		} else if (apn.startsWith("uninet") || apn.startsWith("3gnet")) {
			return ApnAccessorType.UNINET;
		} else if (apn.startsWith("ctwap")) {
			return ApnAccessorType.CTWAP;
		} else if (apn.startsWith("ctnet")) {
			return ApnAccessorType.CTNET;
		}
		// A mobile access point name that matches none of the prefixes is reported as UNKNOWN.
		return ApnAccessorType.UNKNOWN;
	}
}
