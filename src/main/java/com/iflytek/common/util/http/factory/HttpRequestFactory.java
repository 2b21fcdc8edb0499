/*
 * Static factory that returns the concrete request class behind the HttpSimpleRequest interface,
 * with each overload forwarding straight to the matching HttpSimpleRequestImpl constructor.
 * Overloads without an id let that constructor use the current time in milliseconds as the id.
 * Overloads without the gzip flag pass false.
 */
package com.iflytek.common.util.http.factory;

import com.iflytek.common.util.http.impl.HttpSimpleRequestImpl;
import com.iflytek.common.util.http.interfaces.HttpContext;
import com.iflytek.common.util.http.interfaces.HttpSimpleRequest;

public class HttpRequestFactory {
	
	public static HttpSimpleRequest newSimpleRequestInstance(int type, HttpContext context) {
		return new HttpSimpleRequestImpl(type, context);
	}
	
	public static HttpSimpleRequest newSimpleRequestInstance(int type, boolean isPostGzip, HttpContext context) {
		return new HttpSimpleRequestImpl(type, isPostGzip, context);
	}
	
	public static HttpSimpleRequest newSimpleRequestInstance(long id, int type, HttpContext context) {
		return new HttpSimpleRequestImpl(id, type, context);
	}
	
	public static HttpSimpleRequest newSimpleRequestInstance(long id, int type, boolean isPostGzip, HttpContext context) {
		return new HttpSimpleRequestImpl(id, type, isPostGzip, context);
	}
	
}
