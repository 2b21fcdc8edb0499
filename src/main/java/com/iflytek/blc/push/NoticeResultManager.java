package com.iflytek.blc.push;

import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.entity.NoticeItem;

import java.sql.Timestamp;
import java.util.List;

/**消息管理对象<br>
 * 可以获取消息、设置消息已读、已关闭等
 *<p>
 */
public interface NoticeResultManager {
	
	/**设置消息已读
	 * @param msgId
	 */
	public void setNoticeHasRead(String msgId);
	
	/**设置消息已读
	 * @param typeIds
	 * @param notStatusList
	 */
	public void setNoticeHasRead(List<String> typeIds, List<NoticeStatus> notStatusList);
	
	/**设置消息已关闭
	 * @param msgId
	 */
	public void setNoticeClosed(String msgId);
	
	/**添加消息信息对象
	 * @param notices
	 */
	public void save(List<NoticeItem> notices);
	
	/**显示次数减一
	 * @param msgId
	 */
	public void reduceDisplayCount(String msgId);
	
	/**显示次数减一
	 * @param typeIds 指定消息类型id
	 * @param notStatusList
	 */
	public void reduceDisplayCount(List<String> typeIds, List<NoticeStatus> notStatusList);
	
	/**删除已过期消息的信息
	 * @param expireTime 到达此数值，该消息会被删除
	 */
	public void clearOutOfDated(Timestamp expireTime);
	
	/**获取未读消息
	 * @return
	 */
	public long getUnReadNoticesCount();
	
	/**获取未读消息
	 * @param typeIds 指定消息类型id
	 * @return
	 */
	public long getUnReadNoticesCount(List<String> typeIds);
	
	/**删除消息记录
	 * @param typeIds
	 * @param notStatusList
	 */
	public void delete(List<String> typeIds, List<NoticeStatus> notStatusList);
	
	/**删除消息记录
	 * @param msgId
	 */
	public void delete(String msgId);
	
	/**消息本地路径
	 * <p>保存离线消息的本地路径
	 * @param msgId
	 * @param localUri
	 */
	public void setNoticeLocalUri(String msgId, String localUri);
	
	/**
	 * 清空消息记录
	 */
	public void clearAll();
	
	/**获取消息
	 * @param typeIds 指定消息类型id
	 * @param notStatusList 指定消息状态，null表示不做限制
	 * @param pageNo
	 * @param pageSize
	 * @param order 顺序方式
	 * @return
	 */
	public Pagination getNotices(List<String> typeIds, List<NoticeStatus> notStatusList, int pageNo, int pageSize, OrderbyType order);
	
	/**获取全部消息
	 * @param pageNo
	 * @param pageSize
	 * @param order
	 * @return
	 */
	public Pagination getAllNotices(int pageNo, int pageSize, OrderbyType order);
	
	/**获取消息
	 * @param msgId 消息id
	 * @return
	 */
	public NoticeItem get(String msgId);
}
