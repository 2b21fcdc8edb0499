/*
 * Progress dialog built from a layout whose image cancels the dialog when tapped; an optional
 * CancelListener is told before the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.pth.R;

public class LoadingDialog extends Dialog  implements View.OnClickListener{

	
	private Context context;
	private CancelListener cancelListener;
	
	public LoadingDialog(Context context) {
		super(context, R.style.progress_dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.progress_dialog, null);
		setContentView(view);
		// A tap on the image goes through onClick to cancel(), the same path the back key takes.
		findViewById(R.id.progress_dialog_img).setOnClickListener(this);
	}
	
	public LoadingDialog(Context context,CancelListener cancelListener){
		this(context);
		this.cancelListener=cancelListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.progress_dialog_img:
			cancel();
			break;
		}
	}
	
	/**
	 * Notifies the listener first, then lets Dialog.cancel() close the dialog; the one-argument
	 * constructor leaves the listener null, so nothing is notified.
	 */
	@Override
	public void cancel() {// 点击或返回键取消时通知
		if (cancelListener != null)
			cancelListener.onCancel();
		super.cancel();
	}
	
}
