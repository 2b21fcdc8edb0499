package com.iflytek.yd.plugin;

/**
 * 
 * 插件资源信息
 */
public interface IPluginResource {
    
    /**
     * 插件文件所在目录
     */
    public String getPluginFilePath();
    
    /**
     * 插件音频资源路径
     */
    public String getPluginAudioPath();
    
    /**
     * 插件图片资源路径
     */
    public String getPluginPicResPath();
    
    /**
     * 插件库文件路径
     */
    public String getPluginLibPath();
    
    /**
     * 插件安装路径
     */
    public String getPluginInstallPath();
}
