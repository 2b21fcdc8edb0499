package com.iflytek.blc.feedback;

/**
 * @ingroup feedback
 *
 *  @{
 */

public interface FeedbackObserver {

  /**
   * 反馈成功信息
   * @param faultcode 错误码
   * @param faultstring 错误信息
   */
  public void OnFeedbackSuccess(String faultcode, String faultstring);

  /**
   * 反馈失败信息
   * @param faultcode 错误码
   * @param faultstring 错误信息
   */
  public void OnFeedbackFailure(String faultcode, String faultstring);
}

/// @} feedback
