/*
 * Only fetches the telephony system service from the given context and keeps it in a field.
 */
package com.iflytek.blc.system;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息管理
 */
public class SimInfoManager {

	private TelephonyManager telephonyManager;

	public SimInfoManager(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
