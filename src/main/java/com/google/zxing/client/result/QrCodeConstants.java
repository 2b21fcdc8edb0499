/*
 * Defines the tag words the QR parser looks for and the two category labels. Each field of a QR
 * payload begins with one of these tags, and the type tag must open the text.
 */
package com.google.zxing.client.result;

public class QrCodeConstants {

  /**
   * 表情
   */
  public   static final String INPUTMETHOD_EXPRESSION = "示例键盘表情";
  /**
   * 皮肤
   */
  public   static final String INPUTMETHOD_SKIN = "示例键盘皮肤";
  /**
   * 名称标签
   */
  public   static final String NAME_TAG = "名称";
  /**
   * 类型标签
   */
  public   static final String TYPE_TAG = "类型";
  /**
   * 编号标签
   */
  public   static final String ID_TAG = "编号";
  /**
   * 参数标签
   */
  public   static final String PARAM_TAG = "参数";
  /**
   * 描述标签
   */
  public   static final String DES_TAG = "描述";
  /**
   * 作者标签
   */
  public   static final String AUTHOR_TAG = "作者";
}
