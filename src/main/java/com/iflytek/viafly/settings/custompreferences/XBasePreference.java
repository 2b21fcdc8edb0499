/*
 * Builds the common settings row for subclasses that call super.onBindView: a themed background, a
 * title, a summary placed below it, and a hidden divider at the bottom. onBindView runs from the
 * XPreference constructor, so subclasses call super.onBindView first and then add their own widget
 * to the returned layout. getView checks again on every call which texts are empty and moves the
 * vertical-centering rule to match. Text set after construction is therefore placed correctly once
 * getView is asked for again.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.ThemeManager;
import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.yd.log.Logging;
import com.iflytek.yd.util.UIUtil;

/**
 * 
 * Preference基类，集成自XPreference
 * 
 */
public abstract class XBasePreference extends XPreference {
    /**
     * View id given to the title so the summary's BELOW rule can refer to it; it must not clash
     * with ids that subclasses give their own widgets.
     */
    private final static int TITLE_ID = 0x5F000000;

    /**
     * 分隔线
     */
    protected XImageView mListDivider;

    public XBasePreference(Context context) {
        super(context);
    }

    protected XRelativeLayout onBindView(Context context) {
        XRelativeLayout item = new XRelativeLayout(context);

        item.setCustomBackgound("statelist.setting_list_item_states", Orientation.UNDEFINE);

        // The left margin is 15 dip and the other margins are 10 dip, converted once here and
        // reused for both the title and the summary.
        int paddingLeft = UIUtil.dip2px(context, 15);
        int paddingOther = UIUtil.dip2px(context, 10);

        // Title
        mTitle = new XTextView(context);
        mTitle.setId(TITLE_ID);
        mTitle.setCustomStyle("style_xpreference_title", Orientation.UNDEFINE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = paddingLeft;
        titleParams.topMargin = paddingOther;
        titleParams.rightMargin = paddingOther;
        item.addView(mTitle, titleParams);

        // Summary
        mSummary = new XTextView(context);
        mSummary.setCustomStyle("style_xpreference_summary", Orientation.UNDEFINE);
        mSummary.setPadding(0, 0, 0, paddingOther);
        RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        summaryParams.leftMargin = paddingLeft;
        summaryParams.rightMargin = paddingOther;
        summaryParams.bottomMargin = paddingOther;
        summaryParams.addRule(RelativeLayout.BELOW, TITLE_ID);
        item.addView(mSummary, summaryParams);

        // Divider
        mListDivider = new XImageView(context);
        mListDivider.setCustomBackgound("image.setting_list_item_divider", Orientation.UNDEFINE);
        // The divider starts hidden and is pinned to the row's bottom edge;
        // setItemDividerVisibility shows it.
        mListDivider.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        item.addView(mListDivider, dividerParams);

        return item;
    }

    public void setItemBackground(String backgdName) {
        setBackground(ThemeManager.getInstance().getDrawable(backgdName, Orientation.UNDEFINE));
    }

    public void setItemDividerVisibility(int visibility) {
        mListDivider.setVisibility(visibility);
    }

    /**
     * Takes the height in dip and converts it; setMinHeight below takes pixels as they are.
     */
    public void setLayoutMinHeight(Context context, float minHeight) {
        View view = getView();
        if (view != null) {
            view.setMinimumHeight(UIUtil.dip2px(context, minHeight));
        }
    }

    public void setMinHeight(int minHeight) {
        View view = getView();
        if (view != null) {
            view.setMinimumHeight(minHeight);
        }
    }

    @Override
    public View getView() {
        // This is skipped when a subclass's onBindView did not create both texts, as in
        // XPreferenceEmptyView.
        if (null != mTitle && null != mSummary) {
            boolean bTitleEmpty = TextUtils.isEmpty(mTitle.getText());
            boolean bSummaryEmpty = TextUtils.isEmpty(mSummary.getText());
            Logging.d("preference", bTitleEmpty + ", " + bSummaryEmpty);

            // An empty summary centers the title, and an empty title centers the summary. With
            // both texts present, the centering rule is cleared on both, so the summary returns to
            // sitting below the title. The rule is rewritten on every call, so it follows the
            // latest text.
            if (bSummaryEmpty) {
                ((RelativeLayout.LayoutParams) mTitle.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL,
                        RelativeLayout.TRUE);
            } else if (bTitleEmpty) {
                ((RelativeLayout.LayoutParams) mSummary.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL,
                        RelativeLayout.TRUE);
            } else {
                ((RelativeLayout.LayoutParams) mTitle.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                ((RelativeLayout.LayoutParams) mSummary.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }
        }

        return super.getView();
    }
}
