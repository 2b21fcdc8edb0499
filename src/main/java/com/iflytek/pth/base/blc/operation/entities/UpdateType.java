package com.iflytek.pth.base.blc.operation.entities;

/**
 * 升级类型
 *
 */
public enum UpdateType
{
    /**
     * 不升级
     */
    NoNeed,

    /**
     * 推荐升级
     */
    Recommend,

    /**
     * 强制升级
     */
    Force
}
