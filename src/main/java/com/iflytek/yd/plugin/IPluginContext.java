/*
 * Host services handed to a plugin: Android context, per-package settings, resource ids, operation
 * log, speech and TTS handlers, debug log, abilities looked up by type, launcher, process
 * registry, environment, blackboard, power, ringtone and Bluetooth headset access.
 */
package com.iflytek.yd.plugin;

import android.content.Context;

import com.iflytek.yd.base.IBluetoothHeadset;
import com.iflytek.yd.base.IEnvironment;
import com.iflytek.yd.base.IPowerManager;
import com.iflytek.yd.base.IProcessRegist;
import com.iflytek.yd.base.IRingToneManager;
import com.iflytek.yd.business.IOperationLog;
import com.iflytek.yd.log.IDebugLog;
import com.iflytek.yd.speech.ISpeechHandler;
import com.iflytek.yd.speech.ITtsHandler;
import com.iflytek.yd.ui.ILauncher;
import com.iflytek.yd.util.IHandleBlackboard;
import com.iflytek.yd.util.ISettings;

/**
 * 插件context
 */
public interface IPluginContext {
	public Context 				getContext();
	public ISettings			getSettings(String packageName);
	/**
	 * Looks up a resource id from its name and type strings.
	 */
	public int					getResourceId(String name, String type);
	public IOperationLog  		getOpLog();
	public ITtsHandler			getTtsHandler();
	public ISpeechHandler		createSpeechHandler();
	public IDebugLog			getDebugLog();
	/**
	 * Despite the parameter name, the second argument is a Class object, not a name string.
	 */
	public IPluginAbility		getPluginAbility(int type, Class className);
	public ILauncher			getLauncher();
	public IProcessRegist		getProcessRegist();
	public IEnvironment			getEnviroment();
	public IHandleBlackboard	getHandleBlackboard();
	public IPowerManager		getPowerManager(); 
	public IRingToneManager		getRingToneManager(); 
	public IBluetoothHeadset    getBluetoothHeadset();
}
