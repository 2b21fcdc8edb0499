/*
 * Process-wide manager of app update information. At construction it loads the last server answer
 * from UserInfoStore; it then asks the BLC service for new data and decides whether the update
 * screen should be shown. Server answers arrive through the VersionObserver callbacks, which
 * rebuild updateInfo under lock, store it as a '^'-joined string together with the check time, and
 * then notify the current UpdateListener. isNeedShowUpdate and showNewVersion share the stored
 * last-show time, so each display restarts the reminder interval. UserInfoStore.init must run
 * before getInstance, because the constructor reads from the store.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.blc.version.ClientUpdateInfo;
import com.iflytek.blc.version.VersionObserver;
import com.iflytek.pth.base.blc.operation.entities.UpdateInfo;
import com.iflytek.pth.base.blc.operation.entities.UpdateType;
import com.iflytek.pth.business.versionupdate.UpdateDialog;
import com.iflytek.pthstationlib.blc.BlcServiceUtil;
import com.iflytek.yd.log.Logging;
import com.iflytek.blc.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 描述：版本升级管理
 */
public class VersionUpdateManager extends ContextHolder implements VersionObserver {
	
	private static volatile VersionUpdateManager instance = null;
	
	/**
	 * Loaded from the store at startup and set on each server answer; checkVersion uses it for the
	 * one-day throttle.
	 */
	private long lastCheckTime = 0; //上次获取升级信息的时间
	
	/**
	 * Only the latest listener is kept; each checkVersion call replaces it.
	 */
	private UpdateListener listener;  //监听器
	
	/**
	 * Guards the swapping and reading of updateInfo between the observer callback and callers.
	 */
	private Object lock = new Object(); //用于同步updateInfo的访问
	
	private UserInfoStore cacheStore; //缓存存储
	
	private UpdateInfo updateInfo; //版本升级信息
	
	/**
	 * Double-checked locking on a volatile field builds a single instance; only the first caller's
	 * context is attached, as its application context.
	 */
	public static VersionUpdateManager getInstance(Context context) {
		if (instance == null) {
            synchronized (VersionUpdateManager.class) {
                if (instance == null) {
                	instance = new VersionUpdateManager(context);
                }
            }
        }

		return instance;
	}
	
	private VersionUpdateManager(Context context) {
		super();
		attachContext(context);
		
		cacheStore = UserInfoStore.getInstance();
		
		updateInfo = new UpdateInfo();
		
		loadSavedVersion(updateInfo);
	}
	
	/**
	 * 加载缓存的版本信息和上次获取升级信息的时间
	 */
	private void loadSavedVersion(UpdateInfo pUpdateInfo) {
		lastCheckTime = cacheStore.getLong(UserInfoStore.LAST_GET_VERSION);
		parseCachedVersion(cacheStore.getString(UserInfoStore.LAST_VERSION_CACHE));
		
		// A stored time in the future, e.g. after the clock was set back, is reset to now;
		// otherwise the one-day throttle would stay blocked until that time passed.
		if (lastCheckTime > System.currentTimeMillis()) {
			Logging.d("BlcVersionAdapter",
					"loadSaveRunVersion date error, reset to now.");
			lastCheckTime = System.currentTimeMillis();
		}
		// 如果是debug模式，那么打印lasttime
		if (Logging.isDebugLogging()) {
			String theDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(lastCheckTime);
			Logging.d("BlcVersionAdapter", "loadSaveRunVersion time="
					+ theDate);
		}
	
	}
	
