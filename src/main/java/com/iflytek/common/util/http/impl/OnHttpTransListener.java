/*
 * Callbacks a transfer task uses to report a response. onStart and onBuffer return an int error
 * code; the others only report outcomes.
 */
package com.iflytek.common.util.http.impl;

public interface OnHttpTransListener {

	int onStart(long contentLength, String contentType, String url, String eTag, String contentDisposition, String contentLocation);

	int onBuffer(byte[] buffer, int bytesRead);

	void onFinish();

	void onError(int errorCode, String errorDetail);

	void onCancel();

	String getLastErrorDetail();

}
