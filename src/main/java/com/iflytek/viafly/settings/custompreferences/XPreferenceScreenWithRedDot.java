/*
 * Extends the arrow row with a small red dot image that callers show or hide through
 * setRedDotVisibility.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;
import android.widget.RelativeLayout;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.yd.util.UIUtil;

public class XPreferenceScreenWithRedDot extends XPreferenceScreen {
    private XImageView mRedDot;

    public XPreferenceScreenWithRedDot(Context context) {
        super(context);
    }

    protected XRelativeLayout onBindView(Context context) {
        // The arrow row is built first; the dot is then added with the same right alignment and
        // vertical centering.
        XRelativeLayout item = super.onBindView(context);

        mRedDot = new XImageView(context);
        mRedDot.setCustomSrc("image.little_red_dot", Orientation.UNDEFINE);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        frameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The dot is 50 dip from the right, against the arrow's 15, so it sits to the arrow's left
        // instead of over it.
        frameParams.rightMargin = UIUtil.dip2px(context, 50);
        item.addView(mRedDot, frameParams);

        return item;
    }

    public void setRedDotVisibility(int visibility) {
        // The dot starts visible, as a new view does, until this is called with GONE or INVISIBLE.
        if (mRedDot != null) {
            mRedDot.setVisibility(visibility);
        }
    }
}
