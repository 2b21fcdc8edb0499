package com.iflytek.yd.base;

/**
 * Plain and delayed wake locks are tracked separately. Each kind has its own acquire, release and
 * query method.
 */
public interface IPowerManager {
	/**
	 * 获取锁
	 */
	public void acquireWakeLock(int flag, String tag);

	/**
	 * 释放锁
	 */
	public void releaseWakeLock();
	
	/**
	 * 释放延时锁
	 */
	public void releaseDelayWakeLock();
	
	/**
	 * 是否已经加延时锁
	 */
	public boolean isDelayWakeAcquire();
	
	/**
	 * 是否已经加锁
	 */
	public boolean isWakeAcquire();
	
	/*
	 * 关闭键盘锁
	 */
	public void disableKeyGuardLock(String lockString);
	
	/*
	 * 重新开启键盘锁
	 */
	public void reenableKeyGuardLock();
	
	/*
	 * 键盘锁是否处于锁定状态
	 */
	public boolean isKeyGuardLocked();
	
	/**
	 * 检查屏幕是否是点亮状态
	 * return 如果屏幕是点亮状态，返回ture, 反之，返回false
	 */
	public boolean isScreenOn();

	/**
	 * 开启延时锁
	 */
	public void acquireDelayWakeLock();
}
