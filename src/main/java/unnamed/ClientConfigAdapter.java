/*
 * A singleton that asks BLC for a client configuration of a given type, using the BLC app id from
 * AppInfo. Only the context from the first getInstance call is attached; later calls return the
 * same instance.
 */
package unnamed;

import android.content.Context;

import com.iflytek.blc.getconfig.GetConfigObserver;
import com.iflytek.blc.getconfig.GetConfigProxy;
import com.iflytek.pthstationlib.blc.BlcServiceUtil;

/**
 * 描述：客户端配置检查（通过BLC获取配置）
 */
public final class ClientConfigAdapter extends ContextHolder {

	private static volatile ClientConfigAdapter instance = null;

	private ClientConfigAdapter(Context context) {
		attachContext(context);
	}

	public static ClientConfigAdapter getInstance(Context context) {
		if (instance == null) {
			synchronized (ClientConfigAdapter.class) {
				if (instance == null) {
					instance = new ClientConfigAdapter(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 检查客户端配置
	 */
	public void checkClientConfig(String configType, GetConfigObserver observer) {
		// When the BLC flag is off, nothing is requested and the observer is never called.
		if (BlcServiceUtil.BLC_SDK_FLAG) {
			GetConfigProxy.start(AppInfo.getInstance(context).getAppConfig().getBlcAid(), configType, observer);
		}
	}
}
