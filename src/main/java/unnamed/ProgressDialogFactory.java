/*
 * Builds indeterminate ProgressDialogs whose cancel behaviour depends on whether a cancel listener
 * is supplied.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 描述：进度对话框构造器
 */
public class ProgressDialogFactory {
	
	/**
	 * 创建对话框,默认按钮文字“取消”
	 */
	public static Dialog createProgressDialog(final Context ctx, final String title, final String msg, final DialogInterface.OnCancelListener l) {
		return buildProgressDialog(ctx, title, msg, l, "取消");
	}
	
	private static Dialog buildProgressDialog(final Context ctx, final String title, final String msg, final DialogInterface.OnCancelListener l, final String txt) {
		final ProgressDialog dlg = new ProgressDialog(ctx);
		// A null or empty title or message is simply not set.
		if (!TextUtils.isEmpty(title)) {
			dlg.setTitle(title);
		}
		
		dlg.setIcon(0);
		
		if (!TextUtils.isEmpty(msg)) {
			dlg.setMessage(msg);
		}
		
		dlg.setIndeterminate(true);
		
		// With a listener, the dialog gets a negative button and can be cancelled with the back
		// key; without one it cannot be cancelled, and code must dismiss it.
		if (l != null) {
			// The button calls l.onCancel itself, so the listener runs whether the user presses
			// the button or the back key.
			dlg.setButton(DialogInterface.BUTTON_NEGATIVE, txt == null ? "取消" : txt, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					l.onCancel(dialog);
				}
			});
			dlg.setCancelable(true);
			dlg.setOnCancelListener(l);
		} else {
			dlg.setCancelable(false);
		}
		return dlg;
	}
}
