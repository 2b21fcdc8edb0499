/*
 * Supplies an Android Context plus the proxy host and credentials that HttpSimpleRequestImpl
 * applies to its download task.
 */
package com.iflytek.common.util.http.interfaces;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public interface HttpContext {

    Context getContext();
    
    HttpHost getHttpHost();
    
    UsernamePasswordCredentials getUserPasswordCred();
    
}
