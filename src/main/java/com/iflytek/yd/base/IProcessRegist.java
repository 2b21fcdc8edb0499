/*
 * Lets callers add and remove ProcessListener instances, one method each.
 */
package com.iflytek.yd.base;

public interface IProcessRegist {
	/**
	 * 增加进程监听
	 */
	public void addProcessListener(ProcessListener processListener);
	
	/**
	 * 去掉进程监听
	 */
	public void removeProcessListener(ProcessListener processListener);
}
