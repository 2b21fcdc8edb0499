/*
 * Carries the role filters and extra settings for one push request: a caller supplies allow and
 * forbid role ID lists plus a key-value map, and getAllowIdParam turns the allow list into one
 * comma-separated string. The lists and map are kept as the references passed in, with no copy or
 * null check. Apart from their getters, nothing here reads forbidIds or extraInfo.
 */
package com.iflytek.blc.push.entity;

import java.util.List;
import java.util.Map;

/**
 * 推送参数，包含允许和禁止的角色ID列表以及自定义扩展参数
 * 
 */
public class BlcPushParam {

    /**
     * 该设备所有允许的角色ID
     */
    private List<String> allowIds;

    /**
     * 自定义扩展设置
     */
    private Map<String, String> extraInfo;

    /**
     * 该设备所有禁止的角色ID
     */
    private List<String> forbidIds;

    /**
     * 构造函数，传入属性
     * 
     * @param allowIds
     *            允许角色ID列表
     * 
     * @param forbidIds
     *            禁止角色ID列表
     * @param extraInfo
     *            扩展参数
     */
    public BlcPushParam(List<String> allowIds, List<String> forbidIds, Map<String, String> extraInfo) {
        super();
        this.allowIds = allowIds;
        this.forbidIds = forbidIds;
        this.extraInfo = extraInfo;
    }

    /**
     * 获取允许ID的参数的字符串形式，用”,”分隔
     * 
     * @return 允许ID列表所对应的字符串，列表为空时返回null
     */
    public String getAllowIdParam() {
        // Stays null unless the list has at least one entry, so callers can tell an absent filter
        // from a present one.
        String param = null;
        if (allowIds != null && !allowIds.isEmpty()) {
            StringBuilder sBuilder = new StringBuilder();
            for (String token : allowIds) {
                sBuilder.append(token);
                sBuilder.append(",");
            }
            // Each ID is followed by a comma, so the last one is dropped; for ["a","b"] the
            // builder holds "a,b," and this yields "a,b".
            sBuilder.deleteCharAt(sBuilder.length() - 1);
            param = sBuilder.toString();
        }
        return param;
    }

    /**
     * 获取该设备所有允许关注角色的ID列表
     * 
     * @return 设备所有的允许关注角色ID列表
     */
    public List<String> getAllowIds() {
        return allowIds;
    }

    /**
     * 获取自定义扩展参数KEY-VALUE对值
     * 
     * @return 自定义扩展参数
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取该设备所有禁止关注角色的ID列表
     * 
     * @return 设备所有的禁止关注角色ID列表
     */
    public List<String> getForbidIds() {
        return forbidIds;
    }
}
