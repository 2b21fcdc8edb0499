/*
 * Process-wide singleton that turns skin keys such as "image.bg" into the application's own
 * resources. init must run with a context before any lookup can succeed. Until then getResourceId
 * returns 0 and getDrawable returns null.
 */
package com.iflytek.base.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 皮肤管理：按皮肤关键字（如 "image.xxx"、"statelist.xxx"、"color.xxx"）取应用资源
 */
public class ThemeManager {
	private static final String DEFAULT_THEME_DIR = "theme";

	private static ThemeManager sInstance;

	/**
	 * Every ThemeManager uses the default "theme" directory, and no shown method changes it.
	 */
	private final ThemeInfo mCurrentThemeInfo = new ThemeInfo(DEFAULT_THEME_DIR);
	private Context mContext;

	private ThemeManager() {
	}

	public static synchronized ThemeManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThemeManager();
		}
		return sInstance;
	}

	/**
	 * 设置取资源的应用，皮肤控件创建时调用
	 */
	public void init(Context context) {
		if (mContext == null && context != null) {
			// Only the first non-null context is kept, and it is stored as the application context
			// so no view or activity is held by the singleton.
			mContext = context.getApplicationContext();
		}
	}

	public ThemeInfo getCurrentThemeInfo() {
		return mCurrentThemeInfo;
	}

	/**
	 * 取关键字对应的图片，关键字没有对应的资源时返回 null
	 */
	public Drawable getDrawable(String key, Orientation orientation) {
		// Keys starting with "color." are looked up among color resources; every other key,
		// including null, is looked up among drawables.
		int id = getResourceId(key, key != null && key.startsWith("color.") ? "color" : "drawable");
		// An id of 0 means nothing was found, and the method returns null before mContext is
		// touched, so this also covers the case where init never ran.
		return id == 0 ? null : mContext.getResources().getDrawable(id);
	}

	/**
	 * 取关键字（去掉类型前缀）对应的资源 id，没有时返回 0
	 */
	public int getResourceId(String key, String type) {
		if (mContext == null || key == null) {
			return 0;
		}
		// Everything up to and including the first dot is dropped, so "statelist.btn_ok" becomes
		// "btn_ok". A key with no dot gives indexOf -1, and substring(0) keeps the whole key.
		String name = key.substring(key.indexOf('.') + 1);
		// getIdentifier searches by name in the app's own package and returns 0 when no resource
		// matches.
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
}
