/*
 * Checks the About screen: the version label, the group-link row that opens a VIEW intent, and the
 * update check. While online, the update check starts UpdateDialog; with no network it only shows
 * a toast. The dialog is built from the recorded intent so its initial checking state can be
 * inspected, showing the version title and a single cancel button.
 */
package com.iflytek.pth.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.pth.R;
import com.iflytek.pth.business.versionupdate.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void showsVersionOpensQqGroupAndChecksUpdate() {
		Application app = RuntimeEnvironment.getApplication();
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("V1.0.1", ((TextView) about.findViewById(R.id.about_page_top_layout_version)).getText().toString());

		about.findViewById(R.id.about_page_qq_group_layout).performClick();
		Intent qq = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		assertEquals("http://jq.qq.com/?_wv=1027&k=EXAMPLE", qq.getDataString());

		about.findViewById(R.id.about_page_update_layout).performClick();
		Intent check = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateDialog.class.getName(), check.getComponent().getClassName());

		// 检查更新对话框：正在检查，只有"取消"按钮
		UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, check).setup().get();
		// Before any answer arrives, the dialog shows the getting-version title with only the
		// single cancel button, and the two-button footer is gone.
		assertEquals(app.getString(R.string.tip_get_version), dialog.dialogView.getMainTitle().getText().toString());
		assertEquals(View.VISIBLE, dialog.dialogView.getSingleCancelButton().getVisibility());
		assertEquals(app.getString(R.string.btn_cancel), dialog.dialogView.getSingleCancelButton().getText().toString());
		assertEquals(View.GONE, dialog.dialogView.getFootBarLevel2().getVisibility());
		// Cancel finishes the dialog activity.
		dialog.dialogView.getSingleCancelButton().performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void checkUpdateWithoutNetworkShowsTip() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cleared after setup, so the check happens when the update row is clicked.
		shadowOf(cm).setActiveNetworkInfo(null);

		about.findViewById(R.id.about_page_update_layout).performClick();

		// No screen is started; only the toast appears.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("呃，网络不给力，检查一下网络吧", ShadowToast.getTextOfLatestToast());
	}
}
