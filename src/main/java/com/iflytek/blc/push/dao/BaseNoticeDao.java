package com.iflytek.blc.push.dao;

import com.iflytek.blc.orm.dao.BaseDao;
import com.iflytek.blc.push.entity.BaseNotice;

/**
 * {@link BaseNotice}数据表操作的数据访问接口。
 * 
 */
public interface BaseNoticeDao extends BaseDao<BaseNotice> {
    /**
     * 根据消息id删除对应记录。
     * 
     * @param msgId
     *            消息id。
     */
    void delete(String msgId);
}
