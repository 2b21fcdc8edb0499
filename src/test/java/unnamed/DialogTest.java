package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.pth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	@Test
	public void loadingDialogWithoutListenerClosesOnTap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.show();

		dialog.findViewById(R.id.progress_dialog_img).performClick();

		assertFalse(dialog.isShowing());
	}

	@Test
	public void resultDialogShowsTheHandlersResult() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] cancelled = {false};
		ResultDialog dialog = new ResultDialog(activity, new ResultHandler() {
			public int getIconRes() { return 0; }
			public String getTitle() { return "查询结果"; }
			public String getContent() { return "成绩：92.5"; }
			public int getWarnRes() { return 0; }
			public void onActivateClick() { }
			public int getButtonCount() { return 1; }
			public String getButtonText(int index) { return "确定"; }
			public void onButtonClick(int index) { }
			public ButtonConfig getButtonConfig() {
				return new ButtonConfig() {
					public boolean hidesFirstButton() { return false; }
				};
			}
		}, new CancelCallback() {
			public void onCancelled() { cancelled[0] = true; }
		});
		dialog.show();

		assertEquals("查询结果", ((TextView) dialog.findViewById(R.id.result_title)).getText().toString());
		assertEquals("成绩：92.5", ((TextView) dialog.findViewById(R.id.result_content)).getText().toString());
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled[0]);
	}
}
