/*
 * Extends the base row with a check box pinned to the right and centered vertically, and narrows
 * the title and summary so they end left of it. The box itself takes no touches, focus or clicks,
 * so the row owns the click and the checked state changes only through setChecked. isChecked
 * reports the stored flag, not the widget.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;
import android.widget.RelativeLayout;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.customView.XCheckBox2;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.yd.util.UIUtil;

/**
 * 用户设置页面控制项目 带checkbox 的建议
 */
public class XPreferenceCheckBox extends XBasePreference {
    /**
     * CheckBox
     */
    protected XCheckBox2 mCheckBox;

    /**
     * Id that the LEFT_OF rules on the title and summary point at.
     */
    private static final int ID_CHECK_BOX = 0x4F080012;

    private boolean mChecked;

    public XPreferenceCheckBox(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return mChecked;
    }

    protected XRelativeLayout onBindView(Context context) {
        XRelativeLayout item = super.onBindView(context);

        mCheckBox = new XCheckBox2(context);
        mCheckBox.setId(ID_CHECK_BOX);
        mCheckBox.setOnTouchListener(null);
        mCheckBox.setFocusable(false);
        mCheckBox.setClickable(false);
        mCheckBox.setCustomButtonDrawable("stateList.setting_checkbox_states", Orientation.UNDEFINE);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        frameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        frameParams.rightMargin = UIUtil.dip2px(context, 15);
        item.addView(mCheckBox, frameParams);

        ((RelativeLayout.LayoutParams) mTitle.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, ID_CHECK_BOX);
        ((RelativeLayout.LayoutParams) mSummary.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, ID_CHECK_BOX);
        return item;
    }

    public void setChecked(boolean checked) {
        // Either way mChecked ends equal to checked, and the widget is updated on every call, even
        // when the value is unchanged.
        if (mChecked != checked) {
            mChecked = checked;
        }
        this.mCheckBox.setChecked(mChecked);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        // Unlike the base setEnabled, which only stores the flag, this also passes it to the box.
        this.mCheckBox.setEnabled(mEnabled);
    }
}
