/*
 * Drives the PushManagerImpl singleton under Robolectric. A ShadowNoticeProxy supplies the
 * published notices through a static field and counts requests. Before each test the shadow is
 * reset and push is set to a 60-minute interval, no day limit, saving notices, and an observer
 * that records the pushed list. After each test push is stopped and the must-push ranges are
 * cleared. The next request time and the last request state are read back from PushSetting. The
 * tests cover AllowTime matching, filtering of notices by their time window, retries and day-gated
 * requests, stale stored times, and must-push ranges.
 */
package com.iflytek.blc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import blcstub.ShadowNoticeProxy;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.BlcTimePoint;
import com.iflytek.blc.push.entity.BlcTimeRange;
import com.iflytek.blc.push.entity.NoticeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.iflytek.blc.notice",
        shadows = ShadowNoticeProxy.class)
public class PushManagerImplTest {
    private static final String NEXT = PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME;
    private static final String STATE = PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE;
    private final Application context = RuntimeEnvironment.getApplication();
    private final PushManagerImpl push = PushManagerImpl.getInstance();
    private List<NoticeItem> pushed;

    @Before
    public void setUp() {
        // The shadow's fields are static and outlive each test, so they are reset here.
        ShadowNoticeProxy.published = null;
        ShadowNoticeProxy.requests = 0;
        push.initialize(context);
        push.setPushInterval(60);
        push.setPushTime(null);
        push.setSaveNotice(true);
        push.setPushObserver(new PushObserver() {
            public BlcPushParam onPushBegin() {
                return null;
            }

            public List<NoticeItem> onFilterResult(List<NoticeItem> list) {
                return list;
            }

            public void onPushSuccess(List<NoticeItem> list) {
                pushed = list;
            }

            public void onPushFailed(int errorCode, String errorInfo) {
            }
        });
    }

    @After
    public void tearDown() {
        push.stopPush(context);
        // mustPushRange belongs to the singleton, so ranges added by one test would otherwise leak
        // into the next.
        push.mustPushRange.clear();
    }

    private static long next() {
        return PushSetting.getInstance().getLongSetting(NEXT);
    }

    /**
     * Builds a Notice where only the message id and the start and end strings vary.
     */
    private static Notice notice(String id, String start, String end) {
        return new Notice("t", "c", id, "type", "act", start, end, null, null, null);
    }

