/*
 * Plays a sound from the app's assets, given as an AssetFileDescriptor.
 */
package com.iflytek.yd.base;

import android.content.res.AssetFileDescriptor;

public interface IRingToneManager {
	/**
	 * 播放asset中的声音
	 */
	public void playRingToneFromAssert(AssetFileDescriptor fileDescription);
}
