/*
 * Exercises the certificate check screen against a local score service that QueryTests starts
 * before each test and stops after it. Each test fills the ID-card and certificate fields, taps
 * the button and waits for the asynchronous reply. A match starts CertificateInfoResultActivity,
 * which is then built from the started intent and read. An unknown certificate opens the same
 * screen in its no-result layout, and a stopped service or a cancelled loading dialog starts
 * nothing.
 */
package com.iflytek.pth.check;

import static com.iflytek.pth.QueryTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.pth.QueryTests;
import com.iflytek.pth.R;
import com.iflytek.pth.stub.ScoreServiceStub;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.StudentResultResponse;

/** Certificate (1003): the check screen and the certificate screen it opens, against the score-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CertificateInfoCheckActivityTest {

	/**
	 * Kept so a test can stop the service early and force a failed request.
	 */
	private ScoreServiceStub stub;
	private CertificateInfoCheckActivity activity;

	@Before
	public void setUp() {
		stub = QueryTests.startService();
		activity = Robolectric.buildActivity(CertificateInfoCheckActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		QueryTests.stopService(stub);
	}

	/**
	 * Writes both inputs and taps the check button; the request then runs off the main thread.
	 */
	private void check(String idCard, String certId) {
		((EditText) activity.findViewById(R.id.certificate_info_check_parameters_id_number)).setText(idCard);
		((EditText) activity.findViewById(R.id.certificate_info_check_parameters_certid)).setText(certId);
		activity.findViewById(R.id.certificate_info_check_btn).performClick();
	}

	private CertificateInfoResultActivity resultScreen() throws Exception {
		// Polls because the reply arrives asynchronously; peek leaves the intent for the next line
		// to take.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(CertificateInfoResultActivity.class, intent).setup().get();
	}

	private static String text(CertificateInfoResultActivity result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	@Test
	public void matchingCertificateOpensTheCertificateScreen() throws Exception {
		check("340104199208152345", "1434010000789");
		CertificateInfoResultActivity result = resultScreen();
		assertEquals("李四 女 340104199208152345 2014-06-21 92.3 一级乙等 1434010000789",
				text(result, R.id.score_certificate_result_name) + " " + text(result, R.id.score_certificate_result_gender)
						+ " " + text(result, R.id.score_certificate_result_idcard) + " "
						+ text(result, R.id.score_certificate_result_test_date) + " "
						+ text(result, R.id.score_certificate_result_score) + " "
						+ text(result, R.id.score_certificate_result_level) + " "
						+ text(result, R.id.score_certificate_result_certid));
		// The photo is fetched after the screen is set up, so it is awaited apart from the text
		// fields.
		ImageView photo = (ImageView) result.findViewById(R.id.score_certificate_result_photo);
		await(() -> photo.getDrawable() != null);
	}

	@Test
	public void unknownCertificateOpensTheNoResultLayout() throws Exception {
		// Same ID card with an unknown certificate number: the result screen still opens, showing
		// its no-result layout.
		check("340104199208152345", "1434010000000");
		CertificateInfoResultActivity result = resultScreen();
		assertEquals(View.VISIBLE, result.findViewById(R.id.score_certificate_no_result_layout).getVisibility());
	}

	@Test
	public void failedCheckShowsTheErrorToast() throws Exception {
		// Stopping the service before the tap makes the request fail, which must show the error
		// toast and start no result screen.
		stub.stop();
		check("340104199208152345", "1434010000789");
		await(() -> "查询失败，攻城狮遇到了麻烦，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Counts the replies; registered after the screen, so it hears each one after the screen has. */
	public static class Replies {
		/**
		 * Incremented by EventBus on the main thread and read by await from the test thread.
		 */
		int count;

		public void onEventMainThread(StudentResultResponse event) {
			count++;
		}
	}

	@Test
	public void cancelledCheckDoesNotOpenTheCertificateScreen() throws Exception {
		Replies replies = new Replies();
		EventBus.getDefault().register(replies);
		check("340104199208152345", "1434010000789");
		// Tapping the progress image cancels the first check; its reply still arrives later, and
		// the screen must ignore it.
		ShadowDialog.getLatestDialog().findViewById(R.id.progress_dialog_img).performClick();
		// Waiting for the reply makes the final assertNull meaningful; without it the assertion
		// could pass only because the reply had not come yet.
		await(() -> replies.count == 1);
		check("340104199208152345", "1434010000789");
		// The back key on the loading dialog is the second way to cancel, checked the same way.
		ShadowDialog.getLatestDialog().onBackPressed();
		await(() -> replies.count == 2);
		EventBus.getDefault().unregister(replies);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
