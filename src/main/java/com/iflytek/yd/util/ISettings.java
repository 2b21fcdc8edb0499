package com.iflytek.yd.util;

/**
 * 插件设置接口，由 IPluginContext.getSettings(packageName) 返回
 */
public interface ISettings {
}
