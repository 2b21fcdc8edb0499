/*
 * Adapter over XBasePreference items that passes its constructor arguments unchanged to
 * ItemAdapter.
 */
package com.iflytek.viafly.settings.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.viafly.settings.custompreferences.XBasePreference;

import java.util.List;

public class XListAdapter extends ItemAdapter<XBasePreference>{
    public XListAdapter(Context context, List<XBasePreference> itemList, int dirtnum) {
        super(context, itemList, dirtnum);
    }

    /**
     * Each row is whatever view the preference at that position returns. convertView and parent
     * are ignored, so this adapter never reuses row views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return get(position).getView();
    }
}
