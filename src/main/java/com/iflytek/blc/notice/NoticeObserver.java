/*
 * Callback that receives either an error code and text, or result notices.
 */
package com.iflytek.blc.notice;

public interface NoticeObserver {
	public void OnNoticeFailure(String errorCode, String errorInfo);
	public void OnNoticeSuccess(String resultCode, String resultInfo, Notice[] notices);
}
