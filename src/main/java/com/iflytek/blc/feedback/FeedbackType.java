package com.iflytek.blc.feedback;

/**
 * @ingroup feedback
 *
 *  @{
 */

// 反馈类型
public enum FeedbackType {
  /**
   * Ordinals are sent as the feedback type, so never reorder these. Add new types at the end.
   */
  ORDER, // 查单类，0
  NETBUG, // 网络，1
  PRODUCTBUG, // 产品缺陷，2
  SUGGESTION, // 产品建议，3
  OTHER, // 其它，4
  VOICEBUG // 语音识别不准，5
}

/// @} feedback
