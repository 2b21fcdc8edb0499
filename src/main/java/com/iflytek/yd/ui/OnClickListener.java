/*
 * Callback interface whose single method receives one int value.
 */
package com.iflytek.yd.ui;

public interface OnClickListener
{
    public abstract void onClick(int i);
}
