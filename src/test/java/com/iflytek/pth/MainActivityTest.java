/*
 * Checks the home screen of MainActivity under Robolectric. It covers the application class and
 * score URL set at start, the three-page banner that advances by itself and lights one dot, and
 * the banner click and entry buttons that start other screens. It also covers the entries without
 * a network and checks that the banner's background thread ends with the activity. Started screens
 * are read back from the shadow application rather than launched, and the main looper is idled by
 * hand so that the auto-advance is processed.
 */
package com.iflytek.pth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.pth.about.About;
import com.iflytek.pth.check.CertificateInfoCheckActivity;
import com.iflytek.pth.query.StudentScoreQueryActivity;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiUrl;
import unnamed.ServerUrls;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Gives the resource id the view's background drawable was loaded from, so page and dot states
	 * are compared by drawable resource.
	 */
	private static int backgroundRes(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the next intent the shadow application recorded after the click, or null when the
	 * click started nothing.
	 */
	private static Intent clickAndGetStarted(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startsAndHomeScreenWorks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MainApp);
		// Once the application has been created, ApiUrl's base must already equal the score URL
		// from ServerUrls.
		assertEquals(ServerUrls.getScoreUrl(), ApiUrl.baseUrl);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// 广告轮播：三张图片、三个圆点，自动翻页
		ViewPager pager = (ViewPager) activity.findViewById(R.id.adv_pager);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		int first = pager.getCurrentItem();
		// Waits up to about six seconds (60 sleeps of 100 ms, idling the looper after each) for
		// the pager to leave its first page.
		for (int i = 0; i < 60 && pager.getCurrentItem() == first; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Pages wrap around, so from page 2 the next page is 0.
		assertEquals((first + 1) % 3, pager.getCurrentItem());
		assertEquals(R.drawable.page_on, backgroundRes(dots.getChildAt(pager.getCurrentItem())));

		// 点击图片打开链接
		pager.setCurrentItem(0);
		// Only pages the pager currently holds as children are checked, and the one showing
		// mainpage_banner is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (backgroundRes(page) == R.drawable.mainpage_banner) {
				page.performClick();
			}
		}
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.speaking.example/", open.getDataString());

		// 各入口
		assertEquals(StudentScoreQueryActivity.class.getName(),
				clickAndGetStarted(activity, R.id.main_page_getscore_layout).getComponent().getClassName());
		assertEquals(CertificateInfoCheckActivity.class.getName(),
				clickAndGetStarted(activity, R.id.main_page_getcertificate_layout).getComponent().getClassName());
		assertEquals(About.class.getName(),
				clickAndGetStarted(activity, R.id.main_acticity_setting_tv).getComponent().getClassName());
	}

	@Test
	public void entriesWithoutNetworkOnlyToast() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cleared after setup, so connectivity is checked when the entries are
		// clicked.
		shadowOf(cm).setActiveNetworkInfo(null);

		assertNull(clickAndGetStarted(activity, R.id.main_page_getscore_layout));
		assertEquals("糟糕，网络没信号了", ShadowToast.getTextOfLatestToast());
		// Resetting toasts makes the second assertion prove that the second click raised its own
		// toast.
		ShadowToast.reset();
		assertNull(clickAndGetStarted(activity, R.id.main_page_getcertificate_layout));
		assertEquals("糟糕，网络没信号了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectedPageLightsOnlyItsDot() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.adv_pager);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup);

		// The dots are checked right after setCurrentItem without idling the looper, so they must
		// update synchronously.
		pager.setCurrentItem(2);

		assertEquals(R.drawable.page_off, backgroundRes(dots.getChildAt(0)));
		assertEquals(R.drawable.page_off, backgroundRes(dots.getChildAt(1)));
		assertEquals(R.drawable.page_on, backgroundRes(dots.getChildAt(2)));
	}

	@Test
	public void bannerThreadEndsWhenDestroyed() throws Exception {
		// Threads alive before the activity exists are excluded, so the banner thread is the new
		// one whose stack mentions MainActivity.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Thread banner = null;
		// Scans for up to five seconds; if no thread is found, banner stays null and join throws.
		for (int i = 0; i < 50 && banner == null; i++) {
			Thread.sleep(100);
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(MainActivity.class.getName())) {
					banner = t;
				}
			}
		}

		controller.destroy();
		// Gives the thread up to five seconds after destroy to finish.
		banner.join(5000);
		assertFalse(banner.isAlive());
	}
}
