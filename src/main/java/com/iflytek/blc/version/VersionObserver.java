/*
 * Callbacks for the outcome of a version check: success with update info, or an error.
 */
package com.iflytek.blc.version;

public interface VersionObserver {
	public void OnVersionSuccess(String packageName, String outPath,
			ClientUpdateInfo updateInfo);

	public void OnVersionFailure(String error, String packageName);
}
