/*
 * Holds the crash log path: a fixed file name in the external storage root, computed once when the
 * class loads.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * 错误日志文件的路径
 * 
 */
public class CrashLog {

    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "CodeScanUncaughtException.log";
}
