/*
 * Dialog frame layout: it inflates view_base_dialog into itself and caches the title bar, titles,
 * body, footer rows and buttons, so callers can fill the body and wire buttons through the
 * getters. On detach it removes its children and clears every cached reference, so the getters
 * return null afterwards until initView runs again.
 */
package com.iflytek.mobi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.pth.R;

import unnamed.AppLog;

public class DialogView extends LinearLayout {
    protected LinearLayout titleBar;

    protected TextView mainTitle;

    protected TextView secondaryTitle;

    protected LinearLayout titleSplitter;

    protected LinearLayout body;

    protected LinearLayout footBar;

    protected Button singleCancelButton;

    protected LinearLayout footBarLevel2;

    protected Button leftButton;

    protected Button rightButton;

    protected LinearLayout dialogLayout;

    public DialogView(Context context) {
        // Code-created instances pass null attributes to the two-argument constructor, which does
        // the inflation.
        this(context, null);
    }

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        AppLog.debug("DialogView", "-------------->> initView()");
        // Wraps its content and centers children on both axes.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // With this as root the layout is attached as a child and inflate returns this view, so
        // rootView is the DialogView itself and the lookups search the inflated tree.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_base_dialog,
                this);
        // A view id absent from the layout leaves its field null, and the cast fails if the view
        // has another type.
        titleBar = (LinearLayout) rootView.findViewById(R.id.dlg_title_bar);
        mainTitle = (TextView) rootView.findViewById(R.id.dlg_main_title);
        secondaryTitle = (TextView) rootView.findViewById(R.id.dlg_secondry_title);
        titleSplitter = (LinearLayout) rootView.findViewById(R.id.base_dlg_title_splite);
        body = (LinearLayout) rootView.findViewById(R.id.dlg_body);
        footBar = (LinearLayout) rootView.findViewById(R.id.dlg_foot_bar);
        singleCancelButton = (Button) rootView.findViewById(R.id.dlg_foot_bar_single_cancel_btn);
        footBarLevel2 = (LinearLayout) rootView.findViewById(R.id.dlg_foot_bar_level2);
        leftButton = (Button) rootView.findViewById(R.id.dlg_foot_bar_left_btn);
        rightButton = (Button) rootView.findViewById(R.id.dlg_foot_bar_right_btn);
        dialogLayout = (LinearLayout) rootView.findViewById(R.id.dlg_layout);
    }

    public TextView getMainTitle() {
        return mainTitle;
    }

    public LinearLayout getBody() {
        return body;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public Button getSingleCancelButton() {
        return singleCancelButton;
    }

    public LinearLayout getFootBarLevel2() {
        return footBarLevel2;
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.debug("DialogView", "onDetachedFromWindow()");
        super.onDetachedFromWindow();
        // Removing children and nulling the fields releases the inflated view tree; the view is
        // empty if attached again.
        removeAllViews();
        titleBar = null;
        mainTitle = null;
        secondaryTitle = null;
        body = null;
        footBar = null;
        singleCancelButton = null;
        footBarLevel2 = null;
        leftButton = null;
        rightButton = null;
        dialogLayout = null;
    }
}
