package com.iflytek.mobi.ui.activity;

/**
 * 说明：强制关闭事件
 */
public class ForceCloseEvent {

    /**
     * 说明：退出客户端的原因
     */
    public enum CloseReason {
        /** 检查更新 **/
        VERSION_CHECK
    }

}
