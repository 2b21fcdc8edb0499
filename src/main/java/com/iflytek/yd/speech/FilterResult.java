/*
 * Holds the fields pulled out of one recognition result: raw text, dialog info, error code, focus,
 * status, date and time, operation, tip, description, speech reply and version.
 * RecognizeFilter.filterCommonResult fills it through the setters, and callers read it through the
 * getters; nothing is computed here. Each string field starts as null and stays null when the
 * matching element is absent, so readers must check before use.
 */
package com.iflytek.yd.speech;

/**
 *	解析智能结果
 */
public abstract class FilterResult {
	protected String mRawText=null;//原始识别结果
	protected String mDialogInfo=null;//对话信息
	/**
	 * filterCommonResult does not assign this, so it stays 0 unless a subclass or caller sets it.
	 */
	protected int mResultType;//结果类型
	protected String mErrorCode=null;//错误码
	/**
	 * Filled from the ASR result's own focus field rather than from the XML.
	 */
	protected String mFocus=null;//领域
	protected String mDescription=null;
	protected String mStatus=null;
	protected String mTip=null;
	/**
	 * Filled from the time attribute of the first time_stamp element, not from an element value.
	 */
	protected String mTime=null;
	protected String mDate=null;
	protected String mOperation=null;
	protected String mNlpVersion=null;
	protected String mChannel=null;
	protected String mSpeechText=null;
	
	public FilterResult(){
	}

	public String getChannel() {
		return mChannel;
	}

	public String getDate() {
		return mDate;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getDialogInfo() {
		return mDialogInfo;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	public String getFocus() {
		return mFocus;
	}

	public String getNlpVersion() {
		return mNlpVersion;
	}

	public String getOperation() {
		return mOperation;
	}

	public String getRawText() {
		return mRawText;
	}

	public int getResultType() {
		return mResultType;
	}

	public String getSpeechText() {
		return mSpeechText;
	}

	public String getStatus() {
		return mStatus;
	}

	public String getTime() {
		return mTime;
	}

	public String getTip() {
		return mTip;
	}

	public void setChannel(String channel) {
		this.mChannel = channel;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setDialogInfo(String dialogInfo) {
		this.mDialogInfo = dialogInfo;
	}

	public void setErrorCode(String errorCode) {
		this.mErrorCode = errorCode;
	}

	public void setFocus(String focus) {
		this.mFocus = focus;
	}

	public void setNlpVersion(String nlpVersion) {
		this.mNlpVersion = nlpVersion;
	}

	public void setOperation(String operation) {
		this.mOperation = operation;
	}

	public void setRawText(String rawText) {
		this.mRawText = rawText;
	}

	public void setResultType(int resultType) {
		this.mResultType = resultType;
	}

	public void setSpeechText(String speechText) {
		this.mSpeechText = speechText;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public void setTip(String tip) {
		this.mTip = tip;
	}

}
