/*
 * Collects, once at construction, the strings that the crash log writes for a device. These are
 * the app version from the package manager, a fixed platform and protocol code, an ID read from an
 * asset file, and a description built from Build fields. The getters return these cached values
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 实现获取设备基本信息
 * 
 */
public class DeviceInfo {

    private Context context;

    private String appVersion;
    private String platform;
    private String protocolCode;
    private String deviceId;
    private String deviceDesc;

    public DeviceInfo(Context context) {
        // Only the application context is kept, so the object does not hold an activity alive.
        this.context = context.getApplicationContext();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            this.appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry gives placeholder text instead of leaving the field unset.
            this.appVersion = "version is null";
        }

        this.platform = "Android";

        this.protocolCode = "01010000";

        // Reads the ID key from the plugin_info.ini asset.
        this.deviceId = FileUtils.readAssetProperty(context, "ID", "plugin_info.ini");

        // Builds MANUFACTURER|MODEL|PRODUCT|ANDROID with the release appended without a separator,
        // for example ending in ANDROID9 on release 9.
        this.deviceDesc = getBuildField("MANUFACTURER") + "|" + getBuildField("MODEL") + "|"
                + getBuildField("PRODUCT") + "|" + "ANDROID"+ Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    /**
     * 平台ID，通过读取plugin_info.ini文件中的ID获得。
     * 
     * @return String 设备ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Looks up a public Build field by name through reflection; any lookup or access error gives
     * an empty string, which leaves an empty slot between the bars.
     */
    private String getBuildField(String params) {
        try {
            Field fd = Build.class.getField(params);
            Build bd = new Build();
            if (fd != null) {
                return fd.get(bd).toString();
            }
        } catch (Exception e) {
        }

        return "";
    }
}
