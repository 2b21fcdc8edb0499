/*
 * Receives a simple request's outcome, either an error code with detail or the body, along with
 * the request itself.
 */
package com.iflytek.common.util.http.listener;

import com.iflytek.common.util.http.interfaces.HttpSimpleRequest;

public interface OnHttpRequestListener {
	
	void onError(int error, String strDetail, HttpSimpleRequest request);
	
	void onResult(byte[] data, HttpSimpleRequest request);
	
}
