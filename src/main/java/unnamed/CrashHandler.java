/*
 * Installs itself as the process-wide default uncaught-exception handler and appends each crash,
 * with a timestamp and optional device details, to the log file named by CrashLog. getInstance
 * returns the shared object, and init must run before a crash so that the device details are known
 * and the previous default handler is saved. On a crash, uncaughtException passes the throwable to
 * handleException, which writes the record through writeLog, and then the process is killed.
 * hasPendingLog lets callers check whether a log is waiting, and deletes the log once it reaches 1
 * MB.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 实现异常捕获功能
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final boolean enabled = true;

    public final String hasNewLogMessage = "Has New Exception Log";

    public final String uploadedLogMessage = "New Exception Log Has Upload";

    private static CrashHandler instance;

    private DeviceInfo deviceInfo;

    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    public void init(Context ctx, DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // The previous default is captured before it is replaced so it stays reachable; calling
        // init a second time would save this handler itself as the fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every input, so the fallback branch is not taken and
        // the process is killed here.
        if (!this.handleException(ex) && defaultHandler != null) {
            // 如果自己没处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 自定义错误处理，将错误信息写入日志文件.
     * 
     * @param ex 捕获到的异常
     * @return 总是返回true.
     */
    private boolean handleException(final Throwable ex) {
        // A null throwable writes nothing but still counts as handled.
        if (ex == null) {
            return true;
        } else {
            this.writeLog(ex);
        }
        return true;
    }

    public static String currentTime() {
        Calendar cal = Calendar.getInstance();
        // A new formatter on each call gives zero-padded 24-hour local time and avoids sharing a
        // SimpleDateFormat, which is not thread-safe, across threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(cal.getTime());
    }

    /**
     * Synchronized so that crashes on different threads do not interleave their records in the
     * file.
     */
    private synchronized void writeLog(Throwable e) {
        // 在SDCard目录下创建日志文件
        File file = new File(CrashLog.LOG_FILE_PATH);
        // A failed create is ignored; opening the stream below decides whether anything gets
        // written.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
            }
        }
        FileOutputStream fs = null;
        try {
            // Append mode keeps earlier records. Each record is a timestamp line, then three lines
            // when device info is set (app version, platform|protocol code, device
            // description|device id), then the stack trace and a blank line.
            fs = new FileOutputStream(file, true);
            fs.write(currentTime().getBytes());
            fs.write('\n');
            if (this.deviceInfo != null) {
                fs.write(this.deviceInfo.getAppVersion().getBytes());
                fs.write('\n');
                String osInfo = this.deviceInfo.getPlatform() + "|" + this.deviceInfo.getProtocolCode();
                fs.write(osInfo.getBytes());
                fs.write('\n');
                String device = this.deviceInfo.getDeviceDesc() + "|" + this.deviceInfo.getDeviceId();
                fs.write(device.getBytes());
                fs.write('\n');
            }
            // The PrintStream is not closed itself; it writes straight into fs, which the finally
            // block closes.
            PrintStream ps = new PrintStream(fs);
            e.printStackTrace(ps);
            fs.write('\n');
            fs.write('\n');
        } catch (FileNotFoundException e1) {
            // Do Nothing
        } catch (IOException e1) {
            // Do Nothing
        } finally {
            if (fs != null) {

                try {
                    fs.close();
                } catch (IOException e1) {
                    // Do Nothing
                }
            }

            android.os.Process.killProcess(android.os.Process.myTid());
        }
    }

    /**
     * 判断是否有没有提交的日志文件
     * 
     * @return true:该日志文件存在且小于1M; false:该日志文件不存在，或已达到1M并已被删除。
     * 
     */
    public synchronized boolean hasPendingLog() {
        // 判断文件是否存在
        File f = new File(CrashLog.LOG_FILE_PATH);

        if (f.exists()) {
            // 1024 * 1024 = 1,048,576; at or above that value the log is discarded rather than
            // reported as pending.
            if (FileUtils.availableBytes(f) >= 1024 * 1024) {// 日志文件达到1M
                f.delete();// 删除日志文件
                return false;
            } else {
                return true;
            }
        }

        return false;
    }
}
