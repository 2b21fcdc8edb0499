/*
 * Holds app-wide names for files and folders, a fixed build type, and a lookup of the app's data
 * directory. Anything that reads prefix, folderName or rootDir sees only what setAppPrefix has
 * applied so far.
 */
package com.iflytek.pthstationlib.constant;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CustomConstant {
    /**
     * 定制的包名前缀
     */
    public static String prefix = "PTH_";

    /**
     * 系统文件夹名称
     */
    public static String folderName = "PTH";

    /**
     * 根目录
     */
    public static String rootDir = Environment.getExternalStorageDirectory() + "/" + CustomConstant.folderName + "/";

    public static void setAppPrefix(String pAppPrefix) {
        // Appends rather than replaces, so calling twice compounds: "A" then "B" turns "PTH_" into
        // "PTH_AB".
        prefix = prefix + pAppPrefix;
        folderName = folderName + pAppPrefix;
        rootDir = Environment.getExternalStorageDirectory() + "/" + folderName + "/";
    }

    /**
     * 构建类型
     */
    public static final BuildType buildType = BuildType.release;

    /**
     * 构建类型：ossptest 或 release
     */
    public enum BuildType {
        ossptest, release
    }

    /**
     * 获取应用程序目录
     *
     * @param pContext
     * @return 应用数据目录，无法获取时为null
     */
    public static String getAppDataDir(Context pContext) {
        File filesDir = pContext.getFilesDir();
        // Returns the parent of the files directory, or null when getFilesDir gives none.
        return filesDir == null ? null : filesDir.getParent();
    }
}
