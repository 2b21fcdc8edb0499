/*
 * Applies skin sizes given as decimal pixel strings to a single view's layout params. The height
 * is also kept in a SpaceAttr so callers can read it back later; the width is only applied.
 */
package com.iflytek.base.skin;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按皮肤尺寸（像素）设置控件的宽高
 */
public class SpaceHelper {
	private final View mView;
	private final SpaceAttr mSpaceAttr = new SpaceAttr();

	public SpaceHelper(View view) {
		mView = view;
	}

	public SpaceAttr getSpaceAttr() {
		return mSpaceAttr;
	}

	public void setSkinHeight(String height) {
		// Parsing comes first, so a non-numeric string throws NumberFormatException before
		// anything changes. A valid height is recorded even when the view has no layout params
		// yet.
		mSpaceAttr.mHeight = Integer.parseInt(height);
		ViewGroup.LayoutParams params = mView.getLayoutParams();
		if (params != null) {
			// Reassigning the params through setLayoutParams makes the view lay itself out again;
			// changing the field alone would not.
			params.height = mSpaceAttr.mHeight;
			mView.setLayoutParams(params);
		}
	}

	public void setSkinWidth(String width) {
		ViewGroup.LayoutParams params = mView.getLayoutParams();
		if (params != null) {
			// The width is not written to SpaceAttr, so getSpaceAttr reflects only the height.
			params.width = Integer.parseInt(width);
			mView.setLayoutParams(params);
		}
	}
}
