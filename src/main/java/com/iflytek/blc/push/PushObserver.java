package com.iflytek.blc.push;

import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.NoticeItem;

import java.util.List;

/**
 * onPushBegin runs on first attempts only. onFilterResult then onPushSuccess follow success, and
 * onPushFailed follows exhausted retries.
 */
public interface PushObserver {

    /**
	 * 通知请求发起前的回调 -- 可附加参数
	 * @return 请求参数，其中包括允许的ID，禁止的ID，和请求时附带的Map对象
	 */
	BlcPushParam onPushBegin();
	
	/**
	 * 通知请求成功 -- 可以拿到消息进行滤重
	 *
	 * @param list
	 * @return 滤重后的消息
	 */
	List<NoticeItem> onFilterResult(List<NoticeItem> list);
	
	/**
	 * 通知请求成功 -- 可以拿到消息进行处理
	 * @param list 滤重后的消息
	 */
	public void onPushSuccess(List<NoticeItem> list);
	
	/**
	 * 通知请求失败 
	 *
	 * @param errorCode 错误码
	 * @param errorInfo 错误信息
	 */
	void onPushFailed(int errorCode, String errorInfo);
}
