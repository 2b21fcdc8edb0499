/*
 * Plain ProgressBar subclass with no skin handling beyond the base constructor.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.widget.ProgressBar;

public class XProgressBar extends ProgressBar {

	public XProgressBar(Context context) {
		super(context);
	}
}
