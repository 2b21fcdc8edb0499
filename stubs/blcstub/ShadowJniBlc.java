package blcstub;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for iFlytek's native BLC library (libBlc) behind com.iflytek.blc.jni.JniBlc, which can't be had.
 * initializeByContent keeps the client config (aid, downfrom, version, server URLs) and the data path, for the run
 * of the app (each test's) that initialized it; the other stand-ins read them from here. The other native methods
 * keep Robolectric's defaults (no-ops).
 */
@Implements(className = "com.iflytek.blc.jni.JniBlc", isInAndroidSdk = false)
public class ShadowJniBlc {
	private static String config;
	private static String dataPath;
	private static Object initializedApp;

	@Implementation
	protected void initializeByContent(String appConfig, String dataFilePath) {
		config = appConfig;
		dataPath = dataFilePath;
		initializedApp = RuntimeEnvironment.getApplication();
	}

	/** A value of the client config given to initializeByContent, null when there is none. */
	public static String configValue(String tag) {
		if (!initialized()) {
			return null;
		}
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(config);
		return m.find() ? m.group(1) : null;
	}

	/** The BLC data path given to initializeByContent, null when not initialized. */
	public static String dataPath() {
		return initialized() ? dataPath : null;
	}

	private static boolean initialized() {
		return initializedApp != null && initializedApp == RuntimeEnvironment.getApplication();
	}
}
