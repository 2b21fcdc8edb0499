package com.iflytek.blc.notice;

public interface NoticeObserver {
	public void OnNoticeFailure(String msgId, String msg);
	public void OnNoticeSuccess(String msgId, String msg, Notice[] notices);
}
