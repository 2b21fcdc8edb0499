/*
 * Holds the skin height in pixels that SpaceHelper records for a control.
 */
package com.iflytek.base.skin;

/**
 * 控件的皮肤尺寸
 */
public class SpaceAttr {
	int mHeight;

	/**
	 * Returns 0 until SpaceHelper.setSkinHeight has stored a parsed value.
	 */
	public int getHeight() {
		return mHeight;
	}
}
