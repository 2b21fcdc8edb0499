/*
 * Loads the push implementation by class name through reflection and caches it in a static field.
 * Any failure is logged and returns null; the cache stays empty, so the next call tries again.
 */
package com.iflytek.common;

import android.util.Log;

import com.iflytek.common.push.IPush;

final class PushFactory {
	static IPush pushInstance = null;

	protected static IPush getPushInstance() {
		IPush ret = null;
		if (PushFactory.pushInstance != null) {
			return PushFactory.pushInstance;
		}

		try {
			PushFactory.pushInstance = (IPush) Class.forName(
					"com.iflytek.common.push.impl.PushImpl").newInstance();
			ret = PushFactory.pushInstance;
		} catch (Exception e) {
			Log.e("PushFactory", "getPushInstance not found push instance.");
		}

		return ret;
	}
}
