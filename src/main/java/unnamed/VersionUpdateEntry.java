/*
 * Singleton that runs a version check and shows the update screen each time an event arrives on
 * the EventBus. After register, each ClassEvent triggers checkVersionSilently and an immediate
 * checkShowUpdate; when the check succeeds, onSuccess runs checkShowUpdate again with the new
 * data. The first context passed to getInstance is kept and used to launch the update screen.
 */
package unnamed;

import android.content.Context;

import com.iflytek.pth.base.blc.operation.entities.UpdateInfo;

import de.greenrobot.event.EventBus;

public class VersionUpdateEntry implements VersionUpdateManager.UpdateListener {
	
	private static VersionUpdateEntry instance;
	
	private final VersionUpdateManager versionManager;
	
	private final Context appContext;
	
	//事件处理
	private final EventHandler eventHandler ;
	
	private final Context activityContext;
	
	private VersionUpdateEntry(Context activityContext) {
		this.activityContext = activityContext;
		appContext = activityContext.getApplicationContext();
		versionManager = VersionUpdateManager.getInstance(appContext);
		eventHandler=new EventHandler();
	}
	
	/**
	 * Double-checked creation; later calls ignore their context argument and return the first
	 * instance.
	 */
	public static VersionUpdateEntry getInstance(Context activityContext) {
		if(instance == null) {
			synchronized(VersionUpdateEntry.class) {
				if(instance == null) {
					instance = new VersionUpdateEntry(activityContext);
				}
			}
		}		
		return instance;
	}
	
	public void register(){
		// Registers the inner handler, and EventBus calls its onEventMainThread on the main thread
		// for each posted ClassEvent.
		EventBus.getDefault().register(instance.eventHandler);
	}
	
	public class EventHandler {
		
		public void onEventMainThread(ClassEvent e) {
			
			AppLog.info("VersionUpdateEntry", "methodName: onEventMainThread param: from: " + e.getFromClass().getSimpleName());
			
			checkVersionSilently();
			
			checkShowUpdate();
		}
	}
	
	
	
	public void onSuccess(UpdateInfo updateInfo) {
		AppLog.debug("VersionUpdateEntry", "methodName: onVersionCheckResult");
		
		checkShowUpdate();
		
	}
	
	/**
	 * A failure is only logged and shows nothing.
	 */
	public void onFailure(int resultCode) {
		AppLog.error("VersionUpdateEntry", "methodName: onVerionCheckError");
		
	}
	
	
	
	/**
	 * Mode 1 without force, so the server is asked only when the last check is more than a day
	 * old.
	 */
	private void checkVersionSilently() {
		versionManager.checkVersion(1, this, false);
	}
	
	/**
	 * Shows the update only when it targets the home screen and either the reminder interval has
	 * passed or the update is forced.
	 */
	private void checkShowUpdate()
	{
		AppLog.debug("VersionUpdateEntry", "methodName: checkShowUpdate");
		if(versionManager.isUpdateForHome() && versionManager.isNeedShowUpdate())
		{		
			versionManager.showNewVersion(activityContext);
		}
	}
}
