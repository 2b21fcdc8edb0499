package com.iflytek.blc.push.dao;

import com.iflytek.blc.orm.dao.BaseDao;
import com.iflytek.blc.push.entity.ClientNotice;

/**
 * {@link ClientNotice}数据表操作的数据访问接口。
 * 
 */
public interface ClientNoticeDao extends BaseDao<ClientNotice> {
    
    /**
     * 根据消息id获取消息。
     * 
     * @param msgId
     *            消息id。
     * @return 消息。
     */
    ClientNotice getByMsgId(String msgId);
    
    /**
     * 获取未读的消息条数。
     * 
     * @return 未读消息条数。
     */
    long getUnReadNoticeCount();
    
    /**
     * 减少消息的弹出次数。
     * 
     * @param msgId
     *            消息id。
     */
    void reduceDisplayCount(String msgId);
    
    /**
     * 减少有效时间内消息的弹出次数。
     */
    void reduceEffectiveNoticesDisplayCount();
    
    /**
     * 将已开始生效的消息设置为已读状态。
     */
    void setEffectiveNoticesRead();
    
    /**
     * 设置关闭状态。
     * 
     * @param msgId
     *            消息id。
     */
    void setNoticeClosed(String msgId);
    
    /**
     * 设置为已读状态。
     * 
     * @param msgId
     *            消息id。
     */
    void setNoticeHasRead(String msgId);
    
    /**
     * 更新本地图片路径。
     * 
     * @param msgId
     *            消息id。
     * @param uri
     *            本地图片路径。
     */
    void updateNoticeLocalUri(String msgId, String uri);
}
