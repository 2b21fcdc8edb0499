/*
 * RadioButton whose check-mark drawable comes from a skin key through ThemeManager. It is
 * initialised with the view's context.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.widget.RadioButton;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.ThemeManager;

public class XRadioButton extends RadioButton {

	public XRadioButton(Context context) {
		super(context);
		ThemeManager.getInstance().init(context);
	}

	public void setCustomButtonDrawable(String key, Orientation orientation) {
		// A key with no matching resource passes a null drawable to setButtonDrawable.
		setButtonDrawable(ThemeManager.getInstance().getDrawable(key, orientation));
	}
}
