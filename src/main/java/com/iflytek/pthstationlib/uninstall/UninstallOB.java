/*
 * Loads a native library when the class loads, only printing if that fails, and declares a native
 * init method.
 */
package com.iflytek.pthstationlib.uninstall;

public class UninstallOB {
	static {
		try {
			System.loadLibrary("uninstalled_monitor_v1");
		} catch (Throwable e) {
			System.out.println("link error");
		}
	}

	private native int init(String monitor_dir, String app_type,
			String app_version, String user_id, String app_key, String server_url);
}
