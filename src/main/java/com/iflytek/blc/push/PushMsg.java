/*
 * Supplies the intent extra keys and the app-specific broadcast action that PushManagerImpl's
 * receiver listens for to start a notice request.
 */
package com.iflytek.blc.push;

import android.content.Context;

import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

public class PushMsg {
	
	public static final String EXTRA_NOTICE_ID = "notice_id"; //消息ID
    public static final String EXTRA_NOTICE_ITEM = "notice_item"; //消息实体
    public static final String EXTRA_NOTICE_INFOR = "notice_infor"; //消息内容
    public static final String EXTRA_ENTRY_TYPE = "entry_type"; //进入类型
    
    private static String requestAction = "";

	/**
	 * 获取请求通知的 Action
	 * @param context
	 * @return 请求通知的Action
	 */
	public static String getRequestAction(Context context) {
		Logger.d("PushMsg", "getRequestAction()");
		if (context == null) {
			Logger.d("PushMsg", "getRequestAction() | context is null ");
			return ".BLC_ACTION_START_REQUEST_NOTICE";
		}
		// Built from the package name once and cached. A null context gets the bare suffix, which
		// is not cached, so a later call with a context still builds the full action.
		if (StringUtil.isEmpty(requestAction)) {
			requestAction = context.getPackageName() + ".BLC_ACTION_START_REQUEST_NOTICE";
		}
		Logger.d("PushMsg","getRequestAction() | ---> " + requestAction);
		return requestAction;
	}
}
