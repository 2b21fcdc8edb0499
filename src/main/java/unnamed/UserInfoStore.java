/*
 * Process-wide ConfigStore singleton for user and update settings; init creates it with the
 * application context and getInstance returns it. It defines the preference keys used by the
 * version-update code and sets a one-day default for the update reminder interval.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 用户信息存储类
 */
public final class UserInfoStore extends ConfigStore {
	
	/**
	 * Each key has the package string as a prefix to keep it unique in the shared store.
	 */
	public static final String AUTO_SHOW_UPDATE_INTERVAL_DAY = "com.iflytek.pth" + "AUTO_SHOW_UPDATE_INTERVAL_DAY";
	
	public static final String LAST_GET_VERSION = "com.iflytek.pth" + "LAST_GET_VERSION";
	
	public static final String LAST_VERSION_CACHE = "com.iflytek.pth" + "LAST_VERSION_CACHE";
	
	public static final String LAST_SHOW_UPDATE_TIME = "com.iflytek.pth" + "IFLY_LAST_SHOW_UPDATE_TIME";
	
	/**
	 * Null until init runs; getInstance returns whatever is stored here, including null.
	 */
	private static UserInfoStore instance;
	 
	private String cacheDir;
	
	private String userInfoPath;
	
	private Context context;
	
	/**
	 * 构造函数
	 * 
	 * @param context application context
	 */
	private UserInfoStore(Context context) {
		super(context);
		initPaths(context);
		
		this.context = context;
		
		// 对于升级提醒,如果用户没有在次前配置过首选项,将默认在设定一天后提醒
		defaultValues.put(AUTO_SHOW_UPDATE_INTERVAL_DAY, 1);
	}
	
	/**
	 * 初始化缓存等路径
	 * 
	 * @param context context
	 */
	private void initPaths(Context context) {
		cacheDir = context.getCacheDir().getAbsolutePath();
		// The path is the cache directory and "user_info" joined with the platform file separator.
		userInfoPath = cacheDir + File.separator + "user_info";
	}
	
	/**
	 * 初始化用户存储
	 * @param context context
	 */
	public synchronized static void init(Context context) {
		// Each call builds a new instance that replaces any earlier one; code still holding the
		// old instance keeps it.
		instance = new UserInfoStore(context.getApplicationContext());
	}
	
	public static UserInfoStore getInstance() {
		return instance;
	}
	
}
