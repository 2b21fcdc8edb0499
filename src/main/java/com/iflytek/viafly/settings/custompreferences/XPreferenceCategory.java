/*
 * Builds a non-clickable section header row that holds only a single-line title. It has no
 * summary, so the summary setters inherited from XPreference do nothing here.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.yd.util.UIUtil;

/**
 * 用户设置页面控制项目
 */
public class XPreferenceCategory extends XPreference {
    public XPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    protected XRelativeLayout onBindView(Context context) {
        XRelativeLayout item = new XRelativeLayout(context);
        item.setClickable(false);

        // The row gets 20 dip on the sides and 5 dip above and below; the title adds another 20
        // dip of right padding so long text stops short of the edge.
        int paddingLeft = UIUtil.dip2px(context, 20);
        int paddingOther = UIUtil.dip2px(context, 5);

        item.setPadding(paddingLeft, paddingOther, paddingLeft, paddingOther);

        mTitle = new XTextView(context);
        mTitle.setCustomStyle("style_xpreference_category", Orientation.UNDEFINE);
        mTitle.setPadding(0, 0, paddingLeft, 0);
        mTitle.setSingleLine(true);
        mTitle.setClickable(false);
        item.addView(mTitle);
        return item;
    }
}
