/*
 * Generic BaseDao access typed to NoticeView, with no operations of its own.
 */
package com.iflytek.blc.push.dao;

import com.iflytek.blc.orm.dao.BaseDao;

public interface NoticeViewDao extends BaseDao<NoticeView> {
    
}
