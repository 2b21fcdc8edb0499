/*
 * Launch entry points: show a BaseFragment in home or as a dialog, or show an adaptation dialog
 * with a click callback.
 */
package com.iflytek.yd.ui;

import android.content.Context;

public interface ILauncher
{
    public abstract void showAdaptationDialog(Context context, String s, OnClickListener onclicklistener);

    public abstract void showInHome(Context context, BaseFragment basefragment);

    public abstract void startDialog(Context context, BaseFragment basefragment);
}
