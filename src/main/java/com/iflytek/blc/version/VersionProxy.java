/*
 * Runs at most one tracked native version check through a static handle, where 0 means none. start
 * cancels any earlier nonzero handle before storing the new one, and cancel passes the stored
 * handle to the native side.
 */
package com.iflytek.blc.version;

public class VersionProxy {

	private static int currentHandle = 0;

	private native static int nativeStart(VersionObserver observer,
			boolean coverage);

	private native static void nativeCancel(int instance);

	public static int start(VersionObserver observer, boolean coverage) {
		if (currentHandle != 0)
			nativeCancel(currentHandle);

		currentHandle = nativeStart(observer, coverage);
		return currentHandle;
	}

	public static void cancel() {
		if (currentHandle != 0) {
			nativeCancel(currentHandle);
		}
	}
}
