/*
 * A push contract made of a parameter setter plus start and stop calls, each of which takes a
 * Context.
 */
package com.iflytek.common.push;

import android.content.Context;

/**
 * 推送接口，实现类由 PushFactory 按类名加载
 */
public interface IPush {

	void setPushParam(Context context, String param, String value);

	void startPush(Context context);

	void stopPush(Context context);
}
