/*
 * Adds an error text view and a progress bar to the base list screen, so subclasses can switch
 * among three states: list, loading and error. Both views are added to the root layout returned by
 * the base class. showListView, showProgressBar and showErrorView each make one state visible and
 * hide the other two. All three need a created view, because onDestroyView sets the fields to
 * null.
 */
package com.iflytek.viafly.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.base.skin.customView.XProgressBar;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.base.skin.customView.XTextView;

/**
 * 本类在XPreferenceFragment的基础上增加了数据加载过程中有错误信息时可以显示错误信息的视图
 *
 */
public abstract class XPreferenceWithErrorInfoFragment extends XPreferenceFragment {
    private XTextView mTextView;
    private XProgressBar mProgressBar;

    @Override
    public XRelativeLayout onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        XRelativeLayout rootView = super.onCreateView(inflater, container, savedInstanceState);
        final Context context = getActivity();
        mTextView = new XTextView(context);
        mProgressBar = new XProgressBar(context);
        rootView.addView(mTextView);
        rootView.addView(mProgressBar);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view. The show methods must not run again until onCreateView
        // creates these views anew.
        mTextView = null;
        mProgressBar = null;
    }

    /**
     * 显示错误提示视图
     * @param errorInfo 错误信息
     */
    public void showErrorView(CharSequence errorInfo) {
        hideListView();
        mProgressBar.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
        // The text is set after the progress bar is hidden and the text view shown, so only the
        // message stays visible.
        mTextView.setText(errorInfo);
    }

    @Override
    public void showListView() {
        super.showListView();
        mProgressBar.setVisibility(View.GONE);
        mTextView.setVisibility(View.GONE);
    }

    /** 显示加载视图 */
    public void showProgressBar() {
        hideListView();
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.GONE);
    }
}
