/*
 * Adds GET, POST with a byte body, and the listener that receives results or errors.
 */
package com.iflytek.common.util.http.interfaces;

import com.iflytek.common.util.http.listener.OnHttpRequestListener;

public interface HttpSimpleRequest extends HttpRequest {

	void get(String uri);
	
	void post(String uri, byte[] data);
	
	void setOnHttpRequestListener(OnHttpRequestListener listener);
	
}
