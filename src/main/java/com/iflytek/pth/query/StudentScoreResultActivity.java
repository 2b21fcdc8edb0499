/*
 * Shows the result of a score query from the intent that StudentScoreQueryActivity builds. With a
 * ScoreResult extra, state "1" shows the exam details without a score, and any other state shows
 * the score and level and loads the photo on a background thread. Without that extra, a no-result
 * layout shows only the entered name. Tapping the history header or the empty-history view sends a
 * history query with the stored ID and ticket numbers, shows a loading view and arms a 10-second
 * timeout. The answer comes back through EventBus to fill the list or show the empty view, and a
 * timeout turns the empty view into a reload prompt.
 */
package com.iflytek.pth.query;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.pth.R;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentHistoryScoreData;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentScoreData;
import com.iflytek.pthstationlib.uba.DKeyValue;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppLog;
import unnamed.CertificateQuery;
import unnamed.EventReporter;
import unnamed.ListViewUtil;
import unnamed.NetworkHelper;
import unnamed.ResultHandler;
import unnamed.StudentResultResponse;
import unnamed.StudentScoreAdapter;

/**
 * 考生成绩显示页面
 * 
 */
public class StudentScoreResultActivity extends Activity implements View.OnClickListener {
	
	/**
	 * True once a history request has been sent; collapsing the section or the timeout clears it,
	 * so the next tap sends a new request.
	 */
	private boolean historyExpanded;
	private StudentScoreAdapter historyAdapter;
	private ImageView photoView, historyArrow, wholeLineView, dividerView; 
	private TextView nameView, testDateView, testDateGoneView, scoreView, levelView, stuIdView, provinceView, testSiteView, emptyTitleView; 
	private ListView listView;
	private String queryName, queryStuId, queryIdCard;
	private TimerTask timeoutTask;
	private Timer timer;
	
	/**
	 * The adapter is built on this same list, so it is cleared and refilled in place and
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<StudentScoreData> historyScores = new ArrayList<StudentScoreData>();
	/**
	 * Volatile because the timer task reads it on the Timer thread while the main thread writes
	 * it.
	 */
	private volatile boolean responseReceived = false;
	
