package com.iflytek.blc.anon;

/**
 * 匿名登录接口
 *
 * 文件名：AnonloginObserver.java
 *
 */
public interface AnonloginObserver {
  /**
   * 匿名登录成功回调接口
   * 
   * @param userId
   * @param token
   * @param extra
   */
  void onAnonloginSuccess(String userId, String token, String extra);

  /**
   * 匿名登录失败回调接口
   * 
   * @param errorCode
   *          错误码
   * @param errorDetails
   *          错误详情
   */
  void onAnonloginFailed(String errorCode, String errorDetails);
}
