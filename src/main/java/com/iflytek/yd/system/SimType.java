/*
 * SIM kinds: Null, which is an ordinary constant rather than a Java null, three named operators,
 * and Unknown.
 */
package com.iflytek.yd.system;

public enum SimType {
	Null, China_Mobile, China_Unicom, China_Telecom, Unknown;
}
