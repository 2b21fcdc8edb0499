package com.iflytek.pth;

import android.os.Environment;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test harness, not app code. On a device every start of the app is a new process; Robolectric creates the
 * application anew for each test but keeps the classes (and their static fields) of earlier tests. Before each
 * application is created this clears what a new process would not have: the default EventBus (MainApp registers
 * the update subscriber on it) and the app's singletons, which hold the previous application. Registered in
 * META-INF/services; add singletons here when new ones appear.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

	/**
	 * Each entry is a class name and a static field, which is set to null.
	 */
	private static final String[][] SINGLETONS = {
			{ "de.greenrobot.event.EventBus", "defaultInstance" },
			{ "unnamed.AppInfo", "instance" },
			{ "unnamed.NetworkHelper", "instance" },
			{ "unnamed.ClientConfigAdapter", "instance" },
			{ "unnamed.VersionUpdateManager", "instance" },
			{ "unnamed.VersionUpdateEntry", "instance" },
			{ "com.iflytek.pthstationlib.blc.BlcServiceUtil", "mInstance" },
			{ "com.iflytek.pth.MainActivity", "instance" },
			{ "com.iflytek.pth.about.About", "instance" },
			{ "com.iflytek.pth.check.CertificateInfoCheckActivity", "instance" },
	};

	@Override
	public void onSetupApplicationState() {
		for (String[] singleton : SINGLETONS) {
			set(singleton[0], singleton[1], null);
		}
		set("com.iflytek.pthstationlib.blc.BlcServiceUtil", "BLC_SDK_FLAG", true);
		set("com.iflytek.pthstationlib.constant.CustomConstant", "prefix", "PTH_");
		set("com.iflytek.pthstationlib.constant.CustomConstant", "folderName", "PTH");
		set("com.iflytek.pthstationlib.constant.CustomConstant", "rootDir",
				Environment.getExternalStorageDirectory() + "/PTH/");
	}

	private static void set(String className, String fieldName, Object value) {
		Class<?> owner;
		try {
			// Initialising the class now runs its static initialiser first, so it cannot later
			// overwrite the value set here.
			owner = Class.forName(className, true, FreshProcess.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			// A missing class is skipped, but a missing field is not.
			return; // not (yet) in the build
		}
		try {
			Field field = owner.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			// A wrong field name fails the run instead of leaving state from an earlier test.
			throw new IllegalStateException(className + "." + fieldName, e);
		}
	}
}
