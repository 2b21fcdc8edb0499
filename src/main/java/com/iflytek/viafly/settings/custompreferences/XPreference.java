/*
 * Base for one row on the settings page. The constructor builds the row view once through the
 * subclass's onBindView, and the getters and setters then read and change the title, summary and
 * extra summary texts inside it. Each text field is filled in only by onBindView, so every
 * accessor null-checks it. For a text the subclass did not create, an accessor does nothing or
 * returns null.
 */
package com.iflytek.viafly.settings.custompreferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.viafly.settings.ui.Item;

/**
 * 用户设置页面控制项目
 */
public abstract class XPreference implements Item {

    protected XTextView mTitle;

    protected XTextView mSummary;
    
    protected XTextView mSummaryAddition;

    protected boolean mEnabled;

    private XRelativeLayout mView;

    public XPreference(Context context) {
        mEnabled = true;
        // Called from the constructor, before the subclass's own field initializers and
        // constructor body run. Subclass fields read in onBindView still hold their defaults, and
        // fields assigned there must not have initializers, or those initializers would overwrite
        // them afterwards.
        mView = onBindView(context);
    }

    public String getSummary() {
        if (mSummary == null)
            return null;
        return mSummary.getText().toString();
    }
    
    public String getSummaryAddition() {
        if (mSummaryAddition == null)
            return null;
        return mSummaryAddition.getText().toString();
    }

    public String getTitle() {
        if (mTitle == null)
            return null;
        return mTitle.getText().toString();
    }

    public View getView() {
        return mView;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    protected abstract XRelativeLayout onBindView(Context context);

    public void setBackground(Drawable drawable) {
        // mView is null while onBindView is still running, or if it returned null.
        if (mView != null)
            mView.setBackgroundDrawable(drawable);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setSummary(int summaryId) {
        if (mSummary != null) {
            mSummary.setText(summaryId);
            // Setting a summary also makes it visible again, undoing setSummaryGone; the title
            // setters do not do this, so setTitleGone stays in effect.
            mSummary.setVisibility(View.VISIBLE);
        }
    }

    public void setSummary(String summary) {
        if (mSummary != null) {
            mSummary.setText(summary);
            mSummary.setVisibility(View.VISIBLE);
        }
    }
    
    public void setSummaryAddition(int summaryId) {
        if (mSummaryAddition != null) {
            mSummaryAddition.setText(summaryId);
            mSummaryAddition.setVisibility(View.VISIBLE);
        }
    }
    
    public void setSummaryAddition(String summary) {
        if (mSummaryAddition != null) {
            mSummaryAddition.setText(summary);
            mSummaryAddition.setVisibility(View.VISIBLE);
        }
    }

    public void setSummaryColor(int color) {
        if (mSummary != null)
            mSummary.setTextColor(color);
    }

    public void setSummaryGone() {
        if (mSummary != null)
            mSummary.setVisibility(View.GONE);
    }

    public void setSummaryStyle(String keyString, Orientation orientation) {
        if (mSummary != null) {
            mSummary.setCustomStyle(keyString, orientation);
        }
    }

    public void setTitle(int titleId) {
        if (mTitle != null)
            mTitle.setText(titleId);
    }

    public void setTitle(String title) {
        if (mTitle != null)
            mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        if (mTitle != null)
            mTitle.setTextColor(color);
    }

    public void setTitleGone() {
        if (mTitle != null)
            mTitle.setVisibility(View.GONE);
    }

    public void setTitleStyle(String keyString, Orientation orientation) {
        if (mTitle != null) {
            mTitle.setCustomStyle(keyString, orientation);
        }
    }
}
