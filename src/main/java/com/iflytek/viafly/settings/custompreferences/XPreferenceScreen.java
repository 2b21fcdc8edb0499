/*
 * Adds an arrow image to the base row, aligned right and centered vertically, and lets callers
 * swap the image or hide it later.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;
import android.widget.RelativeLayout;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.yd.util.UIUtil;

/**
 * 用户设置页面控制项目
 */
public class XPreferenceScreen extends XBasePreference {
    /**
     * Screen widget
     */
    private XImageView mWidget;

    public XPreferenceScreen(Context context) {
        super(context);
    }

    protected XRelativeLayout onBindView(Context context) {
        XRelativeLayout item = super.onBindView(context);

        mWidget = new XImageView(context);
        mWidget.setCustomSrc("image.settings_arrow_down", Orientation.UNDEFINE);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        frameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The arrow sits 15 dip from the right edge; XPreferenceScreenWithRedDot places its dot at
        // 50 dip so it sits left of this arrow.
        frameParams.rightMargin = UIUtil.dip2px(context, 15);
        item.addView(mWidget, frameParams);

        return item;
    }

    public void setWidgetDrawable(String drawableName, Orientation orientation) {
        // Looks up the new source by theme key and orientation, the same way the initial
        // "image.settings_arrow_down" lookup did.
        mWidget.setCustomSrc(drawableName, orientation);
    }

    public void setWidgetVisibility(int visibility) {
        mWidget.setVisibility(visibility);
    }
}
