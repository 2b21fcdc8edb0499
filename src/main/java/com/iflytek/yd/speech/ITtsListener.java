/*
 * Callbacks through which a TTS engine reports playback start, completion with an error code,
 * pause, resume, interruption, progress and status events.
 */
package com.iflytek.yd.speech;

/**
 * 用于外面tts引擎输出事件的监听器，
 * @see com.iflytek.yd.speech.ITtsHandler
 */ 
public interface ITtsListener {
	public void onPlayBeginCallBack();
	public void onPlayCompletedCallBack(int errorCode);
	public void onPlayPauseCallBack();
	public void onPlayResumeCallBack();
	public void onInterruptedCallback();
	public void onProgressCallBack(int progress);
	public void onWatchCallback(int status, String info);
}
