/*
 * Common base of simple requests and downloads: an id, a type and cancellation.
 */
package com.iflytek.yd.http.interfaces;

/**
 * Http请求接口
 */
public interface HttpRequest {
	public long getId();
	public int getType();
	public void cancel();
}
