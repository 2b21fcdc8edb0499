/*
 * Collects client identity values for requests: app version, channel, user id, screen resolution,
 * app id, and values derived from the device build and the current network. The version is read
 * once at construction, while the other values are set by callers through the setters.
 */
package com.iflytek.yd.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.iflytek.blc.system.ApnManager;
import com.iflytek.blc.system.SimInfoManager;
import com.iflytek.yd.system.ApnAccessorType;

/**
 * 应用配置：版本、渠道、用户、BLC应用ID、终端信息
 */
public class AppConfig {

	private Context context;

	private String uid;

	private String channelId;

	private String symResolution;

	private String blcAppId;

	private String version;

	public AppConfig(Context context) {
		this.context = context;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The version comes from the manifest's versionName for this package.
			version = pi.versionName;
		} catch (Exception e) {
			// Any failure to read package info leaves the version as an empty string rather than
			// null.
			version = "";
		}
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setSymResolution(String symResolution) {
		this.symResolution = symResolution;
	}

	public void setBlcAppId(String blcAppId) {
		this.blcAppId = blcAppId;
	}

	public String getBlcAid() {
		return blcAppId;
	}

	/**
	 * 渠道号
	 */
	public String getDownloadFromId() {
		return channelId;
	}

	public String getVersion() {
		return version;
	}

	public String getOSID() {
		// For example, a release string of "4.4" gives "Android4.4".
		return "Android" + Build.VERSION.RELEASE;
	}

	public String getUserAgent() {
		// Fields are joined with "|" and the last one is symResolution; if setSymResolution was
		// never called, that last field is the text "null".
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT + "|ANDROID" + Build.VERSION.RELEASE
				+ "|" + symResolution;
	}

	public ApnAccessorType getApnType() {
		// A new ApnManager is created on each call, so the result reflects the network state at
		// the time of the call.
		return new ApnManager(context, new SimInfoManager(context)).getAPNType();
	}
}
