/*
 * TextView that applies a text appearance style named by a skin key. It resolves the style through
 * ThemeManager, which the constructor initialises with the view's context.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.ThemeManager;

public class XTextView extends TextView {

	public XTextView(Context context) {
		super(context);
		ThemeManager.getInstance().init(context);
	}

	/**
	 * 按关键字取应用的文字样式，没有对应样式时不变
	 */
	public void setCustomStyle(String key, Orientation orientation) {
		// The type prefix is stripped before lookup, so "style.title" looks for the style resource
		// named "title" in the app package.
		int id = ThemeManager.getInstance().getResourceId(key, "style");
		if (id != 0) {
			setTextAppearance(getContext(), id);
		}
	}
}
