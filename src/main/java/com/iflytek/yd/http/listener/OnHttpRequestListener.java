/*
 * Receives a simple request's response bytes, or an error code and text; both pass the request so
 * one listener can tell requests apart.
 */
package com.iflytek.yd.http.listener;

import com.iflytek.yd.http.interfaces.HttpSimpleRequest;

/**
 * Http请求(Get或Post)回调接口
 */
public interface OnHttpRequestListener {
	public void onResult(byte[] data, HttpSimpleRequest request);
	public void onError(int eCode, String desc, HttpSimpleRequest request);
}
