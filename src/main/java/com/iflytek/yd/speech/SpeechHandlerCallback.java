package com.iflytek.yd.speech;

import android.content.Intent;

/**
 * 识别结果的回调
 */
public interface SpeechHandlerCallback {

	/**
	 * 最新的结果
	 *
	 * @param result 识别结果
	 */
	public void handleLastResult(ViaAsrResult[] result);

	/**
	 * 中间结果
	 *
	 * @param result 识别结果
	 */
	public void handleParticalResult(ViaAsrResult[] result);

	/**
	 * 更新UI的状态
	 */
	public void updateUIAfterResult();

	/**
	 * 拿到应用上下午需要，然后更新UI的状态
	 */
	public void updateUIInInitState(Intent intent);

	/**
	 * 更新录音时的音量状态
	 *
	 * @param volume 音量值0~65535
	 */
	public void updateUIInRecodingState(int volume);

	/**
	 * 录音时，UI应该的显示的状态
	 */
	public void updateUIInRecodingState();

	/**
	 * 等待结果过程中UI应有状态
	 */
	public void updateUIInWaitingResultState();

	/**
	 * 接收到VAD_SN时，等待结果UI应有状态
	 */
	public void updateUIInSNState();

	/**
	 * 当有错误信息发生时，需要更新UI
	 *
	 * @param errorcode 返回错误码     
	 * @param vadErrorCode 录音错误码
	 * @param recognizeRequest  当时录音请求
	 */
	public void updateUIInErrorState(int errorcode, int vadErrorCode, int recognizeRequest);

	/**
	 * 取消听写后，更新UI状态
	 */
	public void updateUIInCancelState();

	/**
	 * 当前听写业务一次业务结束后
	 */
	public void updateUIInTimeout();

}
