/*
 * Three SIM states: ready, absent or unknown.
 */
package com.iflytek.yd.system;

public enum SimState {
	READY, ABSENT, UNKNOWN;
}
