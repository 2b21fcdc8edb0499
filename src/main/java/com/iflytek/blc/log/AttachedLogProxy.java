/*
 * Queues attached logs with a title, raw data and priority through native code, turning the
 * priority and an optional tag list into the forms the native call takes.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;

import java.util.List;

/**
 * @ingroup log
 *
 *  @{
 */

public class AttachedLogProxy {
  public static void add(String title, String str, LogPriority priority) {
    // String data is encoded with the platform default charset; a null str throws
    // NullPointerException here.
    add(title, str.getBytes(), priority, null, null);
  }

  public static void add(String title, byte[] data, LogPriority priority) {
    add(title, data, priority, null, null);
  }

  public static void add(String title, byte[] data, LogPriority priority,
                         List<String> dynamicTags, String userData) {
    String tags[] = null;
    if (dynamicTags != null && !dynamicTags.isEmpty()) {
      tags = new String[dynamicTags.size()];
      dynamicTags.toArray(tags);
    }

    nativeAdd(title, data, LogUtil.priority2Int(priority), tags, userData);
  }

  private static native void nativeAdd(
          String title, byte[] data, int priority, String[] tags, String userData);
}

/// @} log
