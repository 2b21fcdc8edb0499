/*
 * Click handler for one ResultDialog button: it reports the button's index to the ResultHandler,
 * then chooses from the index how to close.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 描述：按钮监听器
 */
public final class ResultButtonListener implements View.OnClickListener {

	private final int index;
	private final ResultHandler handler;
	private Dialog dialog;
	private Activity activity;
	
	public ResultButtonListener(ResultHandler handler, int index, Dialog dialog, Activity activity) {
		super();
		this.handler = handler;
		this.index = index;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		handler.onButtonClick(index);

		// Index 1 dismisses the dialog and finishes the activity, index 0 leaves the dialog open,
		// and any other index only dismisses it.
		if(index == 1) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			activity.finish();
		}
		else if(index != 0) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
