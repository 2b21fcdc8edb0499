/*
 * Stores BaseNotice rows through the generic BaseDaoImpl and adds a delete keyed by message id.
 * That delete is built on the base delete SQL and runs with a bound argument.
 */
package com.iflytek.blc.push.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.dao.impl.BaseDaoImpl;
import com.iflytek.blc.push.dao.BaseNoticeDao;
import com.iflytek.blc.push.entity.BaseNotice;
import com.iflytek.blc.util.StringUtil;

public class BaseNoticeDaoImpl extends BaseDaoImpl<BaseNotice> implements
 BaseNoticeDao{

    public BaseNoticeDaoImpl(SQLiteOpenHelper helper) {
        super(helper);
    }

    public BaseNoticeDaoImpl(SQLiteOpenHelper helper,
     Class<BaseNotice> entityClass) {
        super(helper, entityClass);
    }

    @Override
    public void delete(String msgId) {
        // An id that StringUtil reports as empty makes the call do nothing.
        if (!StringUtil.isEmpty(msgId)) {
            StringBuilder sb = getDeleteSqlBuilder();
            sb.append("where ").append("msgId = ?");
            Object[] bindArgs = new Object[] {
                msgId
            };
            super.execSql(sb.toString(), bindArgs);
        }
    }
}
