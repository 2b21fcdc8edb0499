/*
 * Records operation events through native code in four forms: start, add, add with explicit times,
 * and end. Each public method flattens its optional property map into parallel key and value
 * arrays of trimmed entries, turns a tag list into an array or null, maps the priority through
 * LogUtil and calls the matching native method; the shorter overloads forward with no tags and no
 * user data. endEvent takes no priority, tags or user data.
 */
package com.iflytek.blc.log;

import com.iflytek.blc.util.LogUtil;
import com.iflytek.blc.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @ingroup log
 *
 *  @{
 */

public class OpLogProxy {
  /**
   * Appends each map entry to keys and values in the map's iteration order, so the two lists stay
   * aligned by index; a null or empty map adds nothing. Keys and values pass through
   * StringUtil.trimToEmpty before being added.
   */
  private static void copyEntries(Map<String,String> inputMap,
                                  List<String> keys,
                                  List<String> values) {
    if (inputMap == null || inputMap.isEmpty()) {
      return;
    }

    for (Map.Entry<String,String> entry : inputMap.entrySet()) {
      keys.add(StringUtil.trimToEmpty(entry.getKey()));
      values.add(StringUtil.trimToEmpty(entry.getValue()));
    }
  }

  /**
   * Returns null, not an empty array, for a null or empty list; e.g. an empty list gives null and
   * a list of two tags gives a two-element array.
   */
  private static String[] toStringArray(List<String> dynamicTags) {
    String tags[] = null;
    if (dynamicTags != null && !dynamicTags.isEmpty()) {
      tags = new String[dynamicTags.size()];
      dynamicTags.toArray(tags);
    }
    return tags;
  }

  public static void startEvent(String eventId, LogPriority priority) {
    // toStringArray(null) always yields null, so this sends no tags.
    nativeStartEvent(eventId,
                     LogUtil.priority2Int(priority),
                     toStringArray(null),
                     null);
  }

  public static void startEvent(String eventId, LogPriority priority,
                                List<String> dynamicTags, String userData) {
    nativeStartEvent(eventId,
                     LogUtil.priority2Int(priority),
                     toStringArray(dynamicTags),
                     userData);
  }

  public static void addEvent(String eventId, String eventName,
      String eventLabel, Map<String,String> localPropertyMap,
      LogPriority priority) {
    addEvent(eventId,
             eventName,
             eventLabel,
             localPropertyMap,
             priority, null, null);
  }

  public static void addEvent(String eventId, String eventName,
      String eventLabel, Map<String,String> localPropertyMap,
      LogPriority priority, List<String> dynamicTags, String userData) {
    List<String> localPropertyKey = new ArrayList<String>();
    List<String> localPropertyValue = new ArrayList<String>();
    copyEntries(localPropertyMap, localPropertyKey, localPropertyValue);

    String keys[] = null;
    String values[] = null;
    // Property arrays stay null when the map is null or empty, so native code gets null in both
    // cases; otherwise keys[i] and values[i] come from the same entry.
    if (!localPropertyKey.isEmpty()) {
      keys = new String[localPropertyKey.size()];
      values = new String[localPropertyKey.size()];

      localPropertyKey.toArray(keys);
      localPropertyValue.toArray(values);
    }

    nativeAddEvent(eventId, eventName, eventLabel,
                   keys, values, LogUtil.priority2Int(priority),
                   toStringArray(dynamicTags), userData);
  }

  public static void addEventWithTime(String eventId,
                                      long startTime, long endTime,
                                      String eventName, String eventLabel,
                                      Map<String,String> localPropertyMap,
                                      LogPriority priority) {
    addEventWithTime(eventId, startTime, endTime,
                     eventName, eventLabel,
                     localPropertyMap, priority, null, null);
  }

  public static void addEventWithTime(String eventId,
                                      long startTime, long endTime,
                                      String eventName, String eventLabel,
                                      Map<String,String> localPropertyMap,
                                      LogPriority priority,
                                      List<String> dynamicTags, String userData) {
    // A SimpleDateFormat is built on each call, so no formatter instance is shared between
    // threads. startTime and endTime are epoch milliseconds rendered in the default time zone,
    // e.g. 0 gives 1970-01-01 00:00:00 under UTC; the 24-hour HH pattern writes an afternoon hour
    // as 15, not 3.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String startTimeString = format.format(new Date(startTime));
    String endTimeString = format.format(new Date(endTime));

    String keys[] = null;
    String values[] = null;

    List<String> localPropertyKey = new ArrayList<String>();
    List<String> localPropertyValue = new ArrayList<String>();
    copyEntries(localPropertyMap, localPropertyKey, localPropertyValue);

    if (!localPropertyKey.isEmpty()) {
      keys = new String[localPropertyKey.size()];
      values = new String[localPropertyKey.size()];

      localPropertyKey.toArray(keys);
      localPropertyValue.toArray(values);
    }

    nativeAddEventWithTime(eventId,
                           startTimeString, endTimeString,
                           eventName, eventLabel,
                           keys, values, LogUtil.priority2Int(priority),
                           toStringArray(dynamicTags), userData);
  }

  /**
   * Ends an event with trimmed properties only; unlike the other calls it passes no priority, tags
   * or user data to native code.
   */
  public static void endEvent(String eventId, String eventName,
      String eventLabel, Map<String,String> localPropertyMap) {
    List<String> localPropertyKey = new ArrayList<String>();
    List<String> localPropertyValue = new ArrayList<String>();
    copyEntries(localPropertyMap, localPropertyKey, localPropertyValue);

    String keys[] = null;
    String values[] = null;
    if (!localPropertyKey.isEmpty()) {
      keys = new String[localPropertyKey.size()];
      values = new String[localPropertyKey.size()];

      localPropertyKey.toArray(keys);
      localPropertyValue.toArray(values);
    }

    nativeEndEvent(eventId, eventName, eventLabel, keys, values);
  }

  /**
   * In every call from this class, keys and values are either both null or both arrays of the same
   * length.
   */
  private static native void nativeStartEvent(String eventId, int priority, String[] tags, String userData);
  private static native void nativeAddEvent(String eventId, String eventName,
                                            String eventLabel, String[] keys,
                                            String[] values, int priority, String[] tags, String userData);
  private static native void nativeAddEventWithTime(String eventId,
                                                    String startTime, String endTime,
                                                    String eventName, String eventLabel,
                                                    String[] keys, String[] values,
                                                    int priority, String[] tags, String userData);
  private static native void nativeEndEvent(String eventId,
      String eventName, String eventLabel, String[] keys, String[] values);
}

/// @} log
