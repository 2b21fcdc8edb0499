package com.iflytek.blc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.dao.impl.BaseNoticeDaoImpl;
import com.iflytek.blc.push.dao.impl.ClientNoticeDaoImpl;
import com.iflytek.blc.push.dao.impl.NoticeItemDaoImpl;
import com.iflytek.blc.push.entity.NoticeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class NoticeStoreTest {
    private static final long HOUR = 3600000L;
    private PushDbHelper helper;
    private NoticeResultManagerImpl manager;

    @Before
    public void setUp() {
        helper = new PushDbHelper(RuntimeEnvironment.getApplication());
        manager = new NoticeResultManagerImpl(new NoticeItemDaoImpl(helper));
    }

    /** a notice starting/ending so many hours from now, received at the given time */
    private static NoticeItem notice(String id, String type, int fromH, int toH, long received) {
        long now = System.currentTimeMillis();
        // Times are relative to now, so whether a notice is in effect, ended or not yet started
        // holds whenever the test runs; display count 3.
        return new NoticeItem(id, type, "act", "t" + id, "c", now + fromH * HOUR, now + toH * HOUR,
                "{\"k\":\"v\"}", 3, 0, received, 0, null, null);
    }

    private static List<String> ids(Pagination page) {
        List<String> ids = new ArrayList<String>();
        for (Object o : page.getList()) {
            ids.add(((NoticeItem) o).getMsgId());
        }
        return ids;
    }

    private long rows(String table) {
        return new BaseNoticeDaoImpl(helper).count("select count(*) from " + table, null);
    }

    @Test
    public void savedNoticesComeBackByTypeStatusAndState() {
        // n1 and n2 are in effect, n3 has ended, n4 has not started yet.
        manager.save(Arrays.asList(notice("n1", "a", -1, 1, 10), notice("n2", "a", -2, 2, 20),
                notice("n3", "b", -3, -1, 30), notice("n4", "a", 1, 3, 40)));
        assertEquals(4, rows("t_basenotice"));
        // One save writes one row per notice into each of the two tables.
        assertEquals(4, rows("t_clientnotice"));
        NoticeItem n1 = manager.get("n1");
        // The extra JSON is read back as string properties.
        assertEquals("v", n1.getStringProperty("k"));
        assertEquals(3, n1.getDisplayCount());

        // Type a and in effect: n2 (received 20) comes before n1 (10).
        assertEquals(Arrays.asList("n2", "n1"), ids(manager.getNotices(Collections.singletonList("a"),
                Collections.singletonList(NoticeStatus.EFFECTIVE), 1, 10, OrderbyType.ReceiveTimeDESC)));
        // A null type list means any type; n3 ends at -1h, before n4 at +3h.
        assertEquals(Arrays.asList("n3", "n4"), ids(manager.getNotices(null,
                Arrays.asList(NoticeStatus.DATED, NoticeStatus.UNEFFECTIVE), 1, 10, OrderbyType.EndTimeASC)));
        // Start times -3, -2, -1 and +1 hours.
        assertEquals(Arrays.asList("n3", "n2", "n1", "n4"), ids(manager.getAllNotices(1, 10, OrderbyType.StartTimeASC)));

        // The manager counts only unread notices in effect, n1 and n2; the DAO count below covers
        // every status.
        assertEquals(2, manager.getUnReadNoticesCount());
        manager.setNoticeHasRead("n1");
        manager.setNoticeClosed("n3");
        assertEquals(2, new ClientNoticeDaoImpl(helper).getUnReadNoticeCount()); // n2, n4: neither read nor closed
        assertTrue(manager.get("n1").isSeen());
        manager.setNoticeClosed("n2");
        // n1 is read and n2 closed, so type a has no unread notice left.
        assertEquals(0, manager.getUnReadNoticesCount(Collections.singletonList("a")));
        // the same notice arriving again keeps the user's "closed"
        manager.save(Collections.singletonList(notice("n2", "a", -2, 2, 50)));
        assertTrue(manager.get("n2").isClosed());

        manager.delete("n3");
        assertNull(manager.get("n3"));
        // Removes type a notices not yet in effect, n4, from both tables.
        manager.delete(Collections.singletonList("a"), Collections.singletonList(NoticeStatus.UNEFFECTIVE));
        assertEquals(Arrays.asList("n1", "n2"), ids(manager.getAllNotices(1, 10, OrderbyType.ReceiveTimeASC)));
        assertEquals(2, rows("t_basenotice"));
        assertEquals(2, rows("t_clientnotice"));
    }

    @Test
    public void pageBoundaries() {
        // An empty result is a single page that is both first and last.
        Pagination empty = manager.getAllNotices(1, 2, OrderbyType.ReceiveTimeASC);
        assertEquals(0, empty.getList().size());
        assertTrue(empty.isFirstPage() && empty.isLastPage());

        List<NoticeItem> items = new ArrayList<NoticeItem>();
        for (int i = 1; i <= 5; i++) {
            items.add(notice("p" + i, "a", -1, 1, i));
        }
        manager.save(items);
        // Page 0 is raised to 1; five items at two per page make three pages.
        Pagination p1 = manager.getAllNotices(0, 2, OrderbyType.ReceiveTimeASC);
        assertEquals(1, p1.getPageNo());
        assertEquals(Arrays.asList("p1", "p2"), ids(p1));
        assertEquals(3, p1.getTotalPage());
        assertEquals(2, p1.getNextPage());
        assertFalse(p1.isLastPage());
        assertEquals(Arrays.asList("p3", "p4"), ids(manager.getAllNotices(2, 2, OrderbyType.ReceiveTimeASC)));
        // Page 9 is lowered to the last page, 3, which holds only p5; on the last page the next
        // page stays 3.
        Pagination last = manager.getAllNotices(9, 2, OrderbyType.ReceiveTimeASC);
        assertEquals(3, last.getPageNo());
        assertEquals(Arrays.asList("p5"), ids(last));
        assertTrue(last.isLastPage());
        assertEquals(3, last.getNextPage());
        assertEquals(2, last.getPrePage());
    }

    @Test
    public void updateWithoutExtrasDropsTheOldOnes() {
        NoticeItem item = notice("n1", "a", -1, 1, 10);
        // Updating from a notice without extras drops the old properties, and a missing key reads
        // as "".
        item.update(new Notice()); // a notice with no extra settings
        assertEquals("", item.getStringProperty("k"));
        assertEquals(1, item.getDisplayCount());
    }
}
