/*
 * Builds a plain, non-focusable row with one grey 15sp text and no summary or divider, for
 * captions or blank spacing between settings rows. Its onBindView does not call the base version,
 * so mSummary and mListDivider stay null and the centering in XBasePreference.getView is skipped.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.yd.util.UIUtil;

/**
 * 
 * 说明：仅用于显示文字的空白行
 * 
 * 
 */
public class XPreferenceEmptyView extends XBasePreference {
    private Context mContext;

    public XPreferenceEmptyView(Context context) {
        super(context);
        // Assigned after super returns, so mContext is still null while onBindView runs; only
        // setText(String, boolean) reads it.
        mContext = context;
    }

    @Override
    protected XRelativeLayout onBindView(Context context) {
        XRelativeLayout item = new XRelativeLayout(context);
        item.setClickable(false);
        item.setDescendantFocusability(XRelativeLayout.FOCUS_BLOCK_DESCENDANTS);

        int paddingLeft = UIUtil.dip2px(context, 15);
        int paddingOther = UIUtil.dip2px(context, 5);
        item.setPadding(paddingLeft, paddingOther, paddingLeft, paddingOther);

        mTitle = new XTextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mTitle.setTextColor(Color.parseColor("#515151"));

        item.addView(mTitle);

        return item;
    }

    /**
     * 隐藏文字并设置最小高度
     * 
     * @param context
     * @param minHeight 最小高度（dip）
     */
    public void setHeight(Context context, float minHeight) {
        // The hidden text leaves an empty row sized by this minimum height plus padding.
        if (this.mTitle != null) {
            this.mTitle.setVisibility(View.GONE);
        }

        View view = getView();
        if (view != null) {
            view.setMinimumHeight(UIUtil.dip2px(context, minHeight));
        }
    }

    public void setText(String text) {
        setTitle(text);
    }

    public void setText(String text, boolean bUseNewStyle) {
        if (mTitle != null) {
            mTitle.setText(text);
            // Only the new-style path reapplies padding, size and color and shows the text again
            // after setHeight hid it. Otherwise the text changes but stays hidden if it was
            // hidden.
            if (bUseNewStyle) {
                mTitle.setPadding(0, 0, UIUtil.dip2px(mContext, 10), 0);
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                mTitle.setTextColor(Color.parseColor("#515151"));

                mTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
