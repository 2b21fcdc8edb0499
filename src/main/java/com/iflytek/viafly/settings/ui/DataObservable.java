/*
 * Makes Observable's protected setChanged public, so code outside a subclass can flag a change
 * before calling notifyObservers.
 */
package com.iflytek.viafly.settings.ui;

import java.util.Observable;

/**
 * 可监听对象 ，用于监听数据的变化
 */
public class DataObservable extends Observable
{

    @Override
    public void setChanged()
    {
        super.setChanged();
    }
}
