/*
 * Callbacks for a config task: the updated XML on success, or a failure code with its description.
 */
package com.iflytek.blc.config;

/**
 * 配置评测监听器
 * 
 */
public interface ConfigObserver {
	public void OnConfigUpdated(String xml);
	public void OnConfigFailure(String ret,String desc);
}
