/*
 * Common handle for a request: an id, a type code, and cancellation.
 */
package com.iflytek.common.util.http.interfaces;

public interface HttpRequest {
	
	long getId();
	
	int getType();
	
	void cancel();
	
}
