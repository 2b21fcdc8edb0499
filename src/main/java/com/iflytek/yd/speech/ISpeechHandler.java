package com.iflytek.yd.speech;

import android.content.Intent;

/**
 * Recognition results and UI state changes are reported to the SpeechHandlerCallback passed to
 * setCallback.
 */
public interface ISpeechHandler {
	public void setCallback(SpeechHandlerCallback callback);
		
	public void stop();
	
	public void stopRecording();
	
	public void release();
	
	public boolean isIdle();
	
	public void start(Intent intent);
	
	public void deleteRecordFile();

	public void closeRecordFile();
	
	public boolean isSupportOffLine();

	/**
	 * 执行云搜索
	 * 
	 * @param command		搜索的文本
	 * @param from			识别结果的来源（语音识别／文本识别）
	 * @param responseId
	 * @param applyTags		搜索参数
	 */
	public void startTextSearch(String command, String from, String responseId, String applyTags);
	
	/**
	 * 结束一个拿到结果的搜索
	 */
	public void cancelTextSearch();
}
