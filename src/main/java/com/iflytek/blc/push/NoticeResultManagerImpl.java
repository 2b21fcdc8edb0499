/*
 * Implements the notice manager by logging each call and forwarding it to a NoticeItemDao. A null
 * dao turns each operation into a no-op: writes return silently, get and getAllNotices return
 * null, counts return 0, and getNotices returns an empty page. toOrderBys maps the public
 * OrderbyType to a single OrderBy on the receiveTime, startTime or endTime column, so callers of
 * this class never pass column names themselves.
 */
package com.iflytek.blc.push;

import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.dao.NoticeItemDao;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.blc.util.Logger;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

/**消息管理实现类
 *
 */
public class NoticeResultManagerImpl implements NoticeResultManager{
	
	private final String tag = "NoticeResultManagerImpl";
	
	/**
	 * May be null; each method checks it before use.
	 */
	private NoticeItemDao noticeItemDao;

	public NoticeResultManagerImpl(NoticeItemDao noticeItemDao) {
		this.noticeItemDao = noticeItemDao;
	}
	
	/**
	 * A null order type gives a null array, which leaves ordering to the dao.
	 */
	private static OrderBy[] toOrderBys(OrderbyType orderType){
		if(orderType==null){
			return null;
		}
		
		OrderBy order = null;
		switch(orderType){
		case ReceiveTimeASC:
			order = OrderBy.asc("receiveTime");
			break;
		case ReceiveTimeDESC:
			order = OrderBy.desc("receiveTime");
			break;
		case StartTimeASC:
			order = OrderBy.asc("startTime");
			break;
		case StartTimeDESC:
			order = OrderBy.desc("startTime");
			break;
		case EndTimeASC:
			order = OrderBy.asc("endTime");
			break;
		case EndTimeDESC:
			order = OrderBy.desc("endTime");
			break;
		// Any constant not matched above falls back to ascending receive time.
		default:
			order = OrderBy.asc("receiveTime");
			break;
		}
		// Always a one-element array; for ReceiveTimeDESC it holds desc("receiveTime").
		return new OrderBy[]{order};
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#clearAll()
	 */
	@Override
	public void clearAll() {
		Logger.d(tag,"clearAll()");
		if(noticeItemDao==null){
			return;
		}
		// Removes every stored notice through the dao, with no type or status filter.
		noticeItemDao.clearAll();
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#clearOutOfDated(java.sql.Timestamp)
	 */
	@Override
	public void clearOutOfDated(Timestamp expireTime) {
		Logger.d(tag,"clearOutOfDated()");
		if(noticeItemDao==null){
			return;
		}
		// The cutoff is passed to the dao unchanged; this class does not check or adjust it.
		noticeItemDao.clearOutOfDated(expireTime);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#delete(java.lang.String)
	 */
	@Override
	public void delete(String msgId) {
		Logger.d(tag,"delete () | msgId = " + msgId);
		if(noticeItemDao==null){
			return;
		}
		noticeItemDao.delete(msgId);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#delete(java.util.List, java.util.List)
	 */
	@Override
	public void delete(List<String> typeIds, List<NoticeStatus> notStatusList) {
		Logger.d(tag,"delete()");
		if(noticeItemDao==null){
			return;
		}
		// Both filter lists go to the dao as given; what a null or empty list selects is decided
		// there.
		noticeItemDao.delete(typeIds, notStatusList);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#get(java.lang.String)
	 */
	@Override
	public NoticeItem get(String msgId) {
		Logger.d(tag,"get () | msgId = " + msgId);
		// Returns null both when there is no dao and when the dao finds nothing.
		return noticeItemDao==null ? null : noticeItemDao.getNoticeItem(msgId);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#getAllNotices(int, int, com.iflytek.blc.push.OrderbyType)
	 */
	@Override
	public Pagination getAllNotices(int pageNo, int pageSize,
			OrderbyType orderType) {
		Logger.d(tag,"getAllNotices()");
		// Unlike getNotices, a missing dao yields null here rather than an empty page, so callers
		// need a null check.
		return noticeItemDao==null 
				? null 
				: noticeItemDao.getAllNotices(pageNo, pageSize, toOrderBys(orderType));
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#getNotices(java.util.List, java.util.List, int, int, com.iflytek.blc.push.OrderbyType)
	 */
	@Override
	public Pagination getNotices(List<String> typeIds,
			List<NoticeStatus> notStatusList, int pageNo, int pageSize,
			OrderbyType orderType) {
		Logger.d(tag,"getNotices()");
		// With no dao, the empty page keeps the requested pageNo and pageSize with totalCount 0,
		// so paging fields stay consistent for the caller.
		return noticeItemDao==null 
				? new Pagination(pageNo, pageSize, 0, Collections.<NoticeItem>emptyList()) 
				: noticeItemDao.getNotices(typeIds, notStatusList, pageNo, pageSize, toOrderBys(orderType));
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#getUnReadNoticesCount()
	 */
	@Override
	public long getUnReadNoticesCount() {
		Logger.d(tag,"getUnReadNoticesCount()");
		if(noticeItemDao==null){
			return 0;
		}
		// Logged a second time after the query so the count itself appears in the log.
		long unRead = noticeItemDao.getUnReadNoticeCount();
		Logger.d(tag,"getUnReadNoticesCount() | unRead = " + unRead);
		return unRead;
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#getUnReadNoticesCount(java.util.List)
	 */
	@Override
	public long getUnReadNoticesCount(List<String> typeIds) {
		Logger.d(tag,"getUnReadNoticesCount()");
		// Same fallback as the no-argument overload, but the result is not logged.
		return noticeItemDao==null ? 0 : noticeItemDao.getUnReadNoticesCount(typeIds);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#reduceDisplayCount(java.lang.String)
	 */
	@Override
	public void reduceDisplayCount(String msgId) {
		Logger.d(tag,"reduceDisplayCount() | + msgId = " + msgId);
		if(noticeItemDao==null){
			return;
		}
		// Decrements the remaining display count of one notice through the dao.
		noticeItemDao.reduceDisplayCount(msgId);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#reduceDisplayCount(java.util.List, java.util.List)
	 */
	@Override
	public void reduceDisplayCount(List<String> typeIds,
			List<NoticeStatus> notStatusList) {
		Logger.d(tag,"reduceDisplayCount()");
		if(noticeItemDao==null){
			return;
		}
		// Applies the decrement to every notice matching the type and status filters.
		noticeItemDao.reduceDisplayCount(typeIds, notStatusList);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#save(java.util.List)
	 */
	@Override
	public void save(List<NoticeItem> notices) {
		Logger.d(tag,"save()");
		if(noticeItemDao==null){
			return;
		}
		// The list goes to the dao unchanged; no filtering or deduplication happens here.
		noticeItemDao.save(notices);
	}
	

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#setNoticeClosed(java.lang.String)
	 */
	@Override
	public void setNoticeClosed(String msgId) {
		Logger.d(tag,"setNoticeClosed() | + msgId = " + msgId);
		if(noticeItemDao==null){
			return;
		}
		noticeItemDao.setNoticeClosed(msgId);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#setNoticeHasRead(java.lang.String)
	 */
	@Override
	public void setNoticeHasRead(String msgId) {
		Logger.d(tag,"setNoticeHasRead() | + msgId = " + msgId);
		if(noticeItemDao==null){
			return;
		}
		noticeItemDao.setNoticeHasRead(msgId);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#setNoticeHasRead(java.util.List, java.util.List)
	 */
	@Override
	public void setNoticeHasRead(List<String> typeIds,
			List<NoticeStatus> notStatusList) {
		Logger.d(tag,"setNoticeHasRead()");
		if(noticeItemDao==null){
			return;
		}
		noticeItemDao.setNoticeHasRead(typeIds, notStatusList);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.blc.push.NoticeResultManager#setNoticeLocalUri(java.lang.String, java.lang.String)
	 */
	@Override
	public void setNoticeLocalUri(String msgId, String localUri) {
		Logger.d(tag,"setNoticeLocalUri()");
		if(noticeItemDao==null){
			return;
		}
		// Records where an offline notice's content was saved for the given message id.
		noticeItemDao.setNoticeLocalUri(msgId, localUri);
	}

}
