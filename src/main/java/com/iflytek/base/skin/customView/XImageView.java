/*
 * ImageView whose background and image can be set from skin keys through ThemeManager, plus a
 * SpaceHelper for skin sizes. Creating the view initialises ThemeManager with its context, so
 * later key lookups can resolve.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.SpaceHelper;
import com.iflytek.base.skin.ThemeManager;

public class XImageView extends ImageView {
	private final SpaceHelper mSpaceHelper = new SpaceHelper(this);

	public XImageView(Context context) {
		super(context);
		ThemeManager.getInstance().init(context);
	}

	public SpaceHelper getSpaceHelper() {
		return mSpaceHelper;
	}

	public void setCustomBackgound(String key, Orientation orientation) {
		// When the key has no resource the drawable is null, and the view is left with no
		// background.
		setBackgroundDrawable(ThemeManager.getInstance().getDrawable(key, orientation));
	}

	public void setCustomSrc(String key, Orientation orientation) {
		// As with the background, a key with no matching resource clears the image.
		setImageDrawable(ThemeManager.getInstance().getDrawable(key, orientation));
	}
}
