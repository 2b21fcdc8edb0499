/*
 * Drives the version-update flow under Robolectric. ShadowVersionProxy publishes a release and
 * answers a check only after ANSWER_DELAY_MS of main-looper time, and the tests move that clock
 * forward with idle. Checks come from the home screen, from the About screen or straight from
 * VersionUpdateManager, and each can lead to an UpdateDialog whose title, prompt and buttons are
 * checked against the release type and the client version. Between checks, state is carried by the
 * manager singleton and by UserInfoStore, whose last-shown time decides whether a recommended
 * update is prompted again the same day.
 */
package com.iflytek.pth.business.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.blc.version.ClientUpdateInfo;
import com.iflytek.pth.MainActivity;
import com.iflytek.pth.R;
import com.iflytek.pth.about.About;
import com.iflytek.pth.base.blc.operation.entities.UpdateInfo;
import com.iflytek.pth.base.blc.operation.entities.UpdateType;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blcstub.ShadowVersionProxy;
import unnamed.UserInfoStore;
import unnamed.VersionUpdateManager;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	private static final String URL = "http://downloads.example/pth/pth-1.1.0.apk";

	/**
	 * The Robolectric application; its shadow records started activities, which nextStarted takes
	 * off one at a time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The last UpdateInfo passed to onSuccess; check clears it first so an earlier answer cannot
	 * satisfy a later assertion.
	 */
	private UpdateInfo answered;

	/**
	 * The result code from the last onFailure; it stays null until a failure is reported and check
	 * does not reset it.
	 */
	private Integer failure;

	private final VersionUpdateManager.UpdateListener listener = new VersionUpdateManager.UpdateListener() {
		public void onSuccess(UpdateInfo updateInfo) {
			answered = updateInfo;
		}

		public void onFailure(int resultCode) {
			failure = resultCode;
		}
	};

	/**
	 * Moves the main looper's clock forward by millis and runs every task that falls due, which
	 * delivers both the delayed service answer and the home screen's one-second check.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The home screen's check runs a second after it opens; the service answers after its round trip. */
	private static void idleHomeCheck() {
		idle(1000 + ShadowVersionProxy.ANSWER_DELAY_MS);
	}

	/**
	 * Returns and removes the oldest recorded start intent, or null when nothing was started since
	 * the last call.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Fails unless the intent targets UpdateDialog, then creates, starts and resumes the dialog so
	 * its views can be read.
	 */
	private static UpdateDialog open(Intent intent) {
		assertEquals(UpdateDialog.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UpdateDialog.class, intent).setup().get();
	}

	private String text(int id) {
		return app.getString(id);
	}

	private static String prompt(UpdateDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.update_text_prompt)).getText().toString();
	}

	/**
	 * Info and detail texts embed the version, so release(Force, "1.2.0", "2002") carries "info
	 * 1.2.0" and "detail 1.2.0"; every release shares URL, and showId decides isUpdateForHome
	 * ("2002" true, "2001" false below).
	 */
	private static ClientUpdateInfo release(int type, String version, String showId) {
		return new ClientUpdateInfo(type, "info " + version, URL, version, "detail " + version, "", showId, "", "");
	}

	/**
	 * Runs one check on the manager and returns what onSuccess received, or null when onFailure or
	 * nothing was called.
	 */
	private UpdateInfo check(VersionUpdateManager manager, ClientUpdateInfo release) {
		ShadowVersionProxy.publish(release);
		answered = null;
		// With first argument 0 every call here gets an answer, while 1 soon after a check gets
		// none (see the restart test).
		manager.checkVersion(0, listener, false);
		idle(ShadowVersionProxy.ANSWER_DELAY_MS);
		return answered;
	}

	@Test
	public void homeScreenPromptsNewReleaseOnceADay() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Nothing has started yet because the home check waits one second after the screen opens.
		assertNull(nextStarted());
		idleHomeCheck();

		Intent intent = nextStarted();
		assertEquals(1, intent.getIntExtra("launch_type", 0));
		UpdateDialog dialog = open(intent);
		assertEquals(text(R.string.title_need_update), dialog.dialogView.getMainTitle().getText().toString());
		assertEquals("1. Faster score lookup\n2. Certificate check by QR code", prompt(dialog));
		// For a recommended release the right button reads cancel and only closes the dialog; the
		// forced case labels it exit.
		assertEquals(text(R.string.cancel), dialog.dialogView.getRightButton().getText().toString());
		dialog.dialogView.getRightButton().performClick();
		assertTrue(dialog.isFinishing());

		// 当天再次打开主页：不再检查（否则会得到强制更新），推荐更新也不再提示
		ShadowVersionProxy.publish(release(ClientUpdateInfo.Force, "2.0.0", "2002"));
		Robolectric.buildActivity(MainActivity.class).setup();
		idleHomeCheck();
		// Null after the full delay means neither a recommended nor a forced dialog was started.
		assertNull(nextStarted());
	}

	@Test
	public void aboutChecksManuallyAndUpdateOpensDownload() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		// A manual check opens the dialog at once with the getting-version title, then rewrites
		// that same dialog when the answer arrives.
		about.findViewById(R.id.about_page_update_layout).performClick();
		UpdateDialog dialog = open(nextStarted());
		assertEquals(text(R.string.tip_get_version), dialog.dialogView.getMainTitle().getText().toString());

		idle(ShadowVersionProxy.ANSWER_DELAY_MS);
		assertEquals(text(R.string.title_need_update), dialog.dialogView.getMainTitle().getText().toString());
		assertEquals(text(R.string.btn_update), dialog.dialogView.getLeftButton().getText().toString());
		// The update button hands URL to an ACTION_VIEW intent and closes the dialog.
		dialog.dialogView.getLeftButton().performClick();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(URL, download.getDataString());
		assertTrue(dialog.isFinishing());

		// 服务端版本不比客户端新：已是最新
		ShadowVersionProxy.publish(release(ClientUpdateInfo.UserChoice, "1.0.1", "2002"));
		// Version 1.0.1 is not newer than the client, so the answer shows the up-to-date prompt
		// with a single confirm button.
		about.findViewById(R.id.about_page_update_layout).performClick();
		dialog = open(nextStarted());
		idle(ShadowVersionProxy.ANSWER_DELAY_MS);
		assertEquals(text(R.string.tip_noneed_update), prompt(dialog));
		assertEquals(text(R.string.btn_confirm), dialog.dialogView.getSingleCancelButton().getText().toString());
	}

	@Test
	public void forcedUpdatePromptsEvenIfShownTodayAndExitClosesApp() {
		// Marks an update as shown today; this stops recommended prompts but, as asserted here,
		// not a forced one.
		UserInfoStore.getInstance().putLong(UserInfoStore.LAST_SHOW_UPDATE_TIME, System.currentTimeMillis());
		ShadowVersionProxy.publish(release(ClientUpdateInfo.Force, "2.0.0", ""));
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// About is opened above home so the test can check that exit closes every open screen, not
		// only the top one.
		About about = Robolectric.buildActivity(About.class).setup().get();
		idleHomeCheck();

		UpdateDialog dialog = open(nextStarted());
		// Here the prompt shows the release's detail text.
		assertEquals("detail 2.0.0", prompt(dialog));
		assertEquals(text(R.string.exit), dialog.dialogView.getRightButton().getText().toString());
		dialog.dialogView.getRightButton().performClick();
		assertTrue(dialog.isFinishing());
		assertTrue(about.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void updateTypeFollowsReleaseAndClientVersion() {
		VersionUpdateManager manager = VersionUpdateManager.getInstance(app);
		UserInfoStore.getInstance().putLong(UserInfoStore.LAST_SHOW_UPDATE_TIME, System.currentTimeMillis());

		// 1.1 is newer than the client and UserChoice gives Recommend; the same-day mark set above
		// makes isNeedShowUpdate false.
		assertEquals(UpdateType.Recommend, check(manager, release(ClientUpdateInfo.UserChoice, "1.1", "2002")).getUpdateType());
		assertFalse(manager.isNeedShowUpdate()); // 今天已提示过
		assertTrue(manager.isUpdateForHome());

		// A forced 1.0.2 is newer than the client, so it is Force and must be shown despite the
		// same-day mark; an empty showId still counts for home.
		assertEquals(UpdateType.Force, check(manager, release(ClientUpdateInfo.Force, "1.0.2", "")).getUpdateType());
		assertTrue(manager.isNeedShowUpdate());
		assertTrue(manager.isUpdateForHome());

		// 客户端不比发布版本旧：无需更新
		assertEquals(UpdateType.NoNeed, check(manager, release(ClientUpdateInfo.Force, "1.0.1", "2002")).getUpdateType());
		assertFalse(manager.isNeedShowUpdate());

		// The same recommended release with showId "2001" leaves isUpdateForHome false.
		check(manager, release(ClientUpdateInfo.UserChoice, "1.1", "2001"));
		assertFalse(manager.isUpdateForHome());

		// A null release makes the listener get onFailure with NO_RELEASE and never onSuccess, so
		// check returns null.
		assertNull(check(manager, null));
		assertEquals(Integer.valueOf(ShadowVersionProxy.NO_RELEASE), failure);
	}

	@Test
	public void updateInfoAndCheckTimeSurviveRestart() throws Exception {
		check(VersionUpdateManager.getInstance(app), release(ClientUpdateInfo.Force, "1.2.0", "2002"));

		// Clears the private static singleton by reflection so getInstance builds a fresh manager,
		// as after a process restart, which must read the cached release back.
		Field instance = VersionUpdateManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object before = instance.get(null);
		instance.set(null, null);
		VersionUpdateManager manager = VersionUpdateManager.getInstance(app);
		assertNotSame(before, manager);
		UpdateInfo cached = manager.getUpdateInfo();
		assertEquals(URL, cached.getDownloadUrl());
		assertEquals(UpdateType.Force, cached.getUpdateType());
		assertEquals("1.2.0", cached.getUpdateVersion());
		assertEquals("info 1.2.0", cached.getUpdateInfo());
		assertEquals("detail 1.2.0", cached.getUpdateDetail());
		assertEquals("2002", cached.getUpdateShowId());

		// 一天内的自动检查不再请求服务
		answered = null;
		// An automatic check (1) right after the seeded check makes no request, so onSuccess is
		// never called.
		manager.checkVersion(1, listener, false);
		idle(ShadowVersionProxy.ANSWER_DELAY_MS);
		assertNull(answered);
	}
}
