/*
 * Increases a named statistics counter by count in native code, with the priority mapped through
 * LogUtil and no tags or user data.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;

/**
 * @ingroup log
 *
 *  @{
 */

public class StatLogProxy {
  public static void increase(String id, int count, LogPriority priority) {
    nativeIncrease(id, count, LogUtil.priority2Int(priority), null, null);
  }

  private static native void nativeIncrease(
          String id, int count, int priority, String[] tags, String userData);
}

/// @} log
