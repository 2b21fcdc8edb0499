/*
 * Holds one notice, the kind passed in arrays to NoticeObserver.OnNoticeSuccess. It carries text
 * fields, start and end time strings, a string map of extra entries and an optional list of
 * ValidTime ranges. The full constructor builds the map from parallel key and value arrays through
 * setExtraInfo(String[], String[]).
 */
package com.iflytek.blc.notice;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notice implements Serializable {

	/**
	 * Starts as an empty map, so getExtraInfo returns a non-null map unless setExtraInfo(Map)
	 * replaces it with null.
	 */
	private Map<String, String> extraInfo = new HashMap<String, String> ();
	private String title;
	private String content;
	private String msgId;
	private String typeId;
	private String actionId;
	private String startTime;
	private String endTime;
	/**
	 * Stays null when the constructor gets a null or empty array; there is no empty-list default.
	 */
	private List<ValidTime> validTimes;
	
	public Notice() {}
	
	public Notice(String title, String content, String msgId, String typeId,
			String actionId, String startTime, String endTime,
			String[] extraKeys, String[] extraValues, ValidTime[] validTimes) {
		super();
		this.title = title;
		this.content = content;
		this.msgId = msgId;
		this.typeId = typeId;
		this.actionId = actionId;
		this.startTime = startTime;
		this.endTime = endTime;
		setExtraInfo(extraKeys, extraValues);
		// Arrays.asList gives a fixed-size list backed by the array, so add or remove on the list
		// from getValidTimes throws UnsupportedOperationException.
		if (validTimes != null && validTimes.length > 0) {	
			this.validTimes = Arrays.asList(validTimes);
		}
	}

	public String getActionId() {
		return actionId;
	}

	public String getContent() {
		return content;
	}

	public String getEndTime() {
		return endTime;
	}

	public Map<String, String> getExtraInfo() {
		return extraInfo;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeId() {
		return typeId;
	}

	public List<ValidTime> getValidTimes() {
		return validTimes;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public void setExtraInfo(Map<String, String> extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Pairs keys[i] with values[i]. Null, empty or different-length arrays return early and leave
	 * the current map untouched rather than clearing it.
	 */
	public void setExtraInfo(String[] keys, String[] values) {
		if (keys == null || values == null
				|| keys.length == 0 || values.length == 0
				|| keys.length != values.length
				) {
			return;
		}
		
		if (this.extraInfo == null) {
			this.extraInfo = new HashMap<String, String>();
		}
		// Clearing first makes the arrays replace earlier entries instead of merging with them. A
		// repeated key keeps its last value: keys {a,a} with values {1,2} gives a=2.
		this.extraInfo.clear();
		for (int i = 0; i < keys.length; i++) {
			this.extraInfo.put(keys[i], values[i]);
		}
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	public void setValidTimes(List<ValidTime> validTimes) {
		this.validTimes = validTimes;
	}

	@Override
	public String toString() {
		return "Notice [extraInfo=" + extraInfo + ", title=" + title
				+ ", content=" + content + ", msgId=" + msgId + ", typeId="
				+ typeId + ", actionId=" + actionId + ", startTime="
				+ startTime + ", endTime=" + endTime
				+ ", validTimes=" + validTimes
				+ "]";
	}
	
}
