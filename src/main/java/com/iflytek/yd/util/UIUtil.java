/*
 * Static UI helpers that convert dip to pixels with the screen density and ask the input method to
 * show the soft keyboard for a view.
 */
package com.iflytek.yd.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面工具类
 */
public class UIUtil {

	/**
	 * dip转换为像素
	 */
	public static int dip2px(Context context, double dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds half up. For example, 3 dip at density 1.5 gives 4.5
		// + 0.5 = 5.0, which is 5 px.
		return (int) (dip * density + 0.5);
	}

	/**
	 * 弹出软键盘
	 */
	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
