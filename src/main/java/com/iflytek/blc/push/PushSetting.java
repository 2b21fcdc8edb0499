/*
 * Persists push scheduling state in a private SharedPreferences file named by FLYSETTING, reached
 * through one shared instance. setContext must run before any read, because the getters call
 * methods on the preferences it binds; a setter called before then only logs the exception. Each
 * setter commits immediately, so values such as the next request time and the last request state
 * survive a restart.
 */
package com.iflytek.blc.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.blc.util.Logger;

public class PushSetting{
	public static final String FLYSETTING = "blcpush_setting";
	public static final String IFLY_NEXT_REQUEST_NOTICE_TIME = "com.iflytek.blc.push.IFLY_NEXT_REQUEST_NOTICE_TIME";
	public static final String IFLY_LAST_REQUEST_NOTICE_TIME = "com.iflytek.blc.push.IFLY_LAST_REQUEST_NOTICE_TIME";
	public static final String IFLY_LAST_REQUEST_NOTICE_STATE = "com.iflytek.blc.push.IFLY_LAST_REQUEST_NOTICE_STATE";
	private static PushSetting instance = null;
	
    private Context context;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
    public static final String IFLY_REQUEST_NOTICE_SWITCH = "com.iflytek.blc.push.IFLY_REQUEST_NOTICE_SWITCH";
    
    /**
     * Each call opens a fresh editor on the same file, and every setter reuses that one editor.
     */
    @SuppressLint("CommitPrefEdits")
	public void setContext(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences(FLYSETTING, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public static synchronized PushSetting getInstance() {
		if (instance == null) {
			synchronized (PushSetting.class) {
				if (instance == null) {
					instance = new PushSetting();
				}
			}
		}
		return instance;
	}

	/**
	 * A stored value of another type reads as true; a missing key never gets here, because
	 * getBooleanSettings returns false first.
	 */
	private boolean readBooleanSetting(final String key) {
		try {
			return preferences.getBoolean(key, true);
		} catch (ClassCastException e) {
			return true;
		}
	}

	/**
	 * Missing keys and values of another type both read as 0.
	 */
	private int readIntSetting(final String key) {
		try {
			return preferences.getInt(key, 0);
		} catch (ClassCastException e) {
			return 0;
		}
	}

	public boolean getBooleanSettings(String key) {
		if (!preferences.contains(key)) {
			return false;
		}

		return readBooleanSetting(key);
	}

	public int getIntSettings(String key) {
		if (!preferences.contains(key)) {
			return 0;
		}

		return readIntSetting(key);
	}

	/**
	 * Unlike the int and boolean getters there is no contains check; the default 0 covers missing
	 * keys, and a value of another type also reads as 0.
	 */
	public long getLongSetting(final String key) {
		try {
			return preferences.getLong(key, 0);
		} catch (ClassCastException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public void setSetting(String key, int value) {
		try {
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			Logger.d("PushSetting", "setSetting | error", e);
		}
	}
	
	public void setSetting(String key, long value) {
		try {
			editor.putLong(key, value);
			editor.commit();
		} catch (Exception e) {
			Logger.d("PushSetting", "setSetting | error", e);
		}
	}
	
	public void setSetting(String key, boolean value) {
		try {
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {
			Logger.d("PushSetting", "setSetting | error", e);
		}
	}
}