	/**
	 * Reads fields by position: url, type, version, info, detail, show id. Missing trailing fields
	 * keep UpdateInfo's defaults, and a null string leaves everything unchanged.
	 */
	private void parseCachedVersion(String cachedVersion) {
		if (cachedVersion == null) {
			return;
		}
		try {
			
			// The caret is escaped because split takes a regex; split also drops trailing empty
			// strings, so "u^Recommend^^^^" yields only ["u", "Recommend"].
			String[] versionInfoArray = cachedVersion.split("\\^");
			if (versionInfoArray != null && versionInfoArray.length > 0) {
				for (int i = 0; i < versionInfoArray.length; ++i) {
					if (i == 0) { //download url
						updateInfo.setDownloadUrl(versionInfoArray[i]);
					}
					else if (1 == i) { //update type
						updateInfo.setUpdateType(parseUpdateType(versionInfoArray[i]));
					}
					else if (2 == i) { //update version
						updateInfo.setUpdateVersion(versionInfoArray[i]);
					}
					else if (3 == i) { //update info
						updateInfo.setUpdateInfo(versionInfoArray[i]);
					}
					else if (4 == i) { //update detail
						updateInfo.setUpdateDetail(versionInfoArray[i]);
					}
					else if (5 == i) {
						updateInfo.setUpdateShowId(versionInfoArray[i]);
					}
				}
			}
		} catch (Exception e) {
			// Any parsing error is logged, and the fields set before it stay as they are.
			AppLog.error("BlcVersionAdapter", "", e.fillInStackTrace());
		}
		
	}
	
	/**
	 * Writes the fields in the order parseCachedVersion reads them and adds separators even for
	 * null fields; e.g. url "u", type Recommend and nothing else gives "u^Recommend^^^^".
	 */
	private String serializeUpdateInfo(UpdateInfo pUpdateInfo) {
		if(pUpdateInfo == null) {
			return null;
		}
		
		StringBuilder ret = new StringBuilder();
		
		String url = pUpdateInfo.getDownloadUrl();
		String updateType = pUpdateInfo.getUpdateType().toString();
		String updateVersion = pUpdateInfo.getUpdateVersion();
		String updateMsg = pUpdateInfo.getUpdateInfo();
		String updateDetail = pUpdateInfo.getUpdateDetail();
		String updateShowId = pUpdateInfo.getUpdateShowId();
		
		if (url != null) {
			ret.append(url);
		}
		if (updateType != null) {
			ret.append("^");
			ret.append(updateType);
		}
		ret.append("^");
		if (updateVersion != null) {
			ret.append(updateVersion);
		}
		ret.append("^");
		if (updateMsg != null) {
			ret.append(updateMsg);
		}
		
		ret.append("^");
		if (updateDetail != null) {
			ret.append(updateDetail);
		}
		
		ret.append("^");
		if (updateShowId != null) {
			ret.append(updateShowId);
		}
		
		
		return ret.toString();
	}
	
	/**
	 * Maps null and NoNeed to NoNeed and Force to Force; any other text, including unknown names,
	 * becomes Recommend.
	 */
	private UpdateType parseUpdateType(String typeString) {
		return typeString == null? 
				UpdateType.NoNeed : 
					typeString.equals(UpdateType.NoNeed.toString()) ? UpdateType.NoNeed : 
						typeString.equals(UpdateType.Force.toString()) ? UpdateType.Force : UpdateType.Recommend;
	}

