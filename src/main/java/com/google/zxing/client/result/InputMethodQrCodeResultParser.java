/*
 * Recognizes the custom QR text format and turns it into an InputMethodQrCodeParsedResult,
 * returning null for any other text. The text must start with the type tag and contain all five
 * other tags; each field is then the text after its first tag up to the next newline, read with
 * zxing's prefixed-field matcher. The last step searches the description for "http" to build the
 * open address. Fields are written to instance state on every call, so each parse overwrites the
 * previous values.
 */
package com.google.zxing.client.result;

import android.text.TextUtils;

import com.google.zxing.Result;

public class InputMethodQrCodeResultParser extends ResultParser {

  private String mTypeName;
  private String mName;
  private String mAuthor;
  private String mNumber;
  private String mParams;
  private String mDes;
  private String mOpenUrl;

  @Override
  public InputMethodQrCodeParsedResult parse(Result result) {
    String rawText = getMassagedText(result);
    // 处理自定义格式的二维码数据，需包含全部标签
    InputMethodQrCodeParsedResult parsedResult = null;
    // The type tag must start the text, while the other tags may appear anywhere; if any is
    // absent, null is returned so other parsers can handle the text.
    if (rawText.startsWith(QrCodeConstants.TYPE_TAG)
        && rawText.contains(QrCodeConstants.NAME_TAG)
        && rawText.contains(QrCodeConstants.AUTHOR_TAG)
        && rawText.contains(QrCodeConstants.ID_TAG)
        && rawText.contains(QrCodeConstants.PARAM_TAG)
        && rawText.contains(QrCodeConstants.DES_TAG)) {

      // 类型
      mTypeName = matchField(QrCodeConstants.TYPE_TAG, rawText, '\n', false);
      // 名称
      mName = matchField(QrCodeConstants.NAME_TAG, rawText, '\n', false);
      // 作者
      mAuthor = matchField(QrCodeConstants.AUTHOR_TAG, rawText, '\n', false);
      // 编号
      mNumber = matchField(QrCodeConstants.ID_TAG, rawText, '\n', false);
      // 参数
      mParams = matchField(QrCodeConstants.PARAM_TAG, rawText, '\n', false);
      // 描述
      mDes = matchField(QrCodeConstants.DES_TAG, rawText, '\n', false);
      mOpenUrl = null;
      if (!TextUtils.isEmpty(mDes)) {
        String url = matchField("http", mDes + '\n', '\n', true);
        mOpenUrl = url == null ? null : "http" + url;
      }
      parsedResult = new InputMethodQrCodeParsedResult(mTypeName, mName,
          mAuthor, mNumber, mParams, mDes, mOpenUrl);
    }
    return parsedResult;
  }

  /**
   * 取 prefix 之后到 endChar 为止的字段，同 zxing 的 matchSinglePrefixedField
   */
  static String matchField(String prefix, String rawText, char endChar, boolean trim) {
    return matchSinglePrefixedField(prefix, rawText, endChar, trim);
  }

}
