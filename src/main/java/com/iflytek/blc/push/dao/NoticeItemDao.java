/*
 * Declares the data-access operations for notice items as a standalone interface that does not
 * extend BaseDao. It covers clearing, deleting, paged queries, unread counts, reducing display
 * counts, read and closed flags, and local URIs. Operations come keyed by one message id, a list
 * of ids, or type ids combined with notice statuses.
 */
package com.iflytek.blc.push.dao;

import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.NoticeStatus;
import com.iflytek.blc.push.entity.NoticeItem;

import java.sql.Timestamp;
import java.util.List;

public interface NoticeItemDao {
    
    void clearAll();
    
    void clearOutOfDated(Timestamp time);
    
    void delete(String msgId);
    
    void delete(List<String> msgIds);
    
    /**
     * Removal here is filtered by both type ids and statuses, unlike the two id-based overloads
     * above.
     */
    void delete(List<String> typeIds, List<NoticeStatus> noticeStatus);
    
    Pagination getAllNotices(int pageIndex, int pageSize, OrderBy[] orderBys);
    
    NoticeItem getNoticeItem(String msgId);
    
    Pagination getNotices(List<String> typeIds, List<NoticeStatus> noticeStatus,
     int pageIndex, int pageSize, OrderBy[] orderBys);
    
    long getUnReadNoticeCount();
    
    long getUnReadNoticesCount(List<String> typeIds);
    
    void reduceDisplayCount(String msgId);
    
    void reduceDisplayCount(List<String> typeIds, List<NoticeStatus> status);
    
    void save(NoticeItem item);
    
    void save(List<NoticeItem> items);
    
    void setNoticeClosed(String msgId);
    
    void setNoticeHasRead(String msgId);
    
    void setNoticeHasRead(List<String> typeIds, List<NoticeStatus> status);
    
    void setNoticeLocalUri(String msgId, String uri);
}
