/*
 * Keeps one process-wide AppInfo that adds an AppConfig to the screen and channel data of
 * DeviceProfile. Each call to onConfigurationChanged copies the user id, channel id and screen
 * resolution into that AppConfig.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.iflytek.yd.business.AppConfig;

/**
 * APP个人配置信息
 * 
 */
public final class AppInfo extends DeviceProfile {

    /**
     * 应用实例
     */
    private static volatile AppInfo instance = null;

    /**
     * Built once in the constructor from the application context and handed out unchanged by
     * getAppConfig.
     */
    private AppConfig appConfig;

    private AppInfo(Context context) {
        appConfig = new AppConfig(context);
    }

    /**
     * 获得应用实例
     */
    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfo.class) {
                // The second null check inside the lock, together with the volatile field, keeps
                // racing first callers from building two instances; the context passed on later
                // calls is ignored.
                if (instance == null)
                    instance = new AppInfo(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Context context) {
        // The parent runs first so the screen sizes are current before the resolution string is
        // built below, for example "1080*1920".
        super.onConfigurationChanged(newConfig, context.getApplicationContext());
        appConfig.setUid(ConfigStore.getInstance().getString(ConfigStore.KEY_UID));
        appConfig.setChannelId(loadChannelId(context.getApplicationContext()));
        appConfig.setSymResolution(getScreenWidth() + "*" + getScreenHeight());
    }

    /**
     * 加载渠道号信息
     */
    public String loadChannelId(Context context) {
        return super.getChannelId(context.getApplicationContext(), "config/viafly_channel_config.xml");
    }

    /**
     * 获得APP配置
     */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        String version = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
        }
        // Null whenever the package lookup throws, because every exception is swallowed.
        return version;
    }
}
