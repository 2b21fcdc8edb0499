package com.iflytek.blc.push;

import android.content.Context;

import com.iflytek.blc.push.entity.BlcTimeRange;

import java.util.List;
import java.util.Map;

/**消息推送控制接口
 * <br>可以实现消息生命周期相关的设置
 *
 */
public interface PushManager {
	
	/**发送请求
	 * @param context
	 */
	public void sendRequest(Context context);
	
	/**初始化
	 * @param context
	 */
	public void initialize(Context context);
	
	/**停止
	 * @param context
	 */
	public void destroy(Context context);
	
	/**暂停请求
	 * @param context
	 */
	public void stopPush(Context context);
	
	/**暂停恢复
	 * @param context
	 */
	public void resumePush(Context context);
	
	/**设置消息请求参数
	 * @param filterTypeIds 顾虑消息类型id， 为空则不做处理
	 * @param filterActionIds 顾虑消息子类型id， 为空则不做处理
	 * @param extParams 额外请求参数， 为空则不做处理
	 */
	public void setNoticeParams(List<String> filterTypeIds, List<String> filterActionIds, Map<String, String> extParams);
	
	/**设置离线消息缓存
	 * @param isSave true 缓存离线信息  false 不缓存离线消息
	 */
	public void setSaveNotice(boolean isSave);
	
	/**设置离线消息缓存
	 * @param saveByTypeId
	 * <br>例如：
	 * <br>Map<String , Boolean>["typeId1"] = true
	 * <br>Map<String , Boolean>["typeId2"] = false
	 */
	public void setSaveNoticeByTypeId(Map<String , Boolean> saveByTypeId);
	
	/**设置请求时间间隔
	 * @param interval 向服务器请求的时间间隔
	 */
	public void setPushInterval(int interval);
	
	/**设置可以推送消息的有效时间段
	 * <br>参数为null，则表示任何时间都允许
	 */
	public void setPushTime(List<AllowDay> allowPushTime);
	
	/**设置可以推送消息的有效时间段
	 * 强制推送消息，请求在非允许的时间段内也会发送，但是结果会被忽略
	 */
	public void addMustPushTimeRange(BlcTimeRange range);
	
	/**返回消息管理对象
	 * @return
	 */
	public NoticeResultManager getNoticeResultManager();
	
	/**设置监听对象
	 * @param pushObserver
	 */
	public void setPushObserver(PushObserver pushObserver);
}
