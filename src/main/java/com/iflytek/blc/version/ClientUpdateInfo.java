/*
 * Holds the result of a client version check: an update type and eight text fields such as the
 * message, download address, new version, change notes, third-party package details and file check
 * code. Instances are filled either through the full constructor or through the no-argument
 * constructor and setters, and are read back through getters. equals and hashCode use all nine
 * fields, and null is allowed in each text field, so instances work as map keys or set members.
 * The class is Serializable, so it can be passed between components as a serialized value.
 */
package com.iflytek.blc.version;

import java.io.Serializable;

/**
 * The four int constants 0 to 3 are the expected values of updateType, but nothing in the class
 * limits updateType to them.
 */
public class ClientUpdateInfo implements Serializable {
	/** 此版本无需更新 */
	public final static int NoNeed = 0;
	/** 此版本用户选择更新 */
	public final static int UserChoice = 1;
	/** 此版本强制更新 */
	public final static int Force = 2;
	/** 后台更新 */
	public final static int Background = 3;

	/**
	 * Leaves every field at its declared default: updateType is NoNeed and each text field is an
	 * empty string rather than null.
	 */
	public ClientUpdateInfo() {
		super();
	}

	/**
	 * Stores each argument as given, with no checks; a null string is kept as null, and any int is
	 * accepted for updateType.
	 */
	public ClientUpdateInfo(int updateType, String updateInfo,
			String downloadUrl, String updateVersion, String updateDetail,
			String thirdAssistant, String showId, String assistantUrl,
			String fileCheck) {
		super();

		this.updateType = updateType;
		this.updateInfo = updateInfo;
		this.downloadUrl = downloadUrl;
		this.updateVersion = updateVersion;
		this.updateDetail = updateDetail;
		this.thirdAssistant = thirdAssistant;
		this.showId = showId;
		this.assistantUrl = assistantUrl;
		this.fileCheck = fileCheck;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClientUpdateInfo other = (ClientUpdateInfo) obj;
		if (assistantUrl == null) {
			if (other.assistantUrl != null)
				return false;
		} else if (!assistantUrl.equals(other.assistantUrl))
			return false;
		if (downloadUrl == null) {
			if (other.downloadUrl != null)
				return false;
		} else if (!downloadUrl.equals(other.downloadUrl))
			return false;
		if (fileCheck == null) {
			if (other.fileCheck != null)
				return false;
		} else if (!fileCheck.equals(other.fileCheck))
			return false;
		if (showId == null) {
			if (other.showId != null)
				return false;
		} else if (!showId.equals(other.showId))
			return false;
		if (thirdAssistant == null) {
			if (other.thirdAssistant != null)
				return false;
		} else if (!thirdAssistant.equals(other.thirdAssistant))
			return false;
		if (updateDetail == null) {
			if (other.updateDetail != null)
				return false;
		} else if (!updateDetail.equals(other.updateDetail))
			return false;
		if (updateInfo == null) {
			if (other.updateInfo != null)
				return false;
		} else if (!updateInfo.equals(other.updateInfo))
			return false;
		// updateType is a primitive, so it is compared with != rather than equals.
		if (updateType != other.updateType)
			return false;
		if (updateVersion == null) {
			if (other.updateVersion != null)
				return false;
		} else if (!updateVersion.equals(other.updateVersion))
			return false;
		return true;
	}

	public String getAssistantUrl() {
		return assistantUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileCheck() {
		return fileCheck;
	}

	public String getShowId() {
		return showId;
	}

	public String getThirdAssistant() {
		return thirdAssistant;
	}

	public String getUpdateDetail() {
		return updateDetail;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public int getUpdateType() {
		return updateType;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((assistantUrl == null) ? 0 : assistantUrl.hashCode());
		result = prime * result
				+ ((downloadUrl == null) ? 0 : downloadUrl.hashCode());
		result = prime * result
				+ ((fileCheck == null) ? 0 : fileCheck.hashCode());
		result = prime * result + ((showId == null) ? 0 : showId.hashCode());
		result = prime * result
				+ ((thirdAssistant == null) ? 0 : thirdAssistant.hashCode());
		result = prime * result
				+ ((updateDetail == null) ? 0 : updateDetail.hashCode());
		result = prime * result
				+ ((updateInfo == null) ? 0 : updateInfo.hashCode());
		result = prime * result + updateType;
		result = prime * result
				+ ((updateVersion == null) ? 0 : updateVersion.hashCode());
		return result;
	}

	public void setAssistantUrl(String assistantUrl) {
		this.assistantUrl = assistantUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileCheck(String fileCheck) {
		this.fileCheck = fileCheck;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public void setThirdAssistant(String thirdAssistant) {
		this.thirdAssistant = thirdAssistant;
	}

	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	/**
	 * Accepts any int; callers are expected to pass NoNeed, UserChoice, Force or Background.
	 */
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	@Override
	public String toString() {
		return "ClientUpdateInfo [updateType=" + updateType + ", updateInfo="
				+ updateInfo + ", downloadUrl=" + downloadUrl
				+ ", updateVersion=" + updateVersion + ", updateDetail="
				+ updateDetail + ", thirdAssistant=" + thirdAssistant
				+ ", showId=" + showId + ", assistantUrl=" + assistantUrl
				+ ", fileCheck=" + fileCheck + "]";
	}

	/** 更新类型 **/
	private int updateType = NoNeed;

	/** 更新提示信息 **/
	private String updateInfo = "";

	/** 下载地址 **/
	private String downloadUrl = "";

	/** 新版本号 **/
	private String updateVersion = "";

	/** 软件版本变迁信息 **/
	private String updateDetail = "";

	/** 第三方依赖大助手包名 **/

	private String thirdAssistant = "";

	/** 第三方包名显示ID **/

	private String showId = "";

	/** 第三方地址 **/
	private String assistantUrl = "";

	/** 文件校验码 **/
	private String fileCheck = "";
}