    /**
     * Returns a time on the given day of a fixed month at hour:30. The test passes day 7, the
     * Tuesday after it (8), and the Saturday five days later (12).
     */
    private static Calendar at(int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.DECEMBER, day, hour, 30); // 7 December 2026 is a Monday
        return cal;
    }

    @Test
    public void allowedDaysAndHours() {
        AllowTime time = new AllowTime(Arrays.asList(new AllowDay(WeekDay.MONDAY, 8, 18),
                new AllowDay(WeekDay.SATURDAY, 0, 23)));
        // Both bounds count as whole hours: 8:30 and 18:30 pass for the range 8–18, and 19:30 does
        // not.
        assertTrue(time.isInAllowedTime(at(7, 8)));
        assertTrue(time.isInAllowedTime(at(7, 18)));
        assertFalse(time.isInAllowedTime(at(7, 19)));
        assertFalse(time.isInAllowedTime(at(8, 10)));
        assertTrue(time.isInAllowedTime(at(12, 10)));
        // A null day list allows any time.
        assertTrue(new AllowTime(null).isInAllowedTime(at(8, 3)));
    }

    @Test
    public void requestKeepsNoticesWithLegalTimesAndSchedulesTheNext() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String from = f.format(new Date(now - 3600000L)), to = f.format(new Date(now + 3600000L));
        // The window runs from one hour before now to one hour after. "bad" has an unparseable
        // start, "noEnd" lacks an end, and "reversed" has its start after its end. Only "good" may
        // be pushed and stored.
        ShadowNoticeProxy.published = new Notice[] { notice("good", from, to), notice("bad", "tomorrow", to),
                notice("noEnd", from, null), notice("reversed", to, from) };
        push.sendRequest(context);
        // Idling the main looper runs the work the request posted, so the observer has fired
        // before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pushed.size());
        assertEquals("good", pushed.get(0).getMsgId());
        NoticeResultManager notices = push.getNoticeResultManager();
        assertNotNull(notices.get("good"));
        assertNull(notices.get("bad"));
        // A state of 2 is what a successful request leaves. The failure test expects 0.
        assertEquals(2, PushSetting.getInstance().getIntSettings(STATE));
        // next request: now + a random share of the 60-minute interval, around it
        assertTrue(next() > now && next() < now + 2 * 60 * 60000L);
    }

    @Test
    public void failedRequestRetriesAndWaitsForAnAllowedTime() {
        long now = System.currentTimeMillis();
        // published is still null, so the request fails. A failure schedules a retry about 10
        // seconds ahead instead of a full interval.
        push.sendRequest(context);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PushSetting.getInstance().getIntSettings(STATE));
        assertTrue(Math.abs(next() - (now + 10000)) < 2000); // first retry in 10 s

        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The test relies on WeekDay.values()[DAY_OF_WEEK % 7] being today. This allows all of
        // today, so the network event may send a request at once.
        push.setPushTime(Collections.singletonList(new AllowDay(WeekDay.values()[today % 7], 0, 23)));
        push.handleNetworkConnectedEvent(context);
        assertEquals(1, ShadowNoticeProxy.requests);
        // After the retried request the next time moves beyond a minute ahead and is no longer the
        // 10-second retry.
        assertTrue(next() > now + 60000);

        // stored next time in the future: the alarm is set for it; the alarm's broadcast asks only when allowed
        PushSetting.getInstance().setSetting(NEXT, now + 3600000L);
        // The stored time lies within two intervals, so resuming sends no request and only sets
        // the alarm for exactly that time.
        push.resumePush(context);
        assertEquals(1, ShadowNoticeProxy.requests);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(now + 3600000L, Shadows.shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());
        // While the day limit is set, the request broadcast sends nothing. Once setPushTime(null)
        // clears it, the same broadcast makes the second request.
        context.sendBroadcast(new Intent(PushMsg.getRequestAction(context)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowNoticeProxy.requests);
        push.setPushTime(null);
        context.sendBroadcast(new Intent(PushMsg.getRequestAction(context)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowNoticeProxy.requests);
    }

    @Test
    public void storedNextRequestBeyondTwoIntervalsIsOutOfDate() {
        push.setPushInterval(30);
        // With a 30-minute interval, two intervals is 60 minutes. A stored time 10 hours ahead is
        // treated as stale.
        PushSetting.getInstance().setSetting(NEXT, System.currentTimeMillis() + 10 * 3600000L);
        push.resumePush(context);
        assertEquals(1, ShadowNoticeProxy.requests); // asks now instead of waiting 10 hours
    }

    @Test
    public void mustPushRangePullsTheNextRequestBackIntoIt() {
        Calendar cal = Calendar.getInstance();
        // The end of the range is now. The minute is raised to at least 1, so at 0:00 the end is
        // not before the 0:01 start.
        mustPushRangePullsTheNextRequestBackIntoIt(
                new BlcTimePoint(cal.get(Calendar.HOUR_OF_DAY), Math.max(1, cal.get(Calendar.MINUTE))));
    }

    private void mustPushRangePullsTheNextRequestBackIntoIt(BlcTimePoint end) {
        Calendar cal = Calendar.getInstance();
        push.addMustPushTimeRange(new BlcTimeRange(new BlcTimePoint(0, 1), end));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        // The stored next time is today at 0:00, which lies before the range starts.
        PushSetting.getInstance().setSetting(NEXT, cal.getTimeInMillis()); // before the range starts
        PushSetting.getInstance().setSetting(STATE, 0); // last request failed, now outside the allowed days
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Only tomorrow is allowed, so an ordinary retry would wait a day. The must-push range has
        // to pull the new next time to its end or earlier.
        push.setPushTime(Collections.singletonList(new AllowDay(WeekDay.values()[(today + 1) % 7], 0, 23)));
        push.handleNetworkConnectedEvent(context);
        // BlcTimePoint(long) turns the stored millis into a time of day for the comparison with
        // end.
        assertTrue(new BlcTimePoint(next()).compareTo(end) <= 0);
    }

    @Test
    public void mustPushRangeEndingBeforeTheFirstFiveMinutesStillEnds() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where the next request (now + 1 minute) falls on a minute of the day that is 3 mod 5, or 4 if
        // the minute turns meanwhile: 5-minute steps back from it miss 0:00-0:02
        long minute = (System.currentTimeMillis() + 60000L) / 60000L;
        // Since 1440 is a multiple of 5, a whole-minute offset shifts the minute of the day mod 5
        // by exactly that amount. Example: minute % 5 = 4 gives an offset of (3 - 4 + 5) % 5 = 4
        // minutes, and 4 + 4 = 8, which is 3 mod 5.
        TimeZone.setDefault(new SimpleTimeZone((int) ((3 - minute % 5 + 5) % 5) * 60000, "test"));
        try {
            // A 1-minute interval puts the next request at about now plus one minute, the time the
            // zone offset was chosen for.
            push.setPushInterval(1);
            mustPushRangePullsTheNextRequestBackIntoIt(new BlcTimePoint(0, 2));
        } finally {
            // The default zone is global to the JVM, so it is restored even when the assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
