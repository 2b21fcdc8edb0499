/*
 * Gathers device facts for the native library: a user-agent string built once at construction, the
 * current access point type, and the IMEI and IMSI delegated to a replaceable SimInfoHelper. Both
 * constructors end in initUserAgent, which also creates the ApnManager that getAccessPoint depends
 * on.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.blc.system.ApnManager;
import com.iflytek.blc.system.ConnectionManager;
import com.iflytek.blc.system.SimInfoManager;
import com.iflytek.yd.system.ApnAccessorType;

import java.lang.reflect.Field;

public class PlatformInfoProvider {

	private Context context;
	private String userAgent;
	private ApnManager apnManager;
	private SimInfoHelper simInfoHelper;

	public PlatformInfoProvider(Context context) {
		this.context = context;
		simInfoHelper = new DefaultSimInfoObserver(context);
		initUserAgent();
	}

	public PlatformInfoProvider(Context context, SimInfoHelper helper) {
		this.context = context;
		if (helper == null) {
			simInfoHelper = new DefaultSimInfoObserver(context);
		} else {
			simInfoHelper = helper;
		}
		initUserAgent();
	}

	/**
	 * Reads a public static Build field by name through reflection. It returns "" if the field is
	 * missing, its value is null, or any other error occurs.
	 */
	private static String readBuildField(String fieldName) {
		String ret = "";
		try {
			Class build = Build.class;
			Field field = build.getField(fieldName);
			Build myBuild = new Build();

			if (field != null) {
				ret = field.get(myBuild).toString();
			}
		} catch (Exception e) {

		}
		return ret;
	}

	private void initUserAgent() {
		apnManager = new ApnManager(context, new SimInfoManager(
				context));
		String androidVersion = Build.VERSION.RELEASE;
		String device = readBuildField("MANUFACTURER");

		// The format is manufacturer|model|product|ANDROID<release>|width*height, plus |hardware
		// when the SDK check passes; for example "M|X|P|ANDROID4.4|720*1280|H".
		StringBuffer buf = new StringBuffer();
		buf.append(device);

		buf.append('|');
		buf.append(readBuildField("MODEL"));
		buf.append('|');
		buf.append(readBuildField("PRODUCT"));
		buf.append('|');
		buf.append("ANDROID" + androidVersion);

		buf.append('|');
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screen_width = dm.widthPixels;
		int screen_height = dm.heightPixels;
		// Orientation 0 keeps the display's width and height as reported, and any other rotation
		// swaps them. So a 1280x720 display reported in landscape is written as 720*1280.
		if (display.getOrientation() == 0) {
			screen_width = display.getWidth();
			screen_height = display.getHeight();
		} else {
			screen_width = display.getHeight();
			screen_height = display.getWidth();
		}
		buf.append(screen_width + "*" + screen_height);

		// Build.HARDWARE exists from API level 8, so it is appended only when SDK_INT is above 7.
		if (Build.VERSION.SDK_INT > 7) {
			String hardware = readBuildField("HARDWARE");
			buf.append("|" + hardware);
		}
		userAgent = buf.toString();
	}

	/**
	 * Wi-Fi takes priority; on any other network type the APN type from apnManager is reported. A
	 * new ConnectionManager is built on each call.
	 */
	public synchronized String getAccessPoint() {
		ConnectionManager conn=new ConnectionManager(context);
		if (conn.getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI) {
			return ApnAccessorType.WIFI.name();
		} else {
			return apnManager.getAPNType().name();
		}
	}

	/**
	 * 主叫号码，目前固定返回空字符串
	 * 
	 * @return
	 */
	public String getCaller() {
		return "";
	}

	/**
	 * imei号
	 * 
	 * @return
	 */
	public String getImei() {
		return simInfoHelper.getImei();
	}

	/**
	 * sim卡对应的imsi号
	 * 
	 * @return
	 */
	public String getImsi() {
		return simInfoHelper.getImsi();
	}

	public String getUserAgent() {
		return userAgent;
	}
	
	/**
	 * A null helper is ignored, and the current one is kept.
	 */
	public void setSimInfoHelper(SimInfoHelper helper) {
		if(helper!=null){
			simInfoHelper=helper;
		}
	}
}
