/*
 * A lazily created singleton that stores the application context from init, not the context passed
 * in, for application-wide use.
 */
package unnamed;

import android.content.Context;

/**
 * 描述：应用运行环境，保存应用级的Context
 */
public class AppEnvironment {

	private static AppEnvironment instance;

	private Context appContext;

	private AppEnvironment() {
	}

	public static synchronized AppEnvironment getInstance() {
		if (instance == null) {
			instance = new AppEnvironment();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
