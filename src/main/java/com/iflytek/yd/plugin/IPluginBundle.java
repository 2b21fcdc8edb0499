/*
 * Plugin lifecycle contract: accessors for resource, context and state, plus install, uninstall,
 * start and stop callbacks.
 */
package com.iflytek.yd.plugin;

/**
 * 
 * 插件包，统一插件管理，插件基本功能、生命周期
 */
public interface IPluginBundle {

    public IPluginResource getPluginResource();
    
    public IPluginContext getPluginContext();
    
    public int getPluginState();
    
    public void onPluginInstall();
    
    public void onPluginUnInstall();
    
    public void onPluginStart();
    
    public void onPluginStop();
}
