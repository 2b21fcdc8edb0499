/*
 * Wraps the native Blc library as instance methods: creating a JniBlc loads the library, and the
 * other methods pass settings, providers, upload limits and lifecycle calls straight to native
 * code or read identifiers back from it.
 */
package com.iflytek.blc.jni;

import android.util.Log;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.core.PlatformInfoProvider;

/**
 * @ingroup jni
 *
 *  @{
 */

public class JniBlc {
  /**
   * Each construction calls System.loadLibrary again; the JVM ignores a repeat load of a library
   * already loaded by the same class loader.
   */
  public JniBlc() {
    try {
      System.loadLibrary("Blc");
    } catch (UnsatisfiedLinkError e) {
      // The failure is logged at debug level and rethrown, so a missing or unloadable library
      // still stops construction.
      Log.d("JniBlc", "JniBlc | error", e);
      throw e;
    }
  }

  public native void initializeByContent(String appConfig, String dataFilePath);

  public native void setNetworkStateProvider(NetworkStateProvider provider);

  public native void setPlatformInfoProvider(PlatformInfoProvider provider);

  public native void setDebugable(boolean debugable);

  public native void destroy();

  public native void enterForeground();

  public native void setLanguage(String language);

  public native void setSendTimeout(int timeout);

  public native void setRecvTimeout(int timeout);

  public native void setConnTimeout(int timeout);

  public native void setUid(String uid);

  public native void setUserId(String userId);

  public native void saveCachedLogs();

  public native void setClientCtrlCodeDefaultValue(String[] keys, int[] values);

  /**
   * Sets all six category limits in one call; each setter below changes a single category.
   */
  public native void setLogUploadLimit(int opLog, int statLog, int errorLog,
                                       int crashLog, int voiceLog, int attachedLog);

  public native void setOpLogUploadLimit(int opLog);

  public native void setStatLogUploadLimit(int statLog);

  public native void setErrorLogUploadLimit(int errorLog);

  public native void setCrashLogUploadLimit(int crashLog);

  public native void setVoiceLogUploadLimit(int voiceLog);

  public native void setAttachedLogUploadLimit(int attachedLog);

  public native void triggerLogUpload();

  public native void forceLogUpload();

  public native String getVersion();

  public native String getUserAgent();

  public native String getAccessPoint();

  public native String getAid();

  public native String getImei();

  public native String getSid();

  public native String getUid();

  public native String getUserId();

  public native String getDownfrom();
}

/// @} jni
