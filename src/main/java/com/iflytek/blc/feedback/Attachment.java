/*
 * Holds one feedback attachment as a content type string plus raw bytes; string content is turned
 * into bytes with the platform default charset, while byte arrays are stored as the given
 * reference.
 */
package com.iflytek.blc.feedback;

/**
 * @ingroup feedback
 *
 *  @{
 */

// 附件类
public class Attachment {
  private String contentType;
  private byte[] content;

  public Attachment() {}

  public Attachment(String contentType, String contentStr) {
    this.contentType = contentType;
    this.content = contentStr.getBytes();
  }

  public Attachment(String contentType, byte[] contentBuffer) {
    this.contentType = contentType;
    this.content = contentBuffer;
  }

  public byte[] getContent() {
    return content;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContent(String contentStr) {
    if (contentStr == null) {
      content = null;
    } else {
      content = contentStr.getBytes();
    }
  }

  /**
   * Keeps the caller's array itself, so later writes to that array change this attachment's
   * content.
   */
  public void setContent(byte[] contentBuffer) {
    content = contentBuffer;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }
}

/// @} feedback
