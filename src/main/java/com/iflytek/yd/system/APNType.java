/*
 * Two access point kinds, Net and Wap.
 */
package com.iflytek.yd.system;

public enum APNType {
	Net, Wap;
}
