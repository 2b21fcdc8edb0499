package com.iflytek.pth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.pth.stub.ScoreServiceStub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.ServerUrls;

/**
 * The app's start, with Robolectric as the host (not a test; surefire's default patterns skip it):
 * mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * The application (MainApp, from the manifest) is created lazily, so the score URL can be set first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStart {

	/**
	 * The score URL has to be set before the application exists. LazyApplication delays its
	 * creation until first use, here buildActivity.
	 */
	@Test
	public void start() throws Exception {
		// 成绩服务的替身（stubs/）：启动并让应用指向它（在 MainApp.onCreate 调用 ServerUrls.applyScoreUrl() 之前）
		ServerUrls.scoreUrl = ScoreServiceStub.start().baseUrl();
		System.out.println("score service: " + ServerUrls.scoreUrl);

		// 创建应用（MainApp）并启动主界面，运行过启动时的事件
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This advances the main looper by 3 s, so delayed posts from startup run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("activity: " + activity.getClass().getName());
		printTexts(activity.getWindow().getDecorView());
		// 启动后应用打开的界面（如版本更新提示）
		for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null;) {
			Activity opened = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("activity: " + opened.getClass().getName());
			printTexts(opened.getWindow().getDecorView());
		}
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
