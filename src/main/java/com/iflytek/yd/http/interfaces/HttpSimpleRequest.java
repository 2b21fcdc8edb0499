/*
 * GET or POST request whose response bytes or error arrive through the registered
 * OnHttpRequestListener, since get and post return nothing.
 */
package com.iflytek.yd.http.interfaces;

import com.iflytek.yd.http.listener.OnHttpRequestListener;

public interface HttpSimpleRequest extends HttpRequest {
	public void get(String url);
	public void post(String url, byte[] data);
	public void setOnHttpRequestListener(OnHttpRequestListener listener);
}