	/**
	 * Swaps in a new UpdateInfo instead of changing the old one, so references already handed out
	 * by getUpdateInfo keep their values; empty server fields stay at the new object's defaults.
	 */
	private void updateFromServer(ClientUpdateInfo remoteUpdateInfo) {
		lastCheckTime = System.currentTimeMillis();
		
		synchronized (lock) {
			updateInfo = new UpdateInfo();
			
			if (!TextUtils.isEmpty(remoteUpdateInfo.getDownloadUrl())) {
				updateInfo.setDownloadUrl(remoteUpdateInfo.getDownloadUrl());
			}
			
			updateInfo.setUpdateType(toUpdateType(remoteUpdateInfo.getUpdateType()));
			
			
			if (!TextUtils.isEmpty(remoteUpdateInfo.getUpdateVersion())) {
				updateInfo.setUpdateVersion(remoteUpdateInfo.getUpdateVersion());
			}
			
			if (!TextUtils.isEmpty(remoteUpdateInfo.getUpdateInfo())) {
				updateInfo.setUpdateInfo(remoteUpdateInfo.getUpdateInfo());
			}
			
			if (!TextUtils.isEmpty(remoteUpdateInfo.getUpdateDetail())) {
				updateInfo.setUpdateDetail(remoteUpdateInfo.getUpdateDetail());
			}
			
			if (!TextUtils.isEmpty(remoteUpdateInfo.getShowId())) {
				updateInfo.setUpdateShowId(remoteUpdateInfo.getShowId());
			}
			
			AppLog.debug("BlcVersionAdapter", "updateinfo url = "
					+ updateInfo.getDownloadUrl() + " updateinfo updatetype = "
					+ " updateinfo version = " + updateInfo.getUpdateVersion()
					+ updateInfo.getUpdateType().toString() + " updateinfo detail = "
					+ updateInfo.getUpdateDetail() + " updateinfo showid = "
					+ updateInfo.getUpdateShowId() + " updateinfo info = "
					+ updateInfo.getUpdateInfo());

			// Stored inside the lock so that the cached string matches the object just published.
			cacheStore.put(UserInfoStore.LAST_VERSION_CACHE, serializeUpdateInfo(updateInfo));
		}
		
		// The check time is saved with the new info, so the one-day throttle survives a restart.
		cacheStore.putLong(UserInfoStore.LAST_GET_VERSION, lastCheckTime);
	}
	
	/**
	 * Stores the listener, then asks the BLC service only when BLC_SDK_FLAG is set; the answer
	 * arrives later through OnVersionSuccess or OnVersionFailure, not as the result of this call.
	 */
	public void checkVersion(int mode, UpdateListener listener, boolean force) {
		this.listener = listener;
		
		// Mode 1 is throttled unless force is set; any other mode always queries and passes false
		// as the second argument.
		if (1 == mode) {
			if (force) {
				if (BlcServiceUtil.BLC_SDK_FLAG)
                    BlcServiceUtil.getInstance(context).checkVersion(VersionUpdateManager.this, true);
			} else {
				// 24 * 3600 * 1000 is 86,400,000 ms; e.g. if the last check was 23 hours ago the
				// check is skipped, and at 25 hours it goes ahead.
				if (System.currentTimeMillis() - lastCheckTime > 24 * 3600 * 1000) {
					if (BlcServiceUtil.BLC_SDK_FLAG)
                        BlcServiceUtil.getInstance(context).checkVersion(VersionUpdateManager.this, true);
				} else {
					AppLog.debug("BlcVersionAdapter", "checkVersion update check less than one day");
				}
			}

		} else {			
			if (BlcServiceUtil.BLC_SDK_FLAG)
                BlcServiceUtil.getInstance(context).checkVersion(VersionUpdateManager.this, false);

		}		
		
	}
	
	/**
	 * Returns false when the info is missing or NoNeed; otherwise true when the whole days since
	 * the last display reach the configured interval, or when the update is forced.
	 */
	public boolean isNeedShowUpdate() {
		boolean rt = false;
		synchronized (lock) {
			if(updateInfo == null || updateInfo.getUpdateType() == null) {
				AppLog.debug("BlcVersionAdapter", "isNeedShowUpdate updateinfo is null");
			} else if (updateInfo.getUpdateType() == UpdateType.NoNeed) {
				AppLog.debug("BlcVersionAdapter", "isNeedShowUpdate UpdateType.NoNeed");
			} else {
				long last_show_time = UserInfoStore.getInstance().getLong(
						UserInfoStore.LAST_SHOW_UPDATE_TIME);
				long time_now = System.currentTimeMillis();
				// Integer division rounds down to whole days: a display 36 hours ago gives 1,
				// which meets the default interval of 1, while 20 hours ago gives 0.
				int interval_day = (int) ((time_now - last_show_time) / (60 * 60 * 1000 * 24));
				if (interval_day >= cacheStore.getInt(UserInfoStore.AUTO_SHOW_UPDATE_INTERVAL_DAY, 1)
						|| updateInfo.getUpdateType() == UpdateType.Force) {
					rt = true;
				} else {
					AppLog.debug("BlcVersionAdapter", "isNeedShowUpdate interval_day="
							+ interval_day);	
				}
			}
		}
		
		return rt;
	}

