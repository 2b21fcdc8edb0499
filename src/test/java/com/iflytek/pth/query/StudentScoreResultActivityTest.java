/*
 * Opens StudentScoreResultActivity directly from a hand-built intent, skipping the query screen,
 * and drives its history header. Tapping the header fetches the ID card's past tests from the
 * local score service in the background, showing a loading view until a list adapter is set.
 * Tapping it again collapses the list, and the arrow drawable follows the expanded state. Other
 * tests cover an ID card with no history and a device without network.
 */
package com.iflytek.pth.query;

import static com.iflytek.pth.QueryTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.pth.QueryTests;
import com.iflytek.pth.R;
import com.iflytek.pth.stub.ScoreServiceStub;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentScoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** History (1001) on the result screen, against the score-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentScoreResultActivityTest {

	/**
	 * The running service that answers the history requests.
	 */
	private ScoreServiceStub stub;

	@Before
	public void setUp() {
		stub = QueryTests.startService();
	}

	@After
	public void tearDown() {
		QueryTests.stopService(stub);
	}

	/**
	 * The score goes under "ScoreResult" and the lookup keys under "IdCard" and "StuID"; only the
	 * ID card differs between tests, and it selects which history the service returns.
	 */
	private static StudentScoreResultActivity resultScreen(String idCard, String stuId) {
		StudentScoreData data = new StudentScoreData();
		// Only the state is set; the tests read nothing else from the score.
		data.setmState("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentScoreResultActivity.class)
				.putExtra("ScoreResult", data).putExtra("IdCard", idCard).putExtra("StuID", stuId);
		return Robolectric.buildActivity(StudentScoreResultActivity.class, intent).setup().get();
	}

	private static boolean visible(StudentScoreResultActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void historyListsEveryTestOfTheIdCardAndTheArrowCollapsesIt() throws Exception {
		StudentScoreResultActivity activity = resultScreen("110101199003071234", "11010100001");
		ListView list = (ListView) activity.findViewById(R.id.score_query_result_listView);
		ImageView arrow = (ImageView) activity.findViewById(R.id.student_score_history_group_item_arrow);
		activity.findViewById(R.id.student_score_history_click_layout).performClick();
		// The loading view shows right after the tap, before any reply.
		assertTrue(visible(activity, R.id.score_history_query_result_loading));
		await(() -> list.getAdapter() != null);
		assertTrue(visible(activity, R.id.score_query_result_listView));
		// The service holds two past tests for this ID card.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		// A second tap collapses the list to GONE and flips the arrow back to down.
		activity.findViewById(R.id.student_score_history_click_layout).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(R.drawable.ic_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void expandingTheHistoryAgainListsEachTestOnce() throws Exception {
		StudentScoreResultActivity activity = resultScreen("110101199003071234", "11010100001");
		ListView list = (ListView) activity.findViewById(R.id.score_query_result_listView);
		View header = activity.findViewById(R.id.student_score_history_click_layout);
		header.performClick();
		await(() -> list.getAdapter() != null);
		// Collapse and expand again; the count must stay 2, so expanding again must not add the
		// same rows twice.
		header.performClick();
		header.performClick();
		// Waits for the loading view to go, in case expanding again starts another fetch.
		await(() -> !visible(activity, R.id.score_history_query_result_loading));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void noHistoryShowsItsMessage() throws Exception {
		// An ID card with no recorded tests.
		StudentScoreResultActivity activity = resultScreen("110101199901010000", "11010100001");
		activity.findViewById(R.id.student_score_history_click_layout).performClick();
		await(() -> visible(activity, R.id.score_history_query_without_result));
		assertEquals("没有历史考试成绩",
				((TextView) activity.findViewById(R.id.score_history_query_without_result_title)).getText().toString());
	}

	@Test
	public void noNetworkShowsTheNoNetworkView() {
		// The network is down before the screen opens, so the no-network view is checked right
		// after the tap without waiting.
		QueryTests.networkDown();
		StudentScoreResultActivity activity = resultScreen("110101199003071234", "11010100001");
		activity.findViewById(R.id.student_score_history_click_layout).performClick();
		assertTrue(visible(activity, R.id.score_history_query_result_without_network));
	}
}
