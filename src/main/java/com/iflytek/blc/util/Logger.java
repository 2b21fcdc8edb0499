/*
 * Wraps Android logging behind one process-wide switch: each method writes only after
 * setDebugable(true), and each tag gets the prefix BLC_. log2File also appends the message to a
 * file under DIR_EXT_VIAFLY on external storage. While the switch is off, the logcat methods
 * return 0 instead of the byte count from Log.
 */
package com.iflytek.blc.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {
    /**
     * Starts as false, so nothing is logged or written to disk until setDebugable(true) is called.
     */
    protected static boolean isDebugable = false;
    /**
     * Resolved once, when the class loads, from the external storage path. The trailing slash lets
     * file names be appended directly.
     */
    public static final String DIR_EXT_VIAFLY = Environment
            .getExternalStorageDirectory().getPath() + "/blc/";

    public static int d(String tag, String msg) {
        return isDebugable ? Log.d("BLC_" + tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return isDebugable ? Log.d("BLC_" + tag, msg, tr) : 0;
    }

    public static int e(String tag, String msg) {
        return isDebugable ? Log.e("BLC_" + tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return isDebugable ? Log.e("BLC_" + tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
        return isDebugable ? Log.i("BLC_" + tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return isDebugable ? Log.i("BLC_" + tag, msg, tr) : 0;
    }

    public static boolean isDebugable() {
        return isDebugable;
    }

    /**
     * Sends the message to logcat through d, then appends one line shaped as yyyy-MM-dd
     * HH:mm:ss:[BLC_tag]msg to blc_android.log.
     */
    public static void log2File(String tag, String msg) {
        if (isDebugable)
        {
            d(tag, msg);

            File floder = new File(DIR_EXT_VIAFLY);
            File file = new File(DIR_EXT_VIAFLY + "blc_android.log");
            try
            {
                // Creates the directory on first use. The result of mkdirs is not checked, so if
                // the directory cannot be made, the failure shows up as a FileNotFoundException
                // from the stream below.
                if (!floder.exists())
                {
                    floder.mkdirs();
                }

                // true opens the file in append mode, so each call adds a line instead of
                // replacing the file.
                FileOutputStream fos = new FileOutputStream(file, true);
                try
                {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // getBytes encodes with the platform default charset.
                    fos.write(simpleDateFormat.format(calendar.getTime()).getBytes());
                    fos.write(':');
                    fos.write(("[BLC_" + tag + "]" + msg).getBytes());
                    fos.write('\n');
                }
                finally
                {
                    // Closes the stream even when a write fails, and the IOException then reaches
                    // the catch below.
                    fos.close();
                }
            }
            catch (FileNotFoundException e)
            {
                // File errors are printed and not rethrown, so log2File never throws to its
                // caller.
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void setDebugable(boolean isDebugable) {
        Logger.isDebugable = isDebugable;
    }

    public static int v(String tag, String msg) {
        return isDebugable ? Log.v("BLC_" + tag, msg) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return isDebugable ? Log.v("BLC_" + tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg) {
        return isDebugable ? Log.w("BLC_" + tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return isDebugable ? Log.w("BLC_" + tag, msg, tr) : 0;
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static int w(String tag, Throwable tr) {
        return isDebugable ? Log.w("BLC_" + tag, tr) : 0;
    }
}