	/**
	 * 处理查询超时的handler
	 */
	private Handler handler = new Handler(){
		// Message 1 is the history timeout and message 2 carries the photo Drawable loaded on the
		// background thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handler.removeMessages(1);
				showEmptyHistory();
				emptyTitleView.setText("点击重新加载");
				// Collapsing the state lets a tap on the reload prompt send the request again.
				historyExpanded = false;
				ResultHandler.showMessage(getBaseContext(), "查询不了，攻城狮遇到了麻烦，请稍后再试");
				break;
			case 2:
				photoView.setImageDrawable((Drawable) msg.obj);
			default:
				break;
			};
		};
	};  
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.student_score_result);

		bindViews();
		// Cleared before readIntent so each launch fills the fields only from its own intent.
		clearQueryParams();
		registerEventBus();
		
		//读取意图。
		readIntent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
		if(timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 *  处理考生查询历史结果
	 * @param studentResultResponse
	 */
	public void onEventMainThread(StudentResultResponse studentResultResponse) {
		// Set for any response type, so a score-type event arriving meanwhile also stops the
		// history timeout from firing.
		responseReceived = true;
		if (studentResultResponse.type == CertificateQuery.TYPE_HISTORY) {
			if (studentResultResponse.errorCode == 0) {
				
				showListView();
				
				StudentHistoryScoreData mStudentHistoryScoreData = (StudentHistoryScoreData) studentResultResponse.payload;
				// A null payload leaves the old rows as they are, but the list view stays visible.
				if(mStudentHistoryScoreData != null){
					historyScores.clear();
					// Copies the history array into the shared list; an empty array gives an empty
					// list.
					for(int i = 0; i < mStudentHistoryScoreData.getmStudentHistoryScoreData().length; i++)
						historyScores.add(mStudentHistoryScoreData.getmStudentHistoryScoreData()[i]);
					initListView();
				}
				AppLog.debug("StudentScoreResultActivity", "查询成功"+ studentResultResponse.errorCode);
			} else{	
				//当查询历史失败时，显示没有历史
				showEmptyHistory();
				// Every non-zero error code is shown to the user as no history.
				emptyTitleView.setText("没有历史考试成绩");
				
				AppLog.debug("StudentScoreResultActivity", "查询失败"+ studentResultResponse.errorCode);
			}	
		} 
	}
	
	/**
	 * 读取意图
	 */
	@SuppressWarnings("deprecation")
	private void readIntent() {
		Intent mIntent = getIntent();
		//当有返回值的时候 
		if(mIntent.getSerializableExtra("ScoreResult")!=null){
			StudentScoreData mStudentScoreData = (StudentScoreData) mIntent.getSerializableExtra("ScoreResult");
			queryName = mIntent.getStringExtra("Name");
			queryStuId = mIntent.getStringExtra("StuID");
			queryIdCard = mIntent.getStringExtra("IdCard");
			//状态为1时显示考试信息布局，否则显示成绩和照片
			if(mStudentScoreData.getmState().equals("1")){
				showResultLayout();
				testDateGoneView.setText(mStudentScoreData.getmTestDate());
				nameView.setText(mStudentScoreData.getmName());
				stuIdView.setText(mStudentScoreData.getmStuID());
				provinceView.setText(mStudentScoreData.getmProvince());
				testSiteView.setText(mStudentScoreData.getmTestSite());
			} else {
				nameView.setText(mStudentScoreData.getmName());
				testDateView.setText(mStudentScoreData.getmTestDate());
				scoreView.setText(mStudentScoreData.getmScore());
				levelView.setText(mStudentScoreData.getmLevel());
				stuIdView.setText(mStudentScoreData.getmStuID());
				provinceView.setText(mStudentScoreData.getmProvince());
				testSiteView.setText(mStudentScoreData.getmTestSite());
				
				// The URL is decoded and then opened on a new thread, because a network read may
				// not run on the main thread; the Drawable reaches the UI through message 2.
				final String imageUrl = mStudentScoreData.getmPhoto();
				new Thread(new Runnable() {

					@Override
					public void run() {
						
						try {
							InputStream in = new URL(URLDecoder.decode(imageUrl)).openStream();
							Drawable d = Drawable.createFromStream(in, "image.jpg");
							Message msg = new Message();
							msg.what = 2;
							msg.obj = d;
							handler.sendMessage(msg);
							in.close();
							
						}catch (MalformedURLException e) {
							AppLog.debug("StudentScoreResultActivity", "MalformedURLException");
						}catch (IOException e) {
							AppLog.debug("StudentScoreResultActivity", "IOException");
						}
					}
				}).start();
			}
				
		} else {
			// Only the entered name comes from the intent; the ID and ticket numbers are kept for
			// the history query.
			showNoResultLayout();
			
			queryName = mIntent.getStringExtra("Name");
			queryStuId = mIntent.getStringExtra("StuID");
			queryIdCard = mIntent.getStringExtra("IdCard");
			nameView.setText(queryName);
		}
	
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
	 * 清空查询数据
	 * 
	 */
	private void clearQueryParams() {
		queryName = null;
		queryStuId = null;
		queryIdCard = null;
	}

	/*
	 * 绑定View
	 */
	private void bindViews() {
		photoView = (ImageView) findViewById(R.id.score_query_result_photo);
		wholeLineView = (ImageView) findViewById(R.id.score_query_result_test_date_layout_whole_line);
		dividerView = (ImageView) findViewById(R.id.student_scoring_divider);
		nameView = (TextView) findViewById(R.id.score_query_result_name);
		testDateView = (TextView) findViewById(R.id.score_query_result_test_date);
		testDateGoneView = (TextView) findViewById(R.id.score_query_result_test_date_gone);
		scoreView = (TextView) findViewById(R.id.score_query_result_score);
		levelView = (TextView) findViewById(R.id.score_query_result_level);
		stuIdView = (TextView) findViewById(R.id.score_query_result_stuID);
		provinceView = (TextView) findViewById(R.id.score_query_result_province);
		testSiteView = (TextView) findViewById(R.id.score_query_result_test_site);
		historyArrow = (ImageView) findViewById(R.id.student_score_history_group_item_arrow);
		listView = (ListView) findViewById(R.id.score_query_result_listView);
		emptyTitleView = (TextView) findViewById(R.id.score_history_query_without_result_title);
		findViewById(R.id.student_score_history_click_layout).setOnClickListener(this);
		findViewById(R.id.score_query_result_back_tv).setOnClickListener(this);
		findViewById(R.id.score_history_query_without_result).setOnClickListener(this);
		
		// 分隔线使用软件绘制
		if(Integer.parseInt(Build.VERSION.SDK)  >= 11){
			wholeLineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			dividerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	/**
	 * 显示结果布局
	 */
	private void showResultLayout() {
		findViewById(R.id.score_query_result_test_date_layout_whole).setVisibility(View.GONE);
		findViewById(R.id.student_scoring_result_layout).setVisibility(View.VISIBLE);
	}
	
	/**
	 *  显示无结果布局，显示的时候隐藏有结果的历史布局
	 */
	private void showNoResultLayout() {
		findViewById(R.id.score_query_result_test_date_layout_whole).setVisibility(View.GONE);
		findViewById(R.id.score_query_result_bottom_layout).setVisibility(View.GONE);
		findViewById(R.id.student_score_history_click_layout).setVisibility(View.GONE);
		findViewById(R.id.student_score_no_result_layout).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化ListView
	 * 
	 */
	private void initListView(){
		// The first call creates the adapter over historyScores. Later calls put it back on the
		// list if needed and notify it, so the same adapter and list stay in use.
		if(historyAdapter == null){
			AppLog.debug("StudentScoreResultActivity", "initListView,mAdapter is null");
			historyAdapter = new StudentScoreAdapter(this, historyScores);
			listView.setAdapter(historyAdapter);
			ListViewUtil.fixListViewHeight(listView);
		}else{
			AppLog.debug("StudentScoreResultActivity", "initListView,mAdapter is not null");
			if(listView.getAdapter() == null){
				AppLog.debug("StudentScoreResultActivity", "initListView,mListView.getAdapter() is null");
				listView.setAdapter(historyAdapter);
				ListViewUtil.fixListViewHeight(listView);
			}
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 当没有返回结果是计时10秒提示超时
	 */
	private void startTimeout() {
		// Same scheme as the query page: cancel the old task, schedule one 10000 ms check on a
		// single reused Timer, and post message 1 if no response has arrived.
		responseReceived = false;
		if(timeoutTask != null) {
			timeoutTask.cancel();
		}
		
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				if(!responseReceived) {
					AppLog.debug("StudentScoreResultActivity", "刷新超时");
					handler.sendEmptyMessage(1);
				}
			}
		};
		
		if(timer == null) {
			timer = new Timer();
		}
		
		timer.schedule(timeoutTask, 10000);
	}
	
	/**
	 * 显示考生无网络
	 */
	private void showNetworkError() {
		// The four history views are used as exclusive states; each helper here and below hides
		// three and shows one.
		findViewById(R.id.score_history_query_without_result).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_result_loading).setVisibility(View.GONE);
		findViewById(R.id.score_query_result_listView).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_result_without_network).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示考生无历史
	 */
	private void showEmptyHistory() {
		findViewById(R.id.score_history_query_result_without_network).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_result_loading).setVisibility(View.GONE);
		findViewById(R.id.score_query_result_listView).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_without_result).setVisibility(View.VISIBLE);
	}
	
	/**
	 *  显示考生loading界面
	 */
	private void showLoading() {
		findViewById(R.id.score_history_query_without_result).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_result_without_network).setVisibility(View.GONE);
		findViewById(R.id.score_query_result_listView).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_result_loading).setVisibility(View.VISIBLE);
	}
	
	/**
	 *  显示历史的ListView列表
	 */
	private void showListView() {
		findViewById(R.id.score_history_query_without_result).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_result_without_network).setVisibility(View.GONE);
		findViewById(R.id.score_history_query_result_loading).setVisibility(View.GONE);
		findViewById(R.id.score_query_result_listView).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.score_query_result_back_tv:
			finish();
			break;
		case R.id.student_score_history_click_layout:
			//打点
			EventReporter.report(this, "FT02002", "d_score", DKeyValue.KEY_FT02002_D_SCORE.history.toString());
			
			// With a network, the tap toggles the section; without one, the no-network view shows
			// and historyExpanded is left as it is.
			if (NetworkHelper.getInstance(this).isNetworkAvailable()) {
				if (!historyExpanded) {
					findViewById(R.id.score_query_result_listView).setVisibility(View.VISIBLE);
					historyArrow.setImageResource(R.drawable.ic_arrow_up);
					// Expanding sends the request, marks the section expanded, arms the timeout
					// and shows loading in that order; collapsing sends nothing and only hides the
					// list.
					CertificateQuery.getInstance(this).queryHistory(this, queryIdCard, queryStuId);
					
					historyExpanded = true;
					//添加超时机制
					startTimeout();
					//查询期间显示loading
					showLoading();
				} else {
					historyArrow.setImageResource(R.drawable.ic_arrow_down);
					findViewById(R.id.score_query_result_listView).setVisibility(View.GONE);
					historyExpanded = false;
				}
			} else {	
				//当没有信号的时候，就显示无网络
				showNetworkError();
			}
			break;
		// The empty-history view repeats the header's behaviour, so after a timeout or a failed
		// query (historyExpanded false) a tap on it reloads.
		case R.id.score_history_query_without_result:
			if (NetworkHelper.getInstance(this).isNetworkAvailable()) {
				if (!historyExpanded) {
					findViewById(R.id.student_score_history_click_layout);
					findViewById(R.id.score_query_result_listView).setVisibility(View.VISIBLE);
					historyArrow.setImageResource(R.drawable.ic_arrow_up);
					CertificateQuery.getInstance(this).queryHistory(this, queryIdCard, queryStuId);
					
					historyExpanded = true;
					//添加超时机制
					startTimeout();
					//查询期间显示loading
					showLoading();
				} else {
					historyArrow.setImageResource(R.drawable.ic_arrow_down);
					findViewById(R.id.score_query_result_listView).setVisibility(View.GONE);
					historyExpanded = false;
				}
			} else {	
				showNetworkError();
			}
			break;
		default:
			break;
		}
		
	}
	
}
