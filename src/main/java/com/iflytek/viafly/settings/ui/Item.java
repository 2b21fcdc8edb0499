package com.iflytek.viafly.settings.ui;

/**
 * 适配表数据接口类
 */
public interface Item
{

}
