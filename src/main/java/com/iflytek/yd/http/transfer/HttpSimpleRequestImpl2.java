/*
 * Adapts the common HTTP request class to the yd interfaces, so callers use yd types while the
 * inherited code does the work. The constructor wraps the yd HttpContext in a common HttpContext
 * whose getters forward to it. setOnHttpRequestListener wraps the yd listener in a common listener
 * whose callbacks report this object as the request.
 */
package com.iflytek.yd.http.transfer;

import android.content.Context;

import com.iflytek.common.util.http.impl.HttpSimpleRequestImpl;
import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpSimpleRequest;
import com.iflytek.yd.http.listener.OnHttpRequestListener;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 一般请求（Get/Post）：即common的HttpSimpleRequestImpl，使用yd的接口、上下文和监听者
 */
public class HttpSimpleRequestImpl2 extends HttpSimpleRequestImpl implements HttpSimpleRequest {

	public HttpSimpleRequestImpl2(int networkMode, HttpContext httpContext) {
		// The id defaults to the current time in milliseconds, so two requests built in the same
		// millisecond get the same id.
		this(System.currentTimeMillis(), networkMode, false, httpContext);
	}

	public HttpSimpleRequestImpl2(int networkMode, boolean needCache, HttpContext httpContext) {
		this(System.currentTimeMillis(), networkMode, needCache, httpContext);
	}

	public HttpSimpleRequestImpl2(long id, int networkMode, HttpContext httpContext) {
		this(id, networkMode, false, httpContext);
	}

	/**
	 * @param needCache 是否缓存，未被使用
	 */
	public HttpSimpleRequestImpl2(long id, int networkMode, boolean needCache, final HttpContext httpContext) {
		// A null yd context is passed on as null rather than wrapped. A non-null one gets an
		// anonymous adapter.
		super(id, networkMode, false, httpContext == null ? null
				: new com.iflytek.common.util.http.interfaces.HttpContext() {
					@Override
					public Context getContext() {
						// Each getter reads the yd context on every call, so the inherited code
						// sees whatever that context returns at that moment.
						return httpContext.getContext();
					}

					@Override
					public HttpHost getHttpHost() {
						return httpContext.getHttpHost();
					}

					@Override
					public UsernamePasswordCredentials getUserPasswordCred() {
						return httpContext.getUserPasswordCred();
					}
				});
	}

	@Override
	public void setOnHttpRequestListener(final OnHttpRequestListener listener) {
		// The argument has the common listener type, so this calls the inherited overload rather
		// than recursing. A null listener passes null through.
		setOnHttpRequestListener(listener == null ? null
				: new com.iflytek.common.util.http.listener.OnHttpRequestListener() {
					@Override
					public void onError(int error, String strDetail,
							com.iflytek.common.util.http.interfaces.HttpSimpleRequest request) {
						// Passes this wrapper instead of the request argument, so the yd listener
						// receives a yd-typed request.
						listener.onError(error, strDetail, HttpSimpleRequestImpl2.this);
					}

					@Override
					public void onResult(byte[] data, com.iflytek.common.util.http.interfaces.HttpSimpleRequest request) {
						listener.onResult(data, HttpSimpleRequestImpl2.this);
					}
				});
	}
}
