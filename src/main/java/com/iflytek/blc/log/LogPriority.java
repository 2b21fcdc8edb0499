package com.iflytek.blc.log;

/**
 * @ingroup log
 *
 *  @{
 */

public enum LogPriority {
  /**
   * LogUtil.priority2Int maps these to the int priority that native code expects.
   */
  Low, Middle, High, RealTime
}

/// @} log
