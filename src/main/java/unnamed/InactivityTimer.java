/*
 * Finishes the given activity after five minutes without a call to onActivity. Each onActivity
 * restarts the countdown on one background scheduler thread. shutdown cancels it and stops the
 * scheduler.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 描述：扫码界面长时间无操作（5分钟）时关闭界面，避免一直占用摄像头耗电
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	/**
	 * A daemon thread, so a pending timer does not keep the process alive.
	 */
	private final ScheduledExecutorService inactivityTimer = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory() {
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable);
					thread.setDaemon(true);
					return thread;
				}
			});
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture = null;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		// The countdown starts as soon as the timer is created.
		onActivity();
	}

	public void onActivity() {
		// Cancels the previous countdown, so at most one finish task is pending.
		cancel();
		inactivityFuture = inactivityTimer.schedule(new Runnable() {
			public void run() {
				// The task runs on the scheduler thread, so finish is posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.finish();
					}
				});
			}
		}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
	}

	private void cancel() {
		if (inactivityFuture != null) {
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void shutdown() {
		cancel();
		// After shutdown the scheduler rejects new tasks, so onActivity must not be called again.
		inactivityTimer.shutdown();
	}
}
