/*
 * Tests the score query screen against the local score service. It first checks the input rules of
 * the three fields. It then follows the asynchronous query path: a tap shows a loading dialog, and
 * the reply starts StudentScoreResultActivity, which is built from the started intent and read.
 * Failure paths cover a stopped service (error toast), no network (no-signal toast straight away)
 * and a socket that never answers, which leaves the request pending until the dialog is tapped or
 * the timeout toast appears.
 */
package com.iflytek.pth.query;

import static com.iflytek.pth.QueryTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.pth.QueryTests;
import com.iflytek.pth.R;
import com.iflytek.pth.stub.ScoreServiceStub;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Own score (1002): the query screen and the result screen it opens, against the score-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentScoreQueryActivityTest {

	/**
	 * Kept so a test can stop the service before querying.
	 */
	private ScoreServiceStub stub;
	private StudentScoreQueryActivity activity;

	@Before
	public void setUp() {
		stub = QueryTests.startService();
		activity = Robolectric.buildActivity(StudentScoreQueryActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		QueryTests.stopService(stub);
	}

	/**
	 * Sets all three inputs without tapping; the button's enabled state follows these texts.
	 */
	private void fill(String name, String idCard, String stuId) {
		((EditText) activity.findViewById(R.id.score_query_parameters_name)).setText(name);
		((EditText) activity.findViewById(R.id.score_query_parameters_id_number)).setText(idCard);
		((EditText) activity.findViewById(R.id.score_query_parameters_stu_id)).setText(stuId);
	}

	/**
	 * Full round trip: fill, tap, wait for the started intent, then build the result screen from
	 * it.
	 */
	private StudentScoreResultActivity query(String name, String idCard, String stuId) throws Exception {
		fill(name, idCard, stuId);
		activity.findViewById(R.id.score_query_btn).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(StudentScoreResultActivity.class, intent).setup().get();
	}

	private static String text(StudentScoreResultActivity result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	private static boolean visible(StudentScoreResultActivity result, int id) {
		return result.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void queryButtonNeedsAllThreeInputsAndInputsAreCapped() {
		View button = activity.findViewById(R.id.score_query_btn);
		fill("张三", "110101199003071234", "");
		assertFalse(button.isEnabled());
		fill("张三", "110101199003071234", "11010100001");
		assertTrue(button.isEnabled());
		// Thirty characters typed into each field are cut to 20, 18 and 14, the fields' length
		// caps.
		fill("名".repeat(30), "1".repeat(30), "2".repeat(30));
		assertEquals(20, ((EditText) activity.findViewById(R.id.score_query_parameters_name)).length());
		assertEquals(18, ((EditText) activity.findViewById(R.id.score_query_parameters_id_number)).length());
		assertEquals(14, ((EditText) activity.findViewById(R.id.score_query_parameters_stu_id)).length());
	}

	@Test
	public void matchingCandidateOpensTheResultWithScoreAndPhoto() throws Exception {
		fill("张三", "110101199003071234", "11010100001");
		activity.findViewById(R.id.score_query_btn).performClick();
		// The loading dialog shows as soon as the request starts.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// query taps again and waits for the result screen; by then the latest loading dialog has
		// been dismissed.
		StudentScoreResultActivity result = query("张三", "110101199003071234", "11010100001");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("张三 2014-05-18 87.5 二级甲等 11010100001 北京 北京语言大学测试站",
				text(result, R.id.score_query_result_name) + " " + text(result, R.id.score_query_result_test_date) + " "
						+ text(result, R.id.score_query_result_score) + " " + text(result, R.id.score_query_result_level)
						+ " " + text(result, R.id.score_query_result_stuID) + " "
						+ text(result, R.id.score_query_result_province) + " "
						+ text(result, R.id.score_query_result_test_site));
		ImageView photo = (ImageView) result.findViewById(R.id.score_query_result_photo);
		await(() -> photo.getDrawable() != null);
	}

	@Test
	public void scoreNotOutShowsTheTestDetailsOnly() throws Exception {
		StudentScoreResultActivity result = query("王五", "320102199511204567", "32010200004");
		// A test taken but not yet scored: the full date row is hidden and the date appears in the
		// _gone view next to the test site.
		assertFalse(visible(result, R.id.score_query_result_test_date_layout_whole));
		assertTrue(visible(result, R.id.student_scoring_result_layout));
		assertEquals("2014-07-05 南京测试站", text(result, R.id.score_query_result_test_date_gone) + " "
				+ text(result, R.id.score_query_result_test_site));
	}

	@Test
	public void noSuchCandidateOpensTheNoResultLayout() throws Exception {
		// An unknown student ID opens the no-result layout, hides the history header and still
		// shows the typed name.
		StudentScoreResultActivity result = query("张三", "110101199003071234", "99999999999");
		assertTrue(visible(result, R.id.student_score_no_result_layout));
		assertFalse(visible(result, R.id.student_score_history_click_layout));
		assertEquals("张三", text(result, R.id.score_query_result_name));
	}

	@Test
	public void failedQueryShowsTheErrorToast() throws Exception {
		// With the service stopped the request fails, giving the error toast and no result screen.
		stub.stop();
		fill("张三", "110101199003071234", "11010100001");
		activity.findViewById(R.id.score_query_btn).performClick();
		await(() -> "查询失败，攻城狮遇到了麻烦，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsTheNoSignalToast() {
		// With the network down the toast is read right after the tap, with no await, so it is
		// shown before any reply could arrive.
		QueryTests.networkDown();
		fill("张三", "110101199003071234", "11010100001");
		activity.findViewById(R.id.score_query_btn).performClick();
		assertEquals("糟糕，网络没信号了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheLoadingDialogCancelsIt() throws Exception {
		// Opens a socket that the query reaches but that never answers, so the request stays
		// pending.
		ServerSocket silent = QueryTests.silentService();
		fill("张三", "110101199003071234", "11010100001");
		activity.findViewById(R.id.score_query_btn).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Tapping the spinner image dismisses the dialog at once while the request is still
		// pending.
		loading.findViewById(R.id.progress_dialog_img).performClick();
		assertFalse(loading.isShowing());
		QueryTests.closeSilentService(silent);
	}

	@Test
	public void timeoutMessageFiresWhenNothingAnswers() throws Exception {
		ServerSocket silent = QueryTests.silentService();
		fill("张三", "110101199003071234", "11010100001");
		activity.findViewById(R.id.score_query_btn).performClick();
		// This toast text differs from the failure toast, which shows the timeout path was taken;
		// the loading dialog closes with it.
		await(() -> "查询不了，攻城狮遇到了麻烦，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		QueryTests.closeSilentService(silent);
	}
}
