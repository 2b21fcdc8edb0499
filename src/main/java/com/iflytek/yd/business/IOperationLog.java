package com.iflytek.yd.business;

import java.util.Map;

public abstract interface IOperationLog
{
  public abstract void appendCpaLog(String paramString);

  public abstract void appendOpLog(String paramString1, long paramLong, String paramString2, Map paramMap);
}
