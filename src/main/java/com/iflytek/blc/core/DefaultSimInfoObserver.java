/*
 * Supplies the IMEI and IMSI from the system TelephonyManager, returning an empty string when a
 * lookup fails.
 */
package com.iflytek.blc.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

public class DefaultSimInfoObserver implements SimInfoHelper{
	private final String TAG= "DefaultSimInfoObserver";
	private TelephonyManager telephonyManager;
	
	public DefaultSimInfoObserver(Context context){
		 telephonyManager = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
	}
	
	@Override
	public String getImei() {
		// Any exception from the telephony call is logged at debug level and the default "" is
		// returned, so callers get no exception from this method.
		String imei = "";
		try {
			imei = StringUtil.trimToEmpty(telephonyManager.getDeviceId());
		} catch (Exception e) {
			Logger.d(TAG, "",e);
		}
		return imei;
	}

	@Override
	public String getImsi() {
		String imsi = "";
		try {
			imsi = StringUtil.trimToEmpty(telephonyManager.getSubscriberId());
		} catch (Exception e) {
			Logger.d(TAG, "",e);
		}
		return imsi;
	}

}
