/*
 * Reports headset support, connection, audio and A2DP link state, plus the headset name.
 */
package com.iflytek.yd.base;

public interface IBluetoothHeadset {
	public boolean isSupport();
	public boolean isConntected();
	public String getHeadsetName();
	
	public boolean isAudioConntected();
	public boolean isA2dpConnected();
	
}
