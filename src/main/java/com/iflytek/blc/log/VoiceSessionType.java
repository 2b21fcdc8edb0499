package com.iflytek.blc.log;

/**
 * @ingroup log
 *
 *  @{
 */

public enum VoiceSessionType {
  /**
   * Ordinals are sent as the session type, so the order is fixed. Local, at 0, is also the default
   * for null.
   */
  Local, Online, Hybrid
}

/// @} log
