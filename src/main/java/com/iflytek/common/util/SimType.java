/*
 * Five enum constants with no fields or behaviour of their own.
 */
package com.iflytek.common.util;

public enum SimType {
	Null,
	China_Mobile,
	China_Unicom,
	China_Telecom,
	Unknown;
}
