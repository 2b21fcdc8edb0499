/*
 * Logging service with one method per level (d, e, i, v, w), each with and without a Throwable,
 * plus an enabled check, stack-trace formatting, saveLog keyed by module, and two time-reporting
 * calls.
 */
package com.iflytek.yd.log;

public interface IDebugLog {
	public void	   	saveLog(String module, String logInfo);
	public int 		d(String tag, String msg, Throwable tr);
	public int 		d(String tag, String msg);
	public int 		e(String tag, String msg, Throwable tr);
	public int 		e(String tag, String msg);
	public int 		i(String tag, String msg, Throwable tr);
	public int 		i(String tag, String msg);
	public int 		v(String tag, String msg, Throwable tr);
	public int 		v(String tag, String msg);
	public int 		w(String tag, String msg, Throwable tr);
	public int 		w(String tag, String msg);
	/**
	 * The only overload that takes a Throwable without a message.
	 */
	public int		w(String tag, Throwable tr);
	public boolean	isEnabled();
	public String	getExceptionTrace(Throwable e);
	public int 		getElapsedRealtime(String tag,String info);
	public int 		getSystemCurrentTime(String tag,String info);
}