	/**
	 * True when the show id is empty or equals "2002"; any other id returns false.
	 */
	public boolean isUpdateForHome()
	{
		boolean tempRT = false;
		
		if (!StringUtil.isEmpty(updateInfo.getUpdateShowId()) && !updateInfo.getUpdateShowId().equals("2002")) {
			AppLog.debug("BlcVersionAdapter", "isNeedShowUpdate update showid not home");
		} else {
			tempRT = true;
		}
		
		return tempRT;
	}
	
	/**
	 * Returns the current object reference; a later server answer replaces it with a new object
	 * and does not change this one.
	 */
	public UpdateInfo getUpdateInfo() {
		UpdateInfo ret = null;
		synchronized (lock) {
			ret = updateInfo;
		}
		
		return ret;
	}
	
	/**
	 * Starts UpdateDialog as an activity, with FLAG_ACTIVITY_NEW_TASK so that a non-activity
	 * context can start it, then stores the show time, which restarts the reminder interval.
	 */
	public synchronized void showNewVersion(Context activityContext)
	{
		AppLog.info("BlcVersionAdapter","methodName: showNewVersion");
		
		Intent mvintent = new Intent(activityContext, UpdateDialog.class);
		mvintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mvintent.putExtra("launch_type", 1);
		activityContext.startActivity(mvintent);	
		
		UserInfoStore.getInstance().putLong(UserInfoStore.LAST_SHOW_UPDATE_TIME, System.currentTimeMillis());
	}

	@Override
	public void OnVersionSuccess(String statusCode, String strInfo,
			ClientUpdateInfo pUpdateInfo) {
		AppLog.debug("BlcVersionAdapter",
				"methodName: OnVersionSuccess Info : statusCode = " + statusCode);

		// A null info is ignored, and the listener is not called.
		if (pUpdateInfo != null) {
			updateFromServer(pUpdateInfo);
						
			if(listener != null) {
				// The listener receives updateInfo as updateFromServer has just rebuilt it.
				listener.onSuccess(updateInfo);
			}
		}
	}

	@Override
	public void OnVersionFailure(String errorCode, String strInfo) {
		AppLog.debug("BlcVersionAdapter",
				"methodName: OnVersionFailure Info : errorCode = " + errorCode);
		
		if(listener != null) {
			try {
				// Exceptions here, such as NumberFormatException for a non-numeric code, are
				// caught and logged; with such a code the listener is never called.
				listener.onFailure(Integer.parseInt(errorCode));
			} catch (Exception e) {
				AppLog.error("BlcVersionAdapter", "", e.fillInStackTrace());
			}
			
		}		
	}
	
	/**
	 * Maps 0 to NoNeed, 1 to Recommend and 2 to Force; any other value falls back to NoNeed.
	 */
	private UpdateType toUpdateType(int pType) {
		UpdateType rlt = UpdateType.NoNeed; 
		
		switch(pType) {
		case 0:
			rlt = UpdateType.NoNeed;
			break;
		case 1:
			rlt = UpdateType.Recommend;
			break;
		case 2:
			rlt = UpdateType.Force;
			break;	
		}
		
		return rlt;
	}
	
	/**
	 * Receives the outcome of checkVersion: onSuccess gets the rebuilt update info, and onFailure
	 * gets the error code as a number.
	 */
	public static interface UpdateListener {
		
		public void onSuccess(UpdateInfo updateInfo);
		
		public void onFailure(int resultCode);	
		
	}
	
	/**
	 * Replaces the listener without starting a check.
	 */
	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}
}
