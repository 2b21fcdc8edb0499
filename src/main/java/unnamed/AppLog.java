/*
 * Routes log calls through Logging with a shared tag prefix, but only while the debug flag is set.
 * It also installs a default uncaught-exception handler that appends a crash report (timestamp,
 * app config details and stack trace) to a file under the log directory. The report is written by
 * a task handed to ThreadPoolManager, and that task's finally block calls Process.killProcess.
 */
package unnamed;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.iflytek.blc.thread.ThreadPoolManager;
import com.iflytek.pthstationlib.constant.CustomConstant;
import com.iflytek.yd.log.Logging;
import com.iflytek.yd.util.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日志工具类
 *
 */
public final class AppLog {

    /**
     * Read by every log method and pushed to Logging in the static block; while false, each log
     * method skips logging and returns -1.
     */
    private static boolean debugEnabled = false;// debug开关量

    // 打印日志前加的前缀
    public static final String tagPrefix = CustomConstant.prefix;

    public static final String logDirectory = CustomConstant.rootDir;

    static {
        // Runs once at class load, so Logging sees the flag's value at that moment.
        Logging.setDebugLogging(debugEnabled);
    }

    /**
     * debug等级日志
     */
    public static int debug(String tag, String msg) {
        // The tag given to Logging is tagPrefix followed by tag, and the int returned is whatever
        // Logging returns.
        return debugEnabled ? Logging.d(tagPrefix + tag, msg) : -1;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return debugEnabled ? Logging.d(tagPrefix + tag, msg, tr) : -1;
    }

    public static int info(String tag, String msg) {
        return debugEnabled ? Logging.i(tagPrefix + tag, msg) : -1;
    }

    public static int error(String tag, String msg) {
        return debugEnabled ? Logging.e(tagPrefix + tag, msg) : -1;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return debugEnabled ? Logging.e(tagPrefix + tag, msg, tr) : -1;
    }

    /**
     * 写测试版日志文件
     */
    public static void writeTestLog(String logContent) {
        String file = logDirectory + "test.log";
        // The first write passes false, and a second write passing true happens only when the
        // first returns more than 5 * 1024 * 1024, that is 5,242,880.
        if (FileManager.writeString(file, logContent + "\n", false) > 5 * 1024 * 1024)
            FileManager.writeString(file, logContent + "\n", true);
    }

    /**
     * 全局的异常捕获器
     */
    public static void installCrashHandler(Context context) {
        CrashHandler crashHandler = new CrashHandler(context);
        // Replaces any default handler set earlier, for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * 自定义的异常捕获器
     */
    static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private Context context;

        public CrashHandler(Context context) {
            this.context = context;
        }

        @Override
        public void uncaughtException(Thread thread, final Throwable ex) {
            // Returns as soon as the report task is queued; the file write happens on the
            // executor.
            writeCrashLog(context, ex);
        }

        private void writeCrashLog(final Context context, final Throwable e) {
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    File dir = new File(logDirectory);
                    File file = new File(logDirectory + "UncaughtException.log");
                    FileOutputStream fs = null;
                    StringBuilder log = new StringBuilder();
                    try {
                        dir.mkdirs();

                        // Report layout: timestamp, version, OS id and download source joined by
                        // "|", user agent, the stack trace, then a blank line separating reports.
                        log.append(formatTimestamp()).append('\n');
                        log.append(AppInfo.getInstance(context).getAppConfig().getVersion()).append('\n');
                        String osInfo = AppInfo.getInstance(context).getAppConfig().getOSID() + "|"
                                + AppInfo.getInstance(context).getAppConfig().getDownloadFromId();
                        log.append(osInfo).append('\n');
                        log.append(AppInfo.getInstance(context).getAppConfig().getUserAgent()).append('\n');
                        log.append(Log.getStackTraceString(e));
                        log.append("\n\n");

                        // Opened in append mode so reports from earlier crashes stay in the same
                        // file.
                        fs = new FileOutputStream(file, true);
                        fs.write(log.toString().getBytes());
                        fs.flush();
                        fs.close();
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    } catch (Exception e) {
                    } finally {
                        // Runs whether or not the write succeeded and before the stream is closed
                        // below; killProcess is given the id of the thread running this task.
                        Process.killProcess(Process.myTid());
                        try {
                            if (fs != null)
                                fs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            };
            ThreadPoolManager.EXECUTOR.execute(task);
        }
    }

    private static String formatTimestamp() {
        Calendar cal = Calendar.getInstance();
        // Uses a 24-hour clock with seconds, and a new formatter is built per call so none is
        // shared between threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        return sf.format(cal.getTime());
    }
}
