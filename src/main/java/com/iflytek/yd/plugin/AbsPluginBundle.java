/*
 * Base for plugin bundles that stores a plugin's resource info, context and integer state behind
 * final accessors, leaving subclasses only the IPluginBundle lifecycle callbacks. The getters
 * return null until init supplies values, and the state stays 0 until setPluginState changes it.
 */
package com.iflytek.yd.plugin;

/**
 * 
 * 插件管理，插件包管理
 */
public abstract class AbsPluginBundle implements IPluginBundle {
    
    private IPluginResource mPluginData;

    private IPluginContext  mPluginContext;
    
    /**
     * 插件内部状态
     */
    private int             mPluginState = 0;
    
    @Override
    public final IPluginContext getPluginContext() {
        return mPluginContext;
    }
    
    @Override
    public final IPluginResource getPluginResource() {
        return mPluginData;
    }
    
    @Override
    public final int getPluginState() {
        return mPluginState;
    }
    
    /**
     * 插件初始化
     * 
     * @param pluginData 插件资源信息
     * @param pluginContext 插件context
     */
    public final void init(IPluginResource pluginData, IPluginContext pluginContext) {
        // A null argument is skipped rather than stored, so a later init can replace one part
        // while keeping the other.
        if (null != pluginData) {
            mPluginData = pluginData;
        }
        if (null != pluginContext) {
            mPluginContext = pluginContext;
        }
    }
    
    /**
     * 设置插件状态
     * 
     * @param nState 插件状态
     */
    public final void setPluginState(int nState) {
        // Any int is accepted; no range or transition is checked.
        mPluginState = nState;
    }
    
}
