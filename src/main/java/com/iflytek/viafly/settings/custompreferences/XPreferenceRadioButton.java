/*
 * Adds a radio button to the base row, aligned right and centered vertically. The button takes no
 * clicks or focus, so its checked state follows only setChecked. Unlike the check box row, no
 * LEFT_OF rule ties the title and summary to the button.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;
import android.widget.RelativeLayout;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.customView.XRadioButton;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.yd.util.UIUtil;

/**
 * 用户设置页面控制项目 带radiobutton 的建议
 */
public class XPreferenceRadioButton extends XBasePreference {
    /**
     * RadioButton
     */
    protected XRadioButton mRadioButton;

    private boolean mChecked;

    public XPreferenceRadioButton(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return mChecked;
    }

    protected XRelativeLayout onBindView(Context context) {
        XRelativeLayout item = super.onBindView(context);

        mRadioButton = new XRadioButton(context);
        // This runs inside the base constructor, before any caller can set mChecked, so the button
        // always starts unchecked.
        mRadioButton.setChecked(mChecked);
        mRadioButton.setClickable(false);
        mRadioButton.setFocusable(false);
        mRadioButton.setCustomButtonDrawable("stateList.radio_button", Orientation.UNDEFINE);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        frameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        frameParams.rightMargin = UIUtil.dip2px(context, 15);
        item.addView(mRadioButton, frameParams);

        return item;
    }

    public void setChecked(boolean checked) {
        // mChecked ends equal to checked either way, and the widget is updated on every call.
        if (mChecked != checked) {
            mChecked = checked;
        }
        this.mRadioButton.setChecked(mChecked);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        // Passes the enabled flag to the button as well, where the base setEnabled only stores it.
        this.mRadioButton.setEnabled(mEnabled);
    }
}
