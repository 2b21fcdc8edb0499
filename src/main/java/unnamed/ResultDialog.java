/*
 * Message dialog that takes its icon, title, scrollable content, optional warning text and buttons
 * from a ResultHandler. The views are filled in onCreate, so the handler and context passed to the
 * constructor must be ready before the dialog is shown. Each visible button gets a
 * ResultButtonListener, and every cancel is forwarded to the CancelCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.pth.R;

/**
 * 描述：带消息确认对话框
 */
public class ResultDialog extends Dialog implements DialogInterface.OnCancelListener {
	
	/** 结果处理器 */
	private ResultHandler resultHandler;
	/** 图标 */
	private ImageView resultIcon;
	
	/** 标题 */
	private TextView titleView;
	/** 内容 */
	private TextView contentView;
	
	/** 警告提示 */
	private TextView warnView;
	
	/** 图标资源 */
	private int iconRes;
	
	private CancelCallback cancelCallback;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.customdialog);
	      
		setCanceledOnTouchOutside(true);
		
		// Both an outside touch and the back key cancel the dialog, and this listener passes the
		// cancel on to cancelCallback.
		setOnCancelListener(this);
		
		initViews();
	}

	private void initViews() {
		resultIcon = (ImageView)findViewById(R.id.result_icon);
		
		iconRes = resultHandler.getIconRes();
		// An icon resource of 0 means none was given, so the default app icon is shown.
		if(iconRes == 0) {
			resultIcon.setImageResource(R.drawable.icon);
		}
		else {
			resultIcon.setImageResource(iconRes);
		}
		
		titleView = (TextView)findViewById(R.id.result_title);
		
		titleView.setText(resultHandler.getTitle());
		
		contentView = (TextView)findViewById(R.id.result_content);
		
		contentView.setText(resultHandler.getContent());
		// Lets long content scroll inside the text view instead of being cut off.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		warnView = (TextView)findViewById(R.id.warn_content);
		
		// A warning resource of 0 hides the warning view completely.
		if (resultHandler.getWarnRes() != 0) {
			String warnText = context.getString(resultHandler.getWarnRes());
			
			if (warnText.contains("去激活")) {
				SpannableString sp = new SpannableString(warnText);
				
				// The styled, clickable range runs from the first "去激活" to the end of the text;
				// e.g. with the phrase at index 6 of a 10-character warning, characters 6 to 9
				// become a blue, underlined, bold link.
				int start = warnText.indexOf("去激活");
				int end = warnText.length();
				
				sp.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ClickableSpan() {
					
					@Override
					public void onClick(View widget) {
						resultHandler.onActivateClick();
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// LinkMovementMethod is required for the ClickableSpan to receive taps.
				warnView.setMovementMethod(LinkMovementMethod.getInstance());
				warnView.setText(sp);
			} else {
				warnView.setText(resultHandler.getWarnRes());
			}
			
		} else {
			warnView.setVisibility(View.GONE);
		}
		
		// The button container must hold at least this many Button children in order, because
		// child i is cast to Button and paired with handler index i.
		int btnCount = resultHandler.getButtonCount();
		
		ViewGroup buttonView = (ViewGroup)findViewById(R.id.result_button_view);
		
		//获取焦点
		buttonView.requestFocus();
		
		for(int i = 0; i < btnCount; i++) {
			Button button = (Button)buttonView.getChildAt(i);
			
			button.setVisibility(View.VISIBLE);
			
			button.setText(resultHandler.getButtonText(i));
			
			// The context is cast to Activity here, so a dialog built with a non-Activity context
			// throws ClassCastException once it has buttons.
			button.setOnClickListener(new ResultButtonListener(resultHandler, i, this, (Activity)context));
		}
		// After the loop, one of the first two children is hidden according to the button config;
		// e.g. when hidesFirstButton is false, child 1 is hidden even if the loop has just made it
		// visible.
		if(resultHandler.getButtonConfig().hidesFirstButton()){
			TextView button= (TextView)buttonView.getChildAt(0);
			button.setVisibility(View.GONE);
		}else{
			TextView button= (TextView)buttonView.getChildAt(1);
			button.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Only stores its arguments; the views are built later in onCreate.
	 */
	protected ResultDialog(Context context, ResultHandler resultHandler, CancelCallback cancelCallback) {
		super(context);
		this.context = context;
		this.resultHandler = resultHandler;
		this.cancelCallback = cancelCallback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// cancelCallback must be non-null, because every cancel calls it.
		cancelCallback.onCancelled();
	}
}
