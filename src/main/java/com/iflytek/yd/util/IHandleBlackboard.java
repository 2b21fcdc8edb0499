/*
 * Declares two boolean queries, getCarmodeLockStatusOpen and getLockStatusOpen, and an
 * ISpeechHandler setter.
 */
package com.iflytek.yd.util;

import com.iflytek.yd.speech.ISpeechHandler;

public interface IHandleBlackboard
{
	public abstract boolean getCarmodeLockStatusOpen();
	public abstract boolean getLockStatusOpen();
	public abstract void setWakeHandler(ISpeechHandler handler);
}
