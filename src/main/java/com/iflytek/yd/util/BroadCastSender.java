/*
 * Process-wide singleton that sends broadcasts through the application context. The first
 * getInstance call fixes that context, and later ctx arguments are ignored. The send overloads
 * build an Intent from an action and an optional long or String extra.
 */
package com.iflytek.yd.util;

import android.content.Context;
import android.content.Intent;

public class BroadCastSender
{
	private Context mContext;
	private static BroadCastSender mInstance = null;
	
	private BroadCastSender(Context ctx)
	{
		mContext = ctx;
	}
	
	public static synchronized BroadCastSender getInstance(Context ctx)
	{
		// Keeps the application context rather than ctx, so the singleton does not hold a
		// reference to an Activity.
		if (mInstance == null)
			mInstance = new BroadCastSender(ctx.getApplicationContext());
		
		return mInstance;
	}
	
	public void sendBroadCast(Intent intent)
	{
		if (intent != null)
			mContext.sendBroadcast(intent);
	}
	
	public void sendBroadCast(String action)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		mContext.sendBroadcast(intent);
	}
	
	public void sendBroadCast(String intentaction, String extrakey, long extraval)
	{
		Intent intent = new Intent();
		
		// With a null extrakey, the action is broadcast without any extra.
		if (extrakey != null)
		{
			intent.setAction(intentaction);
			intent.putExtra(extrakey, extraval);
			mContext.sendBroadcast(intent);
		}
		else
		{
			intent.setAction(intentaction);
			mContext.sendBroadcast(intent);
		}
	}
	
	public void sendBroadCast(String intentaction, String extrakey, String extraval)
	{
		Intent intent = new Intent();
		
		if (extrakey != null)
		{
			intent.setAction(intentaction);
			intent.putExtra(extrakey, extraval);
			mContext.sendBroadcast(intent);
		}
		else
		{
			intent.setAction(intentaction);
			mContext.sendBroadcast(intent);
		}
	}
}
