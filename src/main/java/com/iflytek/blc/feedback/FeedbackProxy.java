/*
 * Starts and cancels one feedback submission through native code, keeping the handle of the latest
 * request in a static field that start and cancel share.
 */
package com.iflytek.blc.feedback;

/**
 * @ingroup feedback
 *
 *  @{
 */

public class FeedbackProxy {
  /**
   * 开始反馈，会先取消尚未结束的反馈请求
   *
   * @param observer      反馈回调监听对象
   * @param type          反馈类型，为空时按OTHER处理
   * @param contact       联系方式
   * @param content       反馈内容
   * @param attachment    附件
   * @return 当前会话句柄（用于取消本次反馈）
   */
  public static int start(FeedbackObserver observer, FeedbackType type, String contact,
                          String content, Attachment[] attachment) {
    if (requestHandle != 0) {
      nativeCancel(requestHandle);
      requestHandle = 0;
    }
    // The type travels as its ordinal in text, e.g. SUGGESTION becomes "3"; a null type is sent as
    // "4", the ordinal of OTHER.
    String typeStr = (type != null ? String.valueOf(type.ordinal()) : "4");
    requestHandle = nativeStart(observer, typeStr, contact, content, attachment);
    return requestHandle;
  }

  /**
   * 取消当前反馈请求
   */
  public static void cancel() {
    if (requestHandle != 0) {
      nativeCancel(requestHandle);
      requestHandle = 0;
    }
  }

  /**
   * Zero means no request is outstanding; start stores whatever nativeStart returns, so a zero
   * result leaves cancel nothing to cancel.
   */
  private static int requestHandle = 0;
  private static native int nativeStart(FeedbackObserver observer, String type, String contact,
                                        String content, Attachment[] attachment);
  private static native void nativeCancel(int requestHandle);
}

/// @} feedback
