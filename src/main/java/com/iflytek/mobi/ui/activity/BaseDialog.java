/*
 * Abstract dialog-style activity: after BaseActivity setup it removes the title, gives the window
 * a transparent background and RGBA_8888 format, creates a DialogView, then calls the subclass's
 * initView and then initData.
 */
package com.iflytek.mobi.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.mobi.ui.view.DialogView;
import com.iflytek.pth.R;

import unnamed.AppLog;

public abstract class BaseDialog extends BaseActivity implements View.OnClickListener {
    public DialogView dialogView;

    private boolean dialogEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug("BaseDialog", "------------->> onCreate()");
		if (isDialogEnabled()) {
		    // Window features must be requested before any content is set, so this precedes
		    // initView.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparency)); // 透明背景
		    getWindow().setFormat(PixelFormat.RGBA_8888);// 带透明
		    dialogView = new DialogView(this);
		    initView();
		    initData();
		}
    }

    final protected boolean isDialogEnabled() {
		return dialogEnabled;
    }

	protected abstract void initView();
	protected abstract void initData();

}
