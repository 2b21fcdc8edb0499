package blcstub;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.notice.NoticeObserver;
import com.iflytek.blc.notice.NoticeProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libBlc's notice (push) request behind {@link NoticeProxy}'s native methods: the service answers
 * the observer after the request returns (posted to the main looper) with the notices published here, and with a
 * failure while nothing is published.
 * Joined by a test's {@code @Config(instrumentedPackages = "com.iflytek.blc.notice", shadows = ShadowNoticeProxy.class)}.
 */
@Implements(NoticeProxy.class)
public class ShadowNoticeProxy {
	/** What the service publishes; null: the request fails. */
	public static Notice[] published;
	/** Number of requests made. */
	public static int requests;

	@Implementation
	protected static int nativeStart(final NoticeObserver observer, String[] keys, String[] values,
			String[] extraKeys, String[] extraValues) {
		requests++;
		final Notice[] answer = published;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer == null) {
					observer.OnNoticeFailure("1", "no service");
				} else {
					observer.OnNoticeSuccess("0", "", answer);
				}
			}
		});
		return requests;
	}

	@Implementation
	protected static void nativeCancel(int requestId) {
	}
}
