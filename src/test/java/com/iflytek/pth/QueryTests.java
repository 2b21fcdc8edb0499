package com.iflytek.pth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.iflytek.pth.stub.ScoreServiceStub;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.ServerUrls;
import unnamed.StudentResultResponse;

/** Support for the query screens' tests: the score-service stand-in joined as the start joins it, waiting. */
public final class QueryTests {

	/**
	 * The URL is read at class load, before any test changes it, so stopping a service restores
	 * the configured URL.
	 */
	private static final String DEFAULT_SCORE_URL = ServerUrls.scoreUrl;

	/** Starts the stand-in and points the app at it. */
	public static ScoreServiceStub startService() {
		ScoreServiceStub stub = ScoreServiceStub.start();
		ServerUrls.scoreUrl = stub.baseUrl();
		// The application takes the URL through applyScoreUrl, so changing scoreUrl alone does not
		// repoint it once started.
		ServerUrls.applyScoreUrl();
		return stub;
	}

	public static void stopService(ScoreServiceStub stub) {
		stub.stop();
		ServerUrls.scoreUrl = DEFAULT_SCORE_URL;
		ServerUrls.applyScoreUrl();
	}

	/** Points the app at a service that takes requests and never answers. */
	public static ServerSocket silentService() throws IOException {
		// Port 0 picks a free port. The backlog of 10 queues connections that are never accepted,
		// so requests hang without an answer.
		ServerSocket socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		ServerUrls.scoreUrl = "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
		ServerUrls.applyScoreUrl();
		return socket;
	}

	/** Closes the silent service and waits for the failure event of the request it held. */
	public static void closeSilentService(ServerSocket socket) throws Exception {
		// The drain is registered before the close, so the failure event cannot be missed.
		Drain drain = new Drain();
		EventBus.getDefault().register(drain);
		socket.close();
		// After 20 s this goes on even if no event came.
		drain.done.await(20, TimeUnit.SECONDS);
		EventBus.getDefault().unregister(drain);
		ServerUrls.scoreUrl = DEFAULT_SCORE_URL;
		ServerUrls.applyScoreUrl();
	}

	public static class Drain {
		final CountDownLatch done = new CountDownLatch(1);

		/**
		 * EventBus finds this handler by its onEvent name and parameter type.
		 */
		public void onEvent(StudentResultResponse event) {
			done.countDown();
		}
	}

	public static void networkDown() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until done holds (answers come from other threads). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is 20 s. The looper is idled before each check, with 20 ms sleeps between
		// rounds.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}
}
