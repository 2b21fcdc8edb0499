/*
 * FragmentActivity counterpart of BaseActivity: it registers a ForceCloseEvent subscriber that
 * finishes the activity, posts a ClassEvent for the concrete class one second after onCreate, and
 * asks ClientConfigAdapter for a config check one second after each onResume. Unlike BaseActivity,
 * the ClassEvent is posted unconditionally.
 */
package com.iflytek.mobi.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;

import unnamed.ClassEvent;
import unnamed.ClientConfigAdapter;

/**
 * 说明：基础Activity类，提供通用方法和变量定义
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

    private final ForceCloseSubscriber forceCloseSubscriber = new ForceCloseSubscriber();
    private boolean finishOnForceClose = true;
    private boolean pendingFlag = false;
    /**
     * 用于延时事件发送的handler
     */
    private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        if (1 == msg.what) {

	            ClientConfigAdapter.getInstance(getApplicationContext()).checkClientConfig(null, null);
	        } else if (2 == msg.what) { // 延时发送事件
	                EventBus.getDefault().post(new ClassEvent(BaseFragmentActivity.this.getClass()));
	        }
	    }
	};

    @Override
    protected void onDestroy() {
		// unregister eventbus
		EventBus.getDefault().unregister(forceCloseSubscriber);
		super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(forceCloseSubscriber);

		// Shares BaseActivity's static flag, so only the first base activity of either kind sees
		// it set.
		if (BaseActivity.firstLaunch) {
		    // 初次启动处理
			BaseActivity.firstLaunch = false;
		}
		handler.sendEmptyMessageDelayed(2, 1000); // 发送事件
    }

    @Override
    protected void onResume() {
		super.onResume();
		// 每次启动都要触发的事件
		handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Registered with EventBus; the onEventMainThread name makes delivery happen on the main
     * thread, where finish() is called.
     */
    public class ForceCloseSubscriber {
		public void onEventMainThread(ForceCloseEvent event) {
		    if (finishOnForceClose) {
		    	finish();
		    }
		}
    }
}
