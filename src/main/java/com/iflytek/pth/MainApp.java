/*
 * Application setup run once per process: it stores the instance, sets the app prefix, decides
 * whether this is the main process, initializes UserInfoStore, runs BLC setup, installs the crash
 * handler, registers version updates only in the main process and applies the score URL last. The
 * main-process check feeds both the BLC file path and the update registration.
 */
package com.iflytek.pth;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.pthstationlib.blc.BlcServiceUtil;
import com.iflytek.pthstationlib.constant.CustomConstant;
import com.iflytek.yd.log.LoggingTime;

import java.io.File;

import unnamed.AppInfo;
import unnamed.AppLog;
import unnamed.ServerUrls;
import unnamed.UserInfoStore;
import unnamed.VersionUpdateEntry;

public class MainApp extends Application {

    public static boolean initialized = false;
    private boolean blcInitialized;
    private AppInfo blcConfig;

    private static Application instance;
    
    @Override
    public void onCreate() {
		super.onCreate();
		instance = this;
		CustomConstant.setAppPrefix("PTH");
		AppLog.debug("MainApp", "onCreate");
		// Computed once up front because both BLC setup and version-update registration depend on
		// it.
		boolean mainProcess = isMainProcess();
		UserInfoStore.init(this);
		initForProcess(mainProcess);
		AppLog.installCrashHandler(this);
		if (mainProcess) {
		    initServices();
		}
		ServerUrls.applyScoreUrl();
    }
    
    private void initServices() {
		VersionUpdateEntry.getInstance(getApplicationContext()).register();
    }
    
    private void initForProcess(boolean pIsMainProcess) {
		// BLC初始化
		if (!blcInitialized) {
		    // 清除时间
		    LoggingTime.resetTime();

		    // 确保配置目录存在
		    File sdcardWorkDir = new File(CustomConstant.rootDir);
		    if (!sdcardWorkDir.exists()) {
		    	sdcardWorkDir.mkdirs();
		    }

		    // 初始化AppInfo
		    blcConfig = AppInfo.getInstance(this);
		    blcConfig.onConfigurationChanged(getResources().getConfiguration(), this);
		    // The app id is set on the config before initBlcService reads its values.
		    blcConfig.getAppConfig().setBlcAppId("100PTH");
		    // 初始化BlcService
		    initBlcService(this, pIsMainProcess);
		    // Set only after setup, so a second call on this instance skips it.
		    blcInitialized = true;
		}
    }
    
    private void initBlcService(Context pContext, boolean isMainProcess) {
		String localAppVersion = AppInfo.getVersionName(pContext);
		String blcFilePath = CustomConstant.getAppDataDir(pContext);
		// 开始进行BLC服务的初始化
		// 非主进程使用备用的文件路径
		if (!isMainProcess) {
			// For example, data dir D becomes D/backblc for a non-main process, keeping its BLC
			// files apart from the main process's files.
			blcFilePath = blcFilePath + "/backblc";
		}
	
		BlcServiceUtil.getInstance(pContext).initBlcService(blcFilePath, blcConfig.getAppConfig().getBlcAid(), blcConfig.getAppConfig()
			.getDownloadFromId(), localAppVersion, ServerUrls.getOsspUrl(), ServerUrls.getLogUrl(), ServerUrls.getNoticeUrl());
    }
    
    /**
     * Returns true only when a running process has this pid and a name equal to the package name,
     * ignoring case; it returns false when the system service, package name or process list is
     * unavailable or no entry matches.
     */
    private boolean isMainProcess() {
		// 判断当前进程是否为主进程
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName();
	
		if (mActivityManager != null && !TextUtils.isEmpty(packageName)
				&& mActivityManager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			    if (appProcess != null && appProcess.pid == pid) {
					Log.d("MainApp", "appProcess.processName:" + appProcess.processName + "|appProcess.pid:" + appProcess.pid
						+ "packageName:" + packageName);
					if (appProcess.processName.equalsIgnoreCase(packageName)) {
						return true;
					}
			    }
			}
		}
		return false;
    }
}
