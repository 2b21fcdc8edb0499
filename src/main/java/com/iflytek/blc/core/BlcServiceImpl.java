/*
 * Maps every BlcService call onto one JniBlc held by an eagerly built singleton. initialize must
 * run first: it creates the JniBlc, passes it an XML client config built from its arguments plus
 * the data file path, and attaches the platform and network providers. Every other method forwards
 * to that JniBlc, so calling one before initialize throws NullPointerException. A helper passed to
 * setSimInfoHelper after initialize replaces the default one inside the existing platform
 * provider.
 */
package com.iflytek.blc.core;

import android.content.Context;

import com.iflytek.blc.jni.JniBlc;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * IFlyBLC 服务，基于本地库 {@link JniBlc} 的单例实现。
 *
 */
public class BlcServiceImpl implements BlcService
{
	private final String TAG= "BlcServiceImpl";
	/**
	 * Created at class load, so getInstance never returns null and all callers share the same
	 * JniBlc state.
	 */
	private static BlcService instance = new BlcServiceImpl();
	/**
	 * Null until initialize runs; each later initialize replaces it with a fresh JniBlc.
	 */
	private JniBlc jniBlc;
	private PlatformInfoProvider platformInfoProvider;
	private NetworkStateProvider networkStateProvider;
	
	private BlcServiceImpl()
	{
	}

	/**
	 * 获取单例。
	 * @return BlcService 实例
	 */
	public static BlcService getInstance()
	{	return instance;	}

	@Override
	public void initialize(Context context, String dataFilePath, String aid, String downfrom, String version, String serverUrl, String logUrl, String noticeUrl)
	{
		// Built before the context check, so even a call with a null context swaps in a new
		// JniBlc, and that JniBlc receives no config.
		jniBlc = new JniBlc();
		
		// Arguments are appended verbatim, so a null argument becomes the text "null" inside its
		// element; osid is always android.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<clientconfig>");
		buffer.append("<aid>").append(aid).append("</aid>");
		buffer.append("<downfrom>").append(downfrom).append("</downfrom>");
		buffer.append("<version>").append(version).append("</version>");
		buffer.append("<osid>").append("android").append("</osid>");
		buffer.append("<serverurl>").append(serverUrl).append("</serverurl>");
		buffer.append("<logurl>").append(logUrl).append("</logurl>");
		buffer.append("<noticeurl>").append(noticeUrl).append("</noticeurl>");
		buffer.append("</clientconfig>");
		String configContent = buffer.toString();
		
		// Without a context the providers cannot be built, so the method logs and returns before
		// the config reaches native code.
		if(context==null){	
			Logger.e(TAG, "initializeFromAssets()---->context is null");
			return;
		}
		jniBlc.initializeByContent(configContent, dataFilePath);
		Logger.d(TAG,"blcDataFilePath = "+dataFilePath+"\nblcConfigContent = "+configContent);

		// Providers are created only once; a repeat initialize keeps the ones built from the first
		// call's context.
		if(platformInfoProvider==null){
			platformInfoProvider = new PlatformInfoProvider(context);
			jniBlc.setPlatformInfoProvider(platformInfoProvider);
		}
		if(networkStateProvider==null){
			networkStateProvider = new NetworkStateProvider(context);
			jniBlc.setNetworkStateProvider(networkStateProvider);
		}
	}

	@Override
	public void setUid(String uid)
	{	jniBlc.setUid(uid);	}

	@Override
	public void setUserId(String userId)
	{	jniBlc.setUserId(userId);	}

	@Override
	public void setLanguage(String lang)
	{	jniBlc.setLanguage(lang);	}

	@Override
	public void setSimInfoHelper(Context context, SimInfoHelper helper)
	{
		// After a normal initialize the provider already exists, so the helper is swapped in
		// place, and a null helper is ignored there. This branch builds a provider only when
		// initialize returned early for a null context; it then uses the default helper if helper
		// is null.
		if(platformInfoProvider==null){
			platformInfoProvider = new PlatformInfoProvider(context,helper);
			jniBlc.setPlatformInfoProvider(platformInfoProvider);
		}else{
			platformInfoProvider.setSimInfoHelper(helper);
		}
	}

