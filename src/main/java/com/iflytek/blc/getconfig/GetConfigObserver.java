package com.iflytek.blc.getconfig;

import java.util.List;
import java.util.Map;

/**
 * @ingroup getconfig
 *
 *  @{
 */

public interface GetConfigObserver {

  /**
   * 获取配置信息
   *
   * @param faultcode   错误码
   * @param faultstring 错误信息
   * @param configs     返回配置列表
   */
  public void OnGetConfigUpdated(
      String faultcode, String faultstring, List<Map<String, String>> configs);

  /**
   * 获取配置信息出错
   *
   * @param faultcode   错误码
   * @param faultstring 错误信息
   */
  public void onGetConfigFailure(String faultcode, String faultstring);
}

/// @} getconfig
