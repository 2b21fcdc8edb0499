/*
 * Fetches configuration from native code and adapts its callback: native code reports results as a
 * JSON string through an anonymous NativeGetConfigObserver, which logs them, parses them with
 * JsonUtil into a list of string maps and forwards them to the caller's GetConfigObserver. One
 * static handle tracks the latest request, so start cancels any outstanding one and cancel clears
 * it. The other static natives read device and user identifiers.
 */
package com.iflytek.blc.getconfig;

import com.iflytek.blc.util.JsonUtil;
import com.iflytek.blc.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * @ingroup getconfig
 *
 *  @{
 */

public class GetConfigProxy {
  /**
   * 开始获取配置，会先取消尚未结束的请求。
   * 结果通过监听器进行回调，原始结果为json格式，回调前解析为配置列表
   *
   * @param configType   配置类型
   * @param  observer    配置回调监听对象
   * @return 当前会话的句柄
   */
  public static int start(final String appkey, String configType, final GetConfigObserver observer) {
    if (requestHandle != 0) {
      nativeCancel(requestHandle);
      requestHandle = 0;
    }
    requestHandle = nativeStart(appkey, configType, new NativeGetConfigObserver() {
      public void OnGetConfigUpdated(
          final String faultcode, final String faultstring, final String values) {
        Logger.d("GetConfigProxy", "OnGetConfigUpdated | code = " + faultcode
                + ", info = " + faultstring + ", values = " + values);

        // With a null observer the result is only logged and the JSON is never parsed.
        if (observer != null) {
          List<Map<String, String>> configs = JsonUtil.getList4Json(values);
          observer.OnGetConfigUpdated(faultcode, faultstring, configs);
        }
      }

      public void onGetConfigFailure(String faultcode, String faultstring) {
        if (observer != null) {
          observer.onGetConfigFailure(faultcode, faultstring);
        }
      }
    });

    return requestHandle;
  }

  /**
   * 取消当前请求
   */
  public static void cancel() {
    if (requestHandle != 0) {
      nativeCancel(requestHandle);
      requestHandle = 0;
    }
  }

  public static native String getImei();

  public static native String getUserId();

  public static native String getAid();

  public static native String getSid();

  public static native String getUid();

  public static native String getUserAgent();

  public static native String getAccessPoint();

  public static native String getDownfrom();

  /**
   * Zero marks no outstanding request; start and cancel share this field.
   */
  private static int requestHandle = 0;

  private static native int nativeStart(
      String appkey, String configType, NativeGetConfigObserver observer);

  private static native void nativeCancel(int requestHandle);
}

/// @} getconfig
