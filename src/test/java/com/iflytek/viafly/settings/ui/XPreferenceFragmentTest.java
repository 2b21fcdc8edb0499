/*
 * Checks that an XPreferenceFragment subclass lists the preferences it adds in loadData, that each
 * list child is the preference's own view, and that insert and remove calls show up in the list at
 * once. assertRows idles the main looper and then forces a layout, so counts, items and child
 * views can be compared position by position. The second test first sends the fragment's view
 * through a back-stack round trip and then repeats the checks.
 */
package com.iflytek.viafly.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.viafly.settings.custompreferences.XBasePreference;
import com.iflytek.viafly.settings.custompreferences.XPreferenceEmptyView;
import com.iflytek.viafly.settings.custompreferences.XPreferenceCheckBox;
import com.iflytek.viafly.settings.custompreferences.XPreferenceRadioButton;
import com.iflytek.viafly.settings.custompreferences.XPreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings list: an XPreferenceFragment shows its rows through XListAdapter and follows add/insert/remove. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XPreferenceFragmentTest {

	/**
	 * A small settings screen: a header, a checked box with a summary, and a sub-screen row, kept
	 * in fields so tests can compare by identity.
	 */
	public static class SettingsFragment extends XPreferenceFragment {
		XPreferenceEmptyView header;
		XPreferenceCheckBox checkBox;
		XPreferenceScreen screen;

		/**
		 * The fragment calls this to fill its rows; the order of add calls is the list order.
		 */
		@Override
		protected void loadData(Context context) {
			header = new XPreferenceEmptyView(context);
			header.setText("通用");
			checkBox = new XPreferenceCheckBox(context);
			checkBox.setTitle("声音");
			checkBox.setSummary("扫描时播放提示音");
			checkBox.setChecked(true);
			screen = new XPreferenceScreen(context);
			screen.setTitle("关于");
			add(header);
			add(checkBox);
			add(screen);
		}

		/**
		 * Item clicks need no handling here.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	@Test
	public void showsRowsAndFollowsChanges() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		// The fragment is added and committed right away, so its list view exists when this
		// returns.
		SettingsFragment fragment = added(activity);
		ListView list = fragment.getListView();
		// Lets the list pick up its adapter before the first comparison.
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(fragment.getListAdapter(), list.getAdapter());
		assertRows(list, fragment.header, fragment.checkBox, fragment.screen);
		assertTrue(fragment.checkBox.isChecked());
		assertEquals("扫描时播放提示音", fragment.checkBox.getSummary());

		XPreferenceRadioButton radio = new XPreferenceRadioButton(activity);
		radio.setTitle("普通话");
		// Inserts right after the check box, ahead of the screen row.
		fragment.addAfterFixedItem(fragment.checkBox, radio);
		assertRows(list, fragment.header, fragment.checkBox, radio, fragment.screen);

		fragment.remove(fragment.checkBox);
		// With the check box gone, index 0 is the header, so only radio and screen remain.
		fragment.remove(0);
		assertRows(list, radio, fragment.screen);
	}

	@Test
	public void keepsRowsWhenViewComesBackFromBackStack() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		SettingsFragment fragment = added(activity);
		// Replacing with a new fragment and popping the back stack destroys and recreates the
		// original fragment's view, while the instance and its rows stay.
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment())
				.addToBackStack(null).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().popBackStackImmediate();
		shadowOf(Looper.getMainLooper()).idle();

		// The recreated list must get the same adapter back, and later removals must still reach
		// it.
		assertSame(fragment.getListAdapter(), fragment.getListView().getAdapter());
		assertRows(fragment.getListView(), fragment.header, fragment.checkBox, fragment.screen);
		fragment.remove(fragment.checkBox);
		assertRows(fragment.getListView(), fragment.header, fragment.screen);
	}

	private static SettingsFragment added(FragmentActivity activity) {
		SettingsFragment fragment = new SettingsFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now so the view is created before the test reads the list.
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	private static void assertRows(ListView list, XBasePreference... rows) {
		// Runs queued change notifications before measuring.
		shadowOf(Looper.getMainLooper()).idle();
		// An exact 480 by 2000 layout makes the ListView create children; the checks below assume
		// every row fits in that height.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		assertEquals(rows.length, list.getCount());
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			// Each position holds the preference itself, and each child is the very view the
			// preference returns from getView.
			assertSame(rows[i], list.getItemAtPosition(i));
			assertSame(rows[i].getView(), list.getChildAt(i));
		}
	}
}
