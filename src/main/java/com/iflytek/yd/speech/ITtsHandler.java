/*
 * Contract for a text-to-speech engine: speak, stop, pause, resume and query playback, each call
 * paired with the listener for its events.
 */
package com.iflytek.yd.speech;

import android.os.Bundle;

public interface ITtsHandler {
	public void speak(String txt, Bundle bundle, ITtsListener listener);

	public void stopSpeak(ITtsListener listener);
	
	public void pauseSpeak(ITtsListener listener);
	
	public void resumeSpeak(ITtsListener listener);
	
	public boolean isSpeaking(ITtsListener listener);
	public boolean isSupportOffline();
}
