/*
 * Exercises the annotation-driven DAO base against Robolectric's SQLite through two concrete DAOs.
 * The first test uses the cache-item DAO with generated ids to check that the table and index are
 * created, and to cover insert, get, update, find, isExist, delete and clear. The second test uses
 * a notice DAO keyed by message id to check its update helpers. It also checks that the (db, bean)
 * insert joins a caller-owned transaction, so a rollback leaves nothing behind.
 */
package com.iflytek.blc.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.blc.cache.CacheDbHelper;
import com.iflytek.blc.cache.CacheItem;
import com.iflytek.blc.cache.CacheItemDaoImpl;
import com.iflytek.blc.push.PushDbHelper;
import com.iflytek.blc.push.dao.impl.ClientNoticeDaoImpl;
import com.iflytek.blc.push.entity.ClientNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class BaseDaoImplTest {

    @Test
    public void entitiesGoThroughTheAnnotatedTable() {
        // The helper is given the entity classes whose tables it creates.
        CacheItemDaoImpl dao = new CacheItemDaoImpl(new CacheDbHelper(RuntimeEnvironment.getApplication(),
                new Class<?>[] { CacheItem.class }));
        // table and index made from @Table/@Column(indexName)
        assertEquals(2, dao.count("select count(*) from sqlite_master where name in (?, ?)",
                new String[] { "t_cacheitem", "idx_url" }));

        // insert returns the new row id, so ids 1 and 2 assume the table starts empty. A null MIME
        // type is stored as SQL NULL and comes back as null.
        assertEquals(1, dao.insert(new CacheItem("http://h/a", 5, "/c/a", "text/plain", "x")));
        assertEquals(2, dao.insert(new CacheItem("http://h/b", 7, "/c/b", null, null)));
        CacheItem a = dao.get(1);
        assertEquals("http://h/a", a.getUrl());
        assertEquals(5, a.getDownloadTime());
        assertEquals("text/plain", a.getMimeType());
        assertNull(dao.get(2).getMimeType());

        a.setMimeType("image/png");
        dao.update(a);
        assertEquals("image/png", dao.getByUrl("http://h/a").getMimeType());
        assertEquals(2, dao.find().size());

        dao.deleteByUrl("http://h/b"); // getDeleteSqlBuilder + "where url = ?"
        assertFalse(dao.isExist("url = ?", new String[] { "http://h/b" }));
        // A null where clause with null arguments asks whether any row exists, and one row is
        // still left here.
        assertTrue(dao.isExist(null, null));
        dao.delete(1);
        assertNull(dao.get(1));
        dao.insert(new CacheItem("http://h/c", 9, "/c/c", null, null));
        // clear removes every row, including one inserted just before it.
        dao.clear();
        assertEquals(0, dao.find().size());
    }

    @Test
    public void entityWithoutIdAndCallersTransaction() {
        PushDbHelper helper = new PushDbHelper(RuntimeEnvironment.getApplication());
        ClientNoticeDaoImpl dao = new ClientNoticeDaoImpl(helper, ClientNotice.class);
        dao.insert(new ClientNotice("m1", 2, 0, 100, 0, null, "r"));
        dao.setNoticeHasRead("m1"); // getUpdateSqlBuilder + "set … where …"
        // After setNoticeHasRead and reduceDisplayCount, the read flag is expected to be 1 and the
        // display count 1. The receive time of 100 must be left untouched.
        dao.reduceDisplayCount("m1");
        ClientNotice n = dao.getByMsgId("m1");
        assertEquals(1, n.getReadFlag());
        assertEquals(1, n.getDisplayCount());
        assertEquals(100, n.getReceiveTime());

        // the (db, bean) form joins the caller's transaction: rolled back, nothing stays
        SQLiteDatabase db = helper.getWritableDatabase();
        // No setTransactionSuccessful call is made, so endTransaction rolls back the row inserted
        // inside the transaction.
        db.beginTransaction();
        assertTrue(dao.insert(db, new ClientNotice("m2", 1, 0, 0, 0, null, null), false) > 0);
        db.endTransaction();
        assertNull(dao.getByMsgId("m2"));
        // Exactly one row remains, the one for m1, which shows that the rolled-back insert did not
        // commit on its own.
        assertEquals(1, dao.count("select count(*) from " + dao.getTableName(), null));
    }
}
