/*
 * Holds one result: a version, engine, confidence, focus, content and XML document fixed at
 * construction, plus mutable modes, a timestamp, a result type, a JSON string, a wait-cloud delay
 * and a session id. It crosses process boundaries as a Parcelable. writeToParcel writes the
 * sixteen fields in a fixed order, and ViaAsrResultCreator rebuilds the object through the Parcel
 * constructor, which reads them back in that same order. The JSON string is stored raw and is
 * parsed only when getJSonObj is called.
 */
package com.iflytek.yd.speech;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ViaAsrResult implements Parcelable {
	/**
	 * Android looks this static field up by name when unparceling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new ViaAsrResultCreator();

	public final int mConfidence;

	/**
	 * Public and non-final, unlike the other public fields, so callers can replace the text
	 * directly; no setter exists for it.
	 */
	public String mContent;

	public final int mEngine;

	private int mEntryMode;

	private int mEntryType;

	public final String mFocus;

	/**
	 * Raw JSON text; a null or empty value makes getJSonObj return null.
	 */
	private String mJsonStr = "";

	private int mPromptMode;

	private int mResultType;

	/**
	 * Starts empty; only the Parcel constructor and setSessionId change it.
	 */
	private String mSessionId = "";

	private byte mTestMode;

	private byte mTextSearchMode;

	private String mTimeStamp;

	public final String mVersion;

	/**
	 * Stays 0 unless the Parcel constructor or setWaitCloudDelay sets it.
	 */
	private int mWaitCloudDelay = 0;

	public final String mXmlDoc;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a Parcel carries no field
	 * names, so any reordering or added field on one side must be mirrored on the other, or every
	 * later value is misread.
	 */
	public ViaAsrResult(Parcel parcel) {
		this.mVersion = parcel.readString();
		this.mEngine = parcel.readInt();
		this.mConfidence = parcel.readInt();
		this.mFocus = parcel.readString();
		this.mContent = parcel.readString();
		this.mXmlDoc = parcel.readString();
		this.mEntryMode = parcel.readInt();
		this.mEntryType = parcel.readInt();
		this.mPromptMode = parcel.readInt();
		this.mTextSearchMode = parcel.readByte();
		this.mTestMode = parcel.readByte();
		this.mTimeStamp = parcel.readString();
		this.mResultType = parcel.readInt();
		this.mJsonStr = parcel.readString();
		this.mWaitCloudDelay = parcel.readInt();
		this.mSessionId = parcel.readString();
	}

	/**
	 * Takes confidence before engine, the reverse of the longer constructor; swapping them still
	 * compiles because both are int. Every other field gets an empty string or zero.
	 */
	public ViaAsrResult(String version, int confidence, int engine,
			String focus, String content, String xmlDoc) {
		this.mVersion = version;
		this.mFocus = focus;
		this.mConfidence = confidence;
		this.mXmlDoc = xmlDoc;
		this.mEngine = engine;
		this.mContent = content;
		this.mJsonStr = "";
		this.mEntryMode = 0;
		this.mEntryType = 0;
		this.mPromptMode = 0;
		this.mTextSearchMode = 0;
		this.mTimeStamp = "";
		this.mResultType = 0;
		this.mWaitCloudDelay = 0;
		this.mTestMode = 0;
		this.mSessionId = "";
	}

	/**
	 * Takes engine before confidence. The wait-cloud delay and session id are not parameters, so
	 * they keep their initial 0 and empty string.
	 */
	public ViaAsrResult(String version, int engine, int confidence,
			String focus, String content, String xmlDoc,
			int entryMode, int entryType, int promptMode, byte textSearchMode,
			byte testMode, String timeStamp, int resultType,
			String jsonStr) {
		this.mVersion = version;
		this.mFocus = focus;
		this.mConfidence = confidence;
		this.mXmlDoc = xmlDoc;
		this.mEngine = engine;
		this.mContent = content;
		this.mEntryMode = entryMode;
		this.mEntryType = entryType;
		this.mPromptMode = promptMode;
		this.mTextSearchMode = textSearchMode;
		this.mTestMode = testMode;
		this.mTimeStamp = timeStamp;
		this.mResultType = resultType;
		this.mJsonStr = jsonStr;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public int getConfidence() {
		return this.mConfidence;
	}

	public String getContent() {
		return this.mContent;
	}

	public int getEngine() {
		return this.mEngine;
	}

	public int getEntryMode() {
		return this.mEntryMode;
	}

	public int getEntryType() {
		return this.mEntryType;
	}

	public String getFocus() {
		return this.mFocus;
	}

	/**
	 * Parses mJsonStr afresh on each call, so a change made through setJsonStr shows up
	 * immediately. Null or empty text returns null without parsing, and malformed text prints the
	 * stack trace and also returns null.
	 */
	public JSONObject getJSonObj() {
		JSONObject jsonObject = null;
		if (!TextUtils.isEmpty(this.mJsonStr))
			try {
				jsonObject = new JSONObject(this.mJsonStr);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		return jsonObject;
	}

	public String getJsonStr() {
		return this.mJsonStr;
	}

	public int getPromptMode() {
		return this.mPromptMode;
	}

	public int getResultType() {
		return this.mResultType;
	}

	public String getSessionId() {
		return this.mSessionId;
	}

	/**
	 * Widens the stored byte to int with sign extension, so a stored byte of -1 comes back as -1.
	 */
	public int getTestMode() {
		return this.mTestMode;
	}

	public byte getTextSearchMode() {
		return this.mTextSearchMode;
	}

	public String getTimeStamp() {
		return this.mTimeStamp;
	}

	public String getVersion() {
		return this.mVersion;
	}

	public int getWaitCloudDelay() {
		return this.mWaitCloudDelay;
	}

	public String getXmlDoc() {
		return this.mXmlDoc;
	}

	public void setEntryMode(int entryMode) {
		this.mEntryMode = entryMode;
	}

	public void setEntryType(int entryType) {
		this.mEntryType = entryType;
	}

	public void setJsonStr(String jsonStr) {
		this.mJsonStr = jsonStr;
	}

	public void setPromptMode(int promptMode) {
		this.mPromptMode = promptMode;
	}

	/**
	 * A null argument is ignored and the previous id is kept.
	 */
	public void setSessionId(String sessionId) {
		if (sessionId != null)
			this.mSessionId = sessionId;

	}

	public void setTestMode(byte testMode) {
		this.mTestMode = testMode;
	}

	public void setTextSearchMode(byte textSearchMode) {
		this.mTextSearchMode = textSearchMode;
	}

	public void setTimeStamp(String timeStamp) {
		this.mTimeStamp = timeStamp;
	}

	public void setWaitCloudDelay(int waitCloudDelay) {
		this.mWaitCloudDelay = waitCloudDelay;
	}

	/**
	 * Lists all sixteen fields for logging, with the two byte modes printed as numbers; unlike the
	 * parcel order, confidence comes before engine here.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Ver=").append(this.mVersion)
				.append(" Confidence=").append(this.mConfidence)
				.append(" Engine=").append(this.mEngine)
				.append(" Focus=").append(this.mFocus)
				.append(" Content=").append(this.mContent)
				.append(" XML=").append(this.mXmlDoc)
				.append(" EntryMode=").append(this.mEntryMode)
				.append(" EntryType=").append(this.mEntryType)
				.append(" PromptMode=").append(this.mPromptMode)
				.append(" TextSearchMode=").append((int) this.mTextSearchMode)
				.append(" mTestMode=").append((int) this.mTestMode)
				.append(" mTimeStamp=").append(this.mTimeStamp)
				.append(" mResultType=").append(this.mResultType)
				.append(" mJsonStr=").append(this.mJsonStr)
				.append(" WaitCloudDelay=").append(this.mWaitCloudDelay)
				.append(" mSessionId=").append(this.mSessionId);
		return builder.toString();
	}

	/**
	 * Writes the sixteen fields in the order the Parcel constructor reads them back; flags is not
	 * consulted.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.mVersion);
		parcel.writeInt(this.mEngine);
		parcel.writeInt(this.mConfidence);
		parcel.writeString(this.mFocus);
		parcel.writeString(this.mContent);
		parcel.writeString(this.mXmlDoc);
		parcel.writeInt(this.mEntryMode);
		parcel.writeInt(this.mEntryType);
		parcel.writeInt(this.mPromptMode);
		parcel.writeByte(this.mTextSearchMode);
		parcel.writeByte(this.mTestMode);
		parcel.writeString(this.mTimeStamp);
		parcel.writeInt(this.mResultType);
		parcel.writeString(this.mJsonStr);
		parcel.writeInt(this.mWaitCloudDelay);
		parcel.writeString(this.mSessionId);
	}
}
