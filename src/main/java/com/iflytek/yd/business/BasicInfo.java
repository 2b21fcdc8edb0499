/*
 * Mutable holder for an operation's outcome: a success flag and a description, each read and
 * written directly.
 */
package com.iflytek.yd.business;

public class BasicInfo
  implements OperationInfo
{
  protected String mDesc;
  /**
   * Stays false until setSuccessful(true) is called.
   */
  protected boolean mSuccessful;

  public String getDesc()
  {
    return this.mDesc;
  }

  public boolean isSuccessful()
  {
    return this.mSuccessful;
  }

  public void setDesc(String desc)
  {
    this.mDesc = desc;
  }

  public void setSuccessful(boolean successful)
  {
    this.mSuccessful = successful;
  }
}
