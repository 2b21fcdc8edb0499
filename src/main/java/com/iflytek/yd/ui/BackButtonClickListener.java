/*
 * Opens the fragment's back arrow through a click listener that drops repeat clicks and then calls
 * the fragment's back-button handler.
 */
package com.iflytek.yd.ui;

import android.view.View;

final class BackButtonClickListener
    implements View.OnClickListener
{

    final BaseFragment fragment;
    private long lastClickTime;

    BackButtonClickListener(BaseFragment basefragment)
    {
        fragment = basefragment;
        lastClickTime = 0L;
    }

    @Override
    public final void onClick(View view)
    {
        long now = System.currentTimeMillis();
        // 1秒内的重复点击被忽略；系统时间回拨时重置
        if (now - lastClickTime < 0L)
        {
            lastClickTime = 0L;
        } else
        if (now - lastClickTime < 1000L)
        {
            return;
        }
        // The stamp is taken only for clicks that pass: with the last click at 4500 ms, a click at
        // 5200 ms is dropped and the stamp stays 4500.
        lastClickTime = System.currentTimeMillis();
        fragment.onClickBackButton(view);
    }
}
