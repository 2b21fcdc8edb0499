package com.iflytek.blc.anon;

/**
 * 匿名登录代理类
 *
 * 文件名：AnonloginProxy.java
 *
 */
public class AnonloginProxy {
  /**
   * 匿名登录接口
   * 
   * @param observer
   *          回调监听
   * @return 返回值
   */
  public static native int start(AnonloginObserver observer);
}
