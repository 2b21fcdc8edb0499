/*
 * Reports voice recognition sessions to native code: startSession opens one by type and name, the
 * parameterless natives mark recording, online and local recognition and result points, and
 * endSession closes it with parameters, priority, tags and user data. The public endSession
 * flattens its map and tag list into arrays before the native call.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @ingroup log
 *
 *  @{
 */

public class VoiceLogProxy {
  public static void startSession(VoiceSessionType sessionType,
                                  String sessionName) {
    // The type is sent as its ordinal, e.g. Hybrid is 2; a null type is sent as 0, the same as
    // Local.
    startSession((sessionType != null ? sessionType.ordinal() : 0), sessionName);
  }

  private static native void startSession(int sessionType, String sessionName);
  public static native void startOnlineRecognize();
  public static native void endOnlineRecognize();
  public static native void startLocalRecognize();
  public static native void endLocalRecognize();
  public static native void startRecord();
  public static native void endRecord();
  public static native void firstOnlineResult();
  public static native void lastOnlineResult();
  public static native void firstLocalResult();
  public static native void lastLocalResult();

  public static void endSession(String sessionId, String sessionName,
      Map<String, String> localParams, LogPriority priority) {
    endSession(sessionId, sessionName, localParams, priority, null, null);
  }

  public static void endSession(String sessionId, String sessionName,
      Map<String, String> localParams, LogPriority priority,
      List<String> dynamicTags, String userData) {
    String[] keys = null;
    String[] values = null;
    // Unlike OpLogProxy, keys and values are copied as they are, without trimming; a null or empty
    // map leaves both arrays null. count walks both arrays together so each index holds one entry.
    if (localParams != null && !localParams.isEmpty()) {
      Set<Map.Entry<String, String>> entrySet = localParams.entrySet();
      keys = new String[localParams.size()];
      values = new String[localParams.size()];

      int count = 0;
      for (Map.Entry<String, String> entry : entrySet) {
        keys[count] = entry.getKey();
        values[count] = entry.getValue();

        ++count;
      }
    }

    int priorityIndex = LogUtil.priority2Int(priority);

    String tags[] = null;
    if (dynamicTags != null && !dynamicTags.isEmpty()) {
      tags = new String[dynamicTags.size()];
      dynamicTags.toArray(tags);

      Logger.d("BLC-JAVA", "list2Array | " + dynamicTags.toString());
    }
    endSession(sessionId, sessionName, keys, values, priorityIndex, tags, userData);
  }

  private static native void endSession(
          String sessionId, String sessionName, String[] keys,
          String[] values, int priorityIndex, String[] tags, String userData);
}

/// @} log
