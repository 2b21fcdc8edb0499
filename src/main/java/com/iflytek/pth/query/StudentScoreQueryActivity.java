/*
 * Runs the student's own score lookup. The name, ID number and ticket number fields keep the query
 * button enabled only while all three hold text. A click on the query button checks the network,
 * arms a 10-second timeout, shows a loading dialog and sends the query through CertificateQuery.
 * The answer comes back as a StudentResultResponse through EventBus on the main thread, and a
 * success or code 10003 opens StudentScoreResultActivity with the entered values. The flags
 * cancelled and resultReceived link the timeout, the dialog's cancel, the back key and late
 * answers, so a query the user gave up on opens no page.
 */
package com.iflytek.pth.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.pth.R;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentScoreData;
import com.iflytek.pthstationlib.uba.DKeyValue;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppLog;
import unnamed.CancelListener;
import unnamed.CertificateQuery;
import unnamed.EventReporter;
import unnamed.LengthInputFilter;
import unnamed.LoadingDialog;
import unnamed.NetworkHelper;
import unnamed.ResultHandler;
import unnamed.StudentResultResponse;

/**
 * 考生自行查询页面
 * 
 */
public class StudentScoreQueryActivity extends Activity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

	private EditText nameInput, idNumberInput, ticketNumberInput;
	private ImageView nameClearIcon, idNumberClearIcon, ticketNumberClearIcon;
	private LoadingDialog loadingDialog;
	private TimerTask timeoutTask;
	private Timer timer;
	/**
	 * Set by the dialog's cancel listener, the back key or the timeout handler. The next
	 * score-type response reads it, drops itself and clears it, so only one late answer is
	 * swallowed.
	 */
	private boolean cancelled = false;
	/**
	 * Cleared when a timeout is armed and set by any incoming response. The timer task and the
	 * timeout handler check it so a timeout that comes after the answer stays silent.
	 */
	private boolean resultReceived = false;

	private String queryName, queryIdNumber, queryStuId;

	/**
	 * Points at the live instance from onCreate until onDestroy, and is null outside that span.
	 */
	public static StudentScoreQueryActivity currentInstance;

	/**
	 * cancelled检测并重置。
	 */
	private void resetCancelFlag(){
		// Same effect as assigning false, since a true value is reset and a false one is left as
		// it is.
		if(true == cancelled){
			cancelled = false;
		}
	}
	
	/**
	 * 处理查询超时的handler
	 */
	private Handler handler = new Handler(){
		// The Handler is built during field initialisation on the main thread, so this runs there,
		// and the timer task uses it to reach the UI from the Timer thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Drops any further queued timeout messages so the user sees the failure prompt
				// once per burst.
				handler.removeMessages(1);
				if(resultReceived) {// 结果已到，不再提示超时
					break;
				}
				loadingDialog.dismiss();
				cancelled = true;// 超时后迟到的结果不再打开结果页面
				ResultHandler.showMessage(getBaseContext(), "查询不了，攻城狮遇到了麻烦，请稍后再试");
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.student_score_query);
		bindViews();
		setListeners();
		registerEventBus();
		// Cancelling the dialog does not stop the query itself; it only marks it cancelled and
		// stops the pending timeout, so the answer is discarded later instead of opening the
		// result page.
		loadingDialog = new LoadingDialog(this, new CancelListener() {

			@Override
			public void onCancel() {
				cancelled = true;
				// 关闭查询超时定时器
				if(timeoutTask != null) {
					timeoutTask.cancel();
				}
			}
		});
		
		cancelled = false;
		currentInstance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
		// Cancelling the Timer ends its thread and drops any scheduled timeout, so no message
		// reaches a destroyed activity.
		if(timer != null) {
			timer.cancel();
		}
		currentInstance = null;
	}

	/**
	 * 注册 EventBus
	 */
	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	/**
	 * 解除注册 EventBus
	 */
	private void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 当没有返回结果是计时10秒提示超时
	 */
	private void startTimeout() {
		// Reset before scheduling so the new task judges only the current query.
		resultReceived = false;
		// Only one timeout is pending at a time; a second click replaces the first query's task.
		if(timeoutTask != null) {
			timeoutTask.cancel();
		}
		
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				if(!resultReceived) {
					AppLog.debug("StudentScoreQueryActivity", "刷新超时");
					handler.sendEmptyMessage(1);
				}
			}
		};
		
		if(timer == null) {
			timer = new Timer();
		}
		
		// Fires once, 10000 ms (10 s) after the click, unless it is cancelled or a response has
		// arrived.
		timer.schedule(timeoutTask, 10000);
	}
	
	/**
	 *  处理考生查询结果
	 * @param studentResultResponse
	 */
	public void onEventMainThread(StudentResultResponse studentResultResponse) {
		// Marked for every response type, including history answers meant for the result page.
		resultReceived = true;
		// 关闭loading dialog
		loadingDialog.dismiss();
		
		// Example: the user presses back at 3 s and the answer arrives at 5 s; cancelled is true,
		// so the dialog closes, the flag is cleared and no page opens. Responses of other types
		// are not affected.
		if(cancelled && studentResultResponse.type == CertificateQuery.TYPE_SCORE) {// 已取消或超时的查询，不再处理结果
			resetCancelFlag();
			return;
		}
		
		if (studentResultResponse.type == CertificateQuery.TYPE_SCORE) {
			if (studentResultResponse.errorCode == 0) {
				// UBA打点
				EventReporter.report(this, "FT06001", "d_result", DKeyValue.KEY_FT06001_D_RESULT.success.toString());
				
				StudentScoreData mStudentScoreData = (StudentScoreData) studentResultResponse.payload;
				resetCancelFlag();
				Intent mIntent = new Intent(StudentScoreQueryActivity.this, StudentScoreResultActivity.class);
				// Only the success path adds ScoreResult; the result page uses its presence to
				// choose between the score layout and the no-score layout.
				mIntent.putExtra("ScoreResult", mStudentScoreData);
				mIntent.putExtra("Name", queryName);
				mIntent.putExtra("IdCard", queryIdNumber);
				mIntent.putExtra("StuID", queryStuId);
				startActivity(mIntent);
				AppLog.debug("StudentScoreQueryActivity", "查询成功"+ studentResultResponse.errorCode);
			} else if(studentResultResponse.errorCode == 10003) { 		//没有此人的成绩，结果页面不带成绩数据
				// UBA打点
				EventReporter.report(this, "FT06001", "d_result", DKeyValue.KEY_FT06001_D_RESULT.wrong.toString());
				
				resetCancelFlag();
				// Same page and the same three entered values, but without score data.
				Intent mIntent = new Intent(StudentScoreQueryActivity.this, StudentScoreResultActivity.class);
				mIntent.putExtra("Name", queryName);
				mIntent.putExtra("IdCard", queryIdNumber);
				mIntent.putExtra("StuID", queryStuId);
				startActivity(mIntent);
				AppLog.debug("StudentScoreQueryActivity", "查询失败"+ studentResultResponse.errorCode);
			} else {
				// UBA打点
				EventReporter.report(this, "FT06001", "d_result", DKeyValue.KEY_FT06001_D_RESULT.error.toString());
			
				// Any other non-zero code keeps the user on this page with a message and opens
				// nothing.
				ResultHandler.showMessage(this, "查询失败，攻城狮遇到了麻烦，请稍后再试");
				AppLog.debug("StudentScoreQueryActivity", "查询失败"+ studentResultResponse.errorCode);
			} 
			
		} 
	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.score_query_acticity_back_tv:
			finish();
			break;
		case R.id.iv_name_input_clean:
			nameInput.setText("");
			break;
		case R.id.iv_id_number_input_clean:
			idNumberInput.setText("");
			break;
		case R.id.iv_ticket_number_input_clean:
			ticketNumberInput.setText("");
			break;
		case R.id.score_query_btn:
			//UBA打点
			EventReporter.report(this, "FT02001", "d_score", DKeyValue.KEY_FT02001_D_SCORE.refer.toString());
			
			// The values are captured at click time, so the result page gets what was queried even
			// if the fields are edited while waiting.
			readInputs();
			if (NetworkHelper.getInstance(StudentScoreQueryActivity.this).isNetworkAvailable()) {
				//添加超时机制
				startTimeout();
				// The timeout is armed before the dialog and the query, so every sent query has a
				// running 10-second limit.
				loadingDialog.show();
				CertificateQuery.getInstance(StudentScoreQueryActivity.this).query(StudentScoreQueryActivity.this, queryIdNumber, queryName, queryStuId);
			} else {
				// Without a network no timeout is armed and no dialog is shown.
				ResultHandler.showMessage(StudentScoreQueryActivity.this, "糟糕，网络没信号了");
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 读取输入
	 */
	private void readInputs() {
		queryName = nameInput.getText().toString();
		queryIdNumber = idNumberInput.getText().toString();
		queryStuId = ticketNumberInput.getText().toString();
	}

	/**
	 * 绑定View
	 */
	private void bindViews() {
		nameClearIcon = (ImageView) findViewById(R.id.iv_name_input_clean);
		idNumberClearIcon = (ImageView) findViewById(R.id.iv_id_number_input_clean);
		ticketNumberClearIcon = (ImageView) findViewById(R.id.iv_ticket_number_input_clean);
		nameInput = (EditText) findViewById(R.id.score_query_parameters_name);
		
		idNumberInput = (EditText) findViewById(R.id.score_query_parameters_id_number);
		ticketNumberInput = (EditText) findViewById(R.id.score_query_parameters_stu_id);
	}

	/**
	 * 设置各种监听器
	 */
	private void setListeners() {
		nameInput.setOnFocusChangeListener(this);
		idNumberInput.setOnFocusChangeListener(this);
		ticketNumberInput.setOnFocusChangeListener(this);
		nameInput.addTextChangedListener(this);
		idNumberInput.addTextChangedListener(this);
		ticketNumberInput.addTextChangedListener(this);
		nameClearIcon.setOnClickListener(this);
		idNumberClearIcon.setOnClickListener(this);
		ticketNumberClearIcon.setOnClickListener(this);
		findViewById(R.id.score_query_btn).setOnClickListener(this);
		findViewById(R.id.score_query_acticity_back_tv).setOnClickListener(this);
		// Each field gets its own LengthInputFilter, with 20, 18 and 14 passed for name, ID number
		// and ticket number.
		nameInput.setFilters(new InputFilter[] { new LengthInputFilter(this, 20)});
		idNumberInput.setFilters(new InputFilter[] { new LengthInputFilter(this, 18)});
		ticketNumberInput.setFilters(new InputFilter[] { new LengthInputFilter(this, 14)});

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 如果用户还有任何未输入的，禁用“查询分数”按钮
		updateButtonState();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog and stops the timeout but still falls through to the default
		// handling, so a late answer is ignored even if the page stays.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			loadingDialog.dismiss();
			cancelled = true;
			if(timeoutTask != null) {
				timeoutTask.cancel();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A focus change moves which clear icon may show, so all three fields trigger a refresh.
		switch (v.getId()) {
		case R.id.score_query_parameters_name:
			updateButtonState();
			break;
		case R.id.score_query_parameters_id_number:
			updateButtonState();
			break;
		case R.id.score_query_parameters_stu_id:
			updateButtonState();
			break;
		default:
			break;
		}

	}

	/**
	 * 更新状态按钮
	 * 
	 */
	private void updateButtonState() {
		// Example: name "A", ID number empty, ticket filled gives a disabled button; filling the
		// ID number enables it.
		if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(idNumberInput.getText()) || TextUtils.isEmpty(ticketNumberInput.getText())) {
			findViewById(R.id.score_query_btn).setEnabled(false);
		} else {
			findViewById(R.id.score_query_btn).setEnabled(true);
		}

		// A clear icon shows only on the focused field and only while it has text, so moving focus
		// away hides it.
		if (nameInput.isFocused() && !TextUtils.isEmpty(nameInput.getText())) {
			nameClearIcon.setVisibility(View.VISIBLE);
		} else {
			nameClearIcon.setVisibility(View.GONE);
		}

		if (idNumberInput.isFocused() && !TextUtils.isEmpty(idNumberInput.getText())) {
			idNumberClearIcon.setVisibility(View.VISIBLE);
		} else {
			idNumberClearIcon.setVisibility(View.GONE);
		}

		if (ticketNumberInput.isFocused() && !TextUtils.isEmpty(ticketNumberInput.getText())) {
			ticketNumberClearIcon.setVisibility(View.VISIBLE);
		} else {
			ticketNumberClearIcon.setVisibility(View.GONE);
		}
	}
	
	
}
