/*
 * Key-value settings stored in a private SharedPreferences file named after the package plus
 * "_config". Getters fall back to an entry in defaultValues, which subclasses can fill, and then
 * to a built-in default. The constructor sets the static instance, so getInstance returns null
 * until one is built, then the most recently built one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：配置存储（键值对，SharedPreferences）
 */
public class ConfigStore {

	/** 用户ID */
	public static final String KEY_UID = "com.iflytek.pth" + "UID";

	public static final String uidKey = KEY_UID;

	private static ConfigStore instance;

	/** 未存储时的默认值 */
	protected final Map<String, Object> defaultValues = new HashMap<String, Object>();

	private final SharedPreferences preferences;

	protected ConfigStore(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName() + "_config", Context.MODE_PRIVATE);
		instance = this;
	}

	public static ConfigStore getInstance() {
		return instance;
	}

	public String getString(String key) {
		Object def = defaultValues.get(key);
		// Any registered default is turned into a string with toString.
		return preferences.getString(key, def == null ? null : def.toString());
	}

	public long getLong(String key) {
		Object def = defaultValues.get(key);
		// A default that is not a Number gives 0.
		return preferences.getLong(key, def instanceof Number ? ((Number) def).longValue() : 0);
	}

	public int getInt(String key, int defValue) {
		Object def = defaultValues.get(key);
		// A registered Number default takes precedence over the caller's defValue.
		return preferences.getInt(key, def instanceof Number ? ((Number) def).intValue() : defValue);
	}

	public void put(String key, String value) {
		// commit writes synchronously on the calling thread.
		preferences.edit().putString(key, value).commit();
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}
