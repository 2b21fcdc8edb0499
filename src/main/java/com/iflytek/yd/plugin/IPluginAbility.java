/*
 * One ability a plugin exposes, entered with an Android Context.
 */
package com.iflytek.yd.plugin;

import android.content.Context;

/**
 * 定义插件的能力
 */
public interface IPluginAbility {
    public void enterPlugin(Context context);
}
