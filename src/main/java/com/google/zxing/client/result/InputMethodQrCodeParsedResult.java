/*
 * Holds the fields read from a custom QR text format (type, name, author, number, params,
 * description and a web address found in the description) as a zxing ParsedResult. The parser in
 * the same package fills every field through the package-private constructor, and public setters
 * let callers change them afterwards. Because zxing's result-type enum has no member for this
 * format, the result reports itself as plain TEXT through the nested alias class. getDisplayResult
 * shows only the name and author, each as a tag, a colon and the stored value.
 */
package com.google.zxing.client.result;

public class InputMethodQrCodeParsedResult
extends ParsedResult { 
  /**
   * 类型标签
   */
  private String mTypeName;
  /**
   * 名称标签
   */
  private String mName;
  /**
   * 作者标签
   */
  private String mAuthor;
  /** 
   * 编号标签
   */
  private String mNumber;
  /**
   * 参数标签
   */
  private String mParams;
  /**
   * 描述标签
   */
  private String mDes;
  /**
   * 描述中的打开地址
   */
  private String mOpenUrl;
  /**
   * 冒号
   */
  private static final String LINE_COLON = ":";

  /**
   * zxing 的 ParsedResultType 不能增加成员：主题和表情的结果按文本类型处理
   */
  private static final class ParsedResultType {
    /**
     * Inside this class the simple name ParsedResultType means this nested class, not zxing's
     * enum, so the constructor's super call reads this alias, which equals TEXT.
     */
    static final com.google.zxing.client.result.ParsedResultType THEMEANDEXPRESSION =
        com.google.zxing.client.result.ParsedResultType.TEXT;
  }

  InputMethodQrCodeParsedResult(String typeName, String name, 
      String author, String number, String params, String des,
      String openUrl) {
    super(ParsedResultType.THEMEANDEXPRESSION);
    mTypeName = typeName;
    mName = name;
    mAuthor = author;
    mNumber = number;
    mParams = params;
    mDes = des;
    mOpenUrl = openUrl;
  }

  public String getTypeName() {
    return mTypeName;
  }

  public void setTypeName(String typeName) {
    this.mTypeName = typeName;
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public String getAuthor() {
    return mAuthor;
  }

  public void setAuthor(String author) {
    this.mAuthor = author;
  }

  public String getNumber() {
    return mNumber;
  }

  public void setNumber(String number) {
    this.mNumber = number;
  }

  public String getParams() {
    return mParams;
  }

  public void setParams(String params) {
    this.mParams = params;
  }

  public String getDes() {
    return mDes;
  }

  public void setDes(String des) {
    this.mDes = des;
  }

  public String getOpenUrl() {
    return mOpenUrl;
  }

  public void setOpenUrl(String openUrl) {
    this.mOpenUrl = openUrl;
  }

  @Override
  public String getDisplayResult() {

    StringBuilder result = new StringBuilder(30);
    // maybeAppend adds a newline before each non-empty value once the builder holds text, so a
    // name "A" and author "B" give "名称:A" and "作者:B" on two lines; the tag prefix keeps each
    // string non-empty, so both lines always appear.
    maybeAppend(QrCodeConstants.NAME_TAG + LINE_COLON + mName, result);
    maybeAppend(QrCodeConstants.AUTHOR_TAG + LINE_COLON + mAuthor, result);
    return result.toString();
  }
}
