/*
 * Records the assets directory of a theme; ThemeManager builds the only instance shown.
 */
package com.iflytek.base.skin;

/**
 * 主题信息
 */
public class ThemeInfo {
	private final String mThemeDir;

	ThemeInfo(String themeDir) {
		mThemeDir = themeDir;
	}

	/**
	 * 主题所在的 assets 目录
	 */
	public String getThemeDir() {
		return mThemeDir;
	}
}
