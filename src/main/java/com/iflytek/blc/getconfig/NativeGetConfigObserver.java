package com.iflytek.blc.getconfig;

/**
 * This is the callback native code calls. values is raw JSON, which GetConfigProxy parses before
 * handing it on.
 */
public interface NativeGetConfigObserver {

  /**
   * 获取配置信息
   *
   * @param faultcode   错误码
   * @param faultstring 错误信息
   * @param values      返回配置信息（json字符串）
   */
  public void OnGetConfigUpdated(
      String faultcode, String faultstring, String values);

  /**
   * 获取配置信息出错
   *
   * @param faultcode   错误码
   * @param faultstring 错误信息
   */
  public void onGetConfigFailure(String faultcode, String faultstring);
}
