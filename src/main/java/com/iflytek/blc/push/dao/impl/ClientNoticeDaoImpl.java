/*
 * Keeps per-client notice state (read and closed flags, remaining display count and local picture
 * path) keyed by msgId, using SQL built on BaseDaoImpl's update and count helpers. The two bulk
 * updates pick notices by time windows stored in t_basenotice, comparing the current epoch
 * milliseconds with startTime and endTime. So they rely on those columns using the same unit.
 * Single-notice methods do nothing when the id is empty.
 */
package com.iflytek.blc.push.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.dao.impl.BaseDaoImpl;
import com.iflytek.blc.push.dao.ClientNoticeDao;
import com.iflytek.blc.push.entity.ClientNotice;
import com.iflytek.blc.util.StringUtil;

import java.util.List;

public class ClientNoticeDaoImpl extends BaseDaoImpl<ClientNotice> implements
 ClientNoticeDao{

    public ClientNoticeDaoImpl(SQLiteOpenHelper helper) {
        super(helper);
    }

    public ClientNoticeDaoImpl(SQLiteOpenHelper helper,
     Class<ClientNotice> entityClass) {
        super(helper, entityClass);
    }

    @Override
    public ClientNotice getByMsgId(String msgId) {
        // Returns null when the id is empty or no row matches; if several rows share the id, the
        // first one returned is used.
        ClientNotice notice = null;
        if (!StringUtil.isEmpty(msgId)) {
            List<ClientNotice> list = find(null, "msgId = ?", new String[] {
                msgId
            }, null, null, null, null);
            if (list != null && (!list.isEmpty())) {
                notice = list.get(0);
            }
        }
        return notice;
    }

    @Override
    public long getUnReadNoticeCount() {
        // Unread means readFlag 0 and not closed, so a closed notice never counts even if it was
        // never read.
        String sql =
         "select count(*) from " + getTableName() + " where readFlag = 0 "
          + "and closeFlag = 0";
        return count(sql, null);
    }

    @Override
    public void reduceDisplayCount(String msgId) {
        if (!StringUtil.isEmpty(msgId)) {
            StringBuilder sb = getUpdateSqlBuilder();
            // The displayCount > 0 guard stops the count at zero: at 1 a call leaves 0, and later
            // calls match no row.
            sb.append("set displayCount = displayCount - 1 ").append(
             "where msgId = ? and displayCount > 0");
            Object[] bindArgs = new Object[] {
                msgId
            };
            execSql(sb.toString(), bindArgs);
        }
    }

    @Override
    public void reduceEffectiveNoticesDisplayCount() {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = getUpdateSqlBuilder();
        // Only notices whose window covers now are reduced; with startTime 100 and endTime 200, a
        // now of 150 matches, and BETWEEN includes both ends.
        sb.append("set displayCount = displayCount - 1 ").append(
         "where  displayCount > 0 ")
          .append(" and msgId in ")
          .append(
           "(SELECT msgId FROM t_basenotice where ? between startTime and endTime)");
        super.execSql(sb.toString(), new Object[] {
            currentTimeMillis
        });
    }

    @Override
    public void setEffectiveNoticesRead() {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = getUpdateSqlBuilder();
        // There is no end bound here: any notice already started is marked read, expired or not,
        // while one starting exactly now is not.
        sb.append("set readFlag = 1 ").append("where readFlag = 0 ")
          .append(" and msgId in ")
          .append("( SELECT msgId FROM t_basenotice where ? > startTime)");
        super.execSql(sb.toString(), new Object[] {
            currentTimeMillis
        });
    }

    @Override
    public void setNoticeClosed(String msgId) {
        if (!StringUtil.isEmpty(msgId)) {
            StringBuilder sb = getUpdateSqlBuilder();
            sb.append(" set closeFlag = 1 ").append(
             "where msgId = ? and closeFlag = 0");
            Object[] bindArgs = new Object[] {
                msgId
            };
            execSql(sb.toString(), bindArgs);
        }
    }

    @Override
    public void setNoticeHasRead(String msgId) {
        if (!StringUtil.isEmpty(msgId)) {
            StringBuilder sb = getUpdateSqlBuilder();
            sb.append(" set readFlag = 1 ").append(
             "where msgId = ? and readFlag = 0");
            Object[] bindArgs = new Object[] {
                msgId
            };
            execSql(sb.toString(), bindArgs);
        }
    }

    @Override
    public void updateNoticeLocalUri(String msgId, String uri) {
        if (!StringUtil.isEmpty(msgId) && !StringUtil.isEmpty(uri)) {
            StringBuilder sb = getUpdateSqlBuilder();
            sb.append("set localPicUri = ? where msgId = ?");
            Object[] bindArgs = new Object[] {
                uri, msgId
            };
            execSql(sb.toString(), bindArgs);
        }
    }
}
