/*
 * Plain ListView subclass with no skin handling beyond the base constructor.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.widget.ListView;

public class XListView extends ListView {

	public XListView(Context context) {
		super(context);
	}
}
