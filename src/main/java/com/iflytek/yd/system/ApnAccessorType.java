/*
 * Connection kinds: WIFI, six WAP or NET access point names, and UNKNOWN.
 */
package com.iflytek.yd.system;

public enum ApnAccessorType {
	WIFI, CMWAP, CTWAP, UNIWAP, CMNET, UNINET, CTNET, UNKNOWN;
}
