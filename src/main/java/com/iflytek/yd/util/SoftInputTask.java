/*
 * Wraps a context and a view in a TimerTask, so a Timer can call UIUtil.showSoftInput for that
 * view later, on the timer's thread.
 */
package com.iflytek.yd.util;

import android.content.Context;
import android.view.View;

import java.util.TimerTask;

final class SoftInputTask extends TimerTask {
	final Context context;
	final View view;

	SoftInputTask (Context context, View view) {
	    this.context = context;
	    this.view = view;
	}

	@Override
	public final void run () {
	    UIUtil.showSoftInput(this.context, this.view);
	}
}
