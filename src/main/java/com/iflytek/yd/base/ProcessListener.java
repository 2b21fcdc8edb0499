package com.iflytek.yd.base;

/**
 * The boolean returned decides whether restarting continues.
 */
public interface ProcessListener {
	/**
	 * 进程意外重启
	 * return true表明希望进程继续重启形势
	 * return false 表明进程无需重启
	 */
	public boolean onProcessRestart();
}