	@Override
	public String getVersion()
	{
		String version = jniBlc.getVersion();
		return StringUtil.trimToEmpty(version);
	}



	@Override
	public void setClientCtrlCodeDefaultValue(Map<String, Integer> params) {
		// Both arrays stay null for a null or empty map, and the two nulls are passed to native
		// code.
		String[] codes = null;
		int[] defaultValues = null;
		
		if (params != null && !params.isEmpty()) {
			Set<Entry<String, Integer>> set = params.entrySet();
			Iterator<Entry<String, Integer>> iterator = set.iterator();
			int size = params.size();
			
			codes = new String[size];
			defaultValues = new int[size];
			// codes and defaultValues are parallel arrays filled in the map's iteration order, and
			// a null value maps to 0. For example, {"a"=1, "b"=null} iterated in that order yields
			// codes ["a","b"] and values [1,0].
			for (int loop = 0; iterator.hasNext(); ++loop) {
				Entry<String, Integer> entry = iterator.next();
				String key = entry.getKey();
				Integer value = entry.getValue();
				
				codes[loop] = key;
				defaultValues[loop] = (value == null) ? 0 : value;
			}
		}
		
		jniBlc.setClientCtrlCodeDefaultValue(codes, defaultValues);
	}

	@Override
	public void destroy() {	jniBlc.destroy();	}

	@Override
	public void enterForeground() { jniBlc.enterForeground();	}

	@Override
	public void saveCachedLogs() { jniBlc.saveCachedLogs();		}

	@Override
	public void triggerLogUpload() { jniBlc.triggerLogUpload();	}

	@Override
	public void forceLogUpload() { jniBlc.forceLogUpload();	}

	@Override
	public void setLogUploadLimit(int crashParam, int errorParam, int statParam, int operationParam, int voiceParam, int attachedParam) {
		jniBlc.setLogUploadLimit(crashParam, errorParam, statParam, operationParam, voiceParam, attachedParam);
	}

	@Override
	public void setCrashLogUploadLimit(int crashParam) {
		jniBlc.setCrashLogUploadLimit(crashParam);
	}

	@Override
	public void setErrorLogUploadLimit(int errorParam) {
		jniBlc.setErrorLogUploadLimit(errorParam);
	}

	@Override
	public void setStatLogUploadLimit(int statParam) {
		jniBlc.setStatLogUploadLimit(statParam);
	}

	@Override
	public void setOpLogUploadLimit(int opParam) {
		jniBlc.setOpLogUploadLimit(opParam);
	}

	@Override
	public void setVoiceLogUploadLimit(int voiceParam) {
		jniBlc.setVoiceLogUploadLimit(voiceParam);
	}

	@Override
	public void setAttachedLogUploadLimit(int attachedParam) {
		jniBlc.setAttachedLogUploadLimit(attachedParam);
	}

	@Override
	public void setDebugable(boolean debugable)
	{
		// Switches the Java-side logger as well as the native library.
		Logger.setDebugable(debugable);
		jniBlc.setDebugable(debugable);
	}

	@Override
	public void setConnTimeout(int connTimeOut) { jniBlc.setConnTimeout(connTimeOut); }

	@Override
	public void setRecvTimeout(int recvTimeOut) { jniBlc.setRecvTimeout(recvTimeOut); }

	@Override
	public void setSendTimeout(int sendTimeOut) { jniBlc.setSendTimeout(sendTimeOut); }

	/**
	 * Unlike getVersion, these getters pass the native result through unchanged.
	 */
	@Override
	public String getAccessPoint() { return jniBlc.getAccessPoint(); }

	@Override
	public String getUserId() { return jniBlc.getUserId(); }
	
	@Override
	public String getUid() { return jniBlc.getUid(); }
	
	@Override
	public String getAid() {	return jniBlc.getAid();	}

	@Override
	public String getDownfrom() { return jniBlc.getDownfrom(); }

	@Override
	public String getSid() { return jniBlc.getSid(); }

	@Override
	public String getImei() { return jniBlc.getImei(); }

	@Override
	public String getUserAgent() { return jniBlc.getUserAgent(); }

}
