/*
 * Wraps a single key-value pair in a map and appends it to the BLC operation log under opCode.
 * reportEvent behaves exactly like report.
 */
package unnamed;

import android.content.Context;

import com.iflytek.pthstationlib.blc.BlcServiceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：操作事件上报（BLC操作日志）
 */
public final class EventReporter {

	/**
	 * 上报一条操作日志，详情为 {dKey: dValue}
	 */
	public static void report(Context context, String opCode, String dKey, String dValue) {
		Map<String, String> detail = new HashMap<String, String>();
		detail.put(dKey, dValue);
		BlcServiceUtil.getInstance(context).onAppendOpLog(opCode, null, null, detail);
	}

	public static void reportEvent(Context context, String opCode, String dKey, String dValue) {
		report(context, opCode, dKey, dValue);
	}
}
