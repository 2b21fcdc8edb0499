/*
 * Contract for logging either free text or a structured operation record.
 */
package com.iflytek.yd.business;

import java.util.Map;

public abstract interface IOperationLog
{
  public abstract void appendCpaLog(String log);

  public abstract void appendOpLog(String opCode, long startTime, String result, Map detail);
}
