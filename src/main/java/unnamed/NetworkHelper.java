/*
 * A singleton that keeps the context from the first getInstance call. Both queries return
 * NetworkStateProvider.isNetworkConnected, so they always agree.
 */
package unnamed;

import android.content.Context;

import com.iflytek.blc.core.NetworkStateProvider;

/**
 * 描述：网络状态辅助
 */
public final class NetworkHelper extends ContextHolder {

	private static volatile NetworkHelper instance = null;

	private NetworkHelper(Context context) {
		attachContext(context);
	}

	public static NetworkHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (NetworkHelper.class) {
				if (instance == null) {
					instance = new NetworkHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 当前网络是否可用
	 */
	public boolean isNetworkAvailable() {
		return NetworkStateProvider.isNetworkConnected(context);
	}

	/**
	 * 当前网络是否已连接
	 */
	public boolean isConnected() {
		return isNetworkAvailable();
	}
}
