/*
 * Gives HTTP requests what they need from the host: an Android Context, an Apache HttpHost and
 * username/password credentials.
 */
package com.iflytek.yd.http.interfaces;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public interface HttpContext {
	public Context getContext();
	public HttpHost getHttpHost();
	public UsernamePasswordCredentials getUserPasswordCred();
	
}
