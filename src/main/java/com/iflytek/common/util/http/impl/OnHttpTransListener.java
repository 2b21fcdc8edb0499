package com.iflytek.common.util.http.impl;

public interface OnHttpTransListener {

	int onStart(long contentLength, String contentType, String contentEncoding, String eTag, String lastModified, String contentMD5);

	int onBuffer(byte[] buffer, int bytesRead);

	void onFinish();

	void onError(int errorCode, String errorDetail);

	void onCancel();

	String getLastErrorDetail();

}
