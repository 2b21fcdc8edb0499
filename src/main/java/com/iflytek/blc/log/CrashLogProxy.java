/*
 * Records crash messages through native code; name, reason and analyses pass through
 * StringUtil.trimToNull, priority becomes an int through LogUtil, and a dynamic tag list becomes
 * an array.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.StringUtil;

import java.util.List;

/**
 * @ingroup log
 *
 *  @{
 */

public class CrashLogProxy {
  public static void addCrashMsg(String feature, String name, String reason,
                                 String analyses, LogPriority priority) {
    addCrashMsg(feature,
                StringUtil.trimToNull(name),
                StringUtil.trimToNull(reason),
                StringUtil.trimToNull(analyses),
                priority, null, null);
  }

  public static void addCrashMsg(String feature, String name, String reason,
                                 String analyses, LogPriority priority,
                                 List<String> dynamicTags, String userData) {
    // A null or empty tag list is sent as null rather than as an empty array, so native code sees
    // the same value in both cases.
    String tags[] = null;
    if (dynamicTags != null && !dynamicTags.isEmpty()) {
      tags = new String[dynamicTags.size()];
      dynamicTags.toArray(tags);
    }
    // feature is passed unchanged; only the three text fields are trimmed.
    nativeAddCrashMsg(feature,
                      StringUtil.trimToNull(name),
                      StringUtil.trimToNull(reason),
                      StringUtil.trimToNull(analyses),
                      LogUtil.priority2Int(priority),
                      tags, userData);
  }

  private static native void nativeAddCrashMsg(
          String feature, String name, String reason, String analyses,
          int priority, String[] tags, String userData);
}

/// @} log
