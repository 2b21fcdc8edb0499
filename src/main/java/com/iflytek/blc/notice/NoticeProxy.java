/*
 * Starts and cancels a native notice request. The id of the latest request is kept in a static
 * field, so start or cancel first cancels the tracked request.
 */
package com.iflytek.blc.notice;

import java.util.Map;
import java.util.Set;

public class NoticeProxy {

	/**
	 * Zero means no request is tracked; cancel and start both reset it to zero after nativeCancel.
	 */
	private static int requestId = 0;

	private native static int nativeStart(NoticeObserver observer,
			String[] keys, String[] values, String[] extraKeys, String[] extraValues);
	
   private native static void nativeCancel(int requestId);
	
	public static void cancel() {
		if (requestId != 0) {
			nativeCancel(requestId);
			requestId = 0;
		}
	}

	public static int start(NoticeObserver observer) {
		return start(observer, null, null, null);
	}
	
	public static int start(NoticeObserver observer, String[] keys, String[] values, Map<String, String> extra) {
		if (requestId != 0) {
			nativeCancel(requestId);
			requestId = 0;
		}
		
		String[] extraKeys = null;
		String[] extraValues = null;
		// Flattens the map into parallel arrays in entry-set order; a null or empty map passes
		// null arrays.
		if (extra != null && !extra.isEmpty()) {
			Set<Map.Entry<String, String>> entrys = extra.entrySet();
			extraKeys = new String[extra.size()];
			extraValues = new String[extra.size()];
			int i = 0;
			for (Map.Entry<String, String> e: entrys) {
				extraKeys[i] = e.getKey();
				extraValues[i] = e.getValue();
				i++;
			}
		}
				
		requestId = nativeStart(observer, keys, values, extraKeys, extraValues);
		return requestId;
	}
}
