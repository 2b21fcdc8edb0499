/*
 * Base activity that registers a subscriber on the default EventBus in onCreate, which finishes
 * the activity when a ForceCloseEvent arrives, and unregisters it in onDestroy. A main-thread
 * Handler runs delayed work: one second after onCreate it posts a ClassEvent naming the concrete
 * subclass, and one second after each onResume it asks ClientConfigAdapter to check the client
 * configuration.
 */
package com.iflytek.mobi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;

import unnamed.ClassEvent;
import unnamed.ClientConfigAdapter;

/**
 * 说明：基础Activity类，提供通用方法和变量定义
 * 
 */
public class BaseActivity extends Activity {

    /**
     * 是否第一次启动
     */
    static boolean firstLaunch = true;

    /**
     * 是否接收Event，由子类控制调用
     */
    private boolean eventEnabled = true;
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

                // Message 1 is queued on every resume, so each resume triggers another check.
                ClientConfigAdapter.getInstance(getApplicationContext()).checkClientConfig(null, null);
            } else if (2 == msg.what) { // 延时发送事件
                // eventEnabled is read when the message is delivered, so setEventEnabled(false)
                // within a second of onCreate still suppresses the event.
                if (eventEnabled)
                    EventBus.getDefault().post(new ClassEvent(BaseActivity.this.getClass()));
            }
        }
    };

    /**
     * 设置事件是否触发
     */
    public void setEventEnabled(boolean enabled) {
        eventEnabled = enabled;

    }

    @Override
    public void onDestroy() {
        // unregister eventbus
        EventBus.getDefault().unregister(forceCloseSubscriber);
        // Drops any pending message 1 or 2 so neither runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(forceCloseSubscriber);

        // firstLaunch is static and shared with BaseFragmentActivity; the first created base
        // activity of either kind clears it.
        if (firstLaunch) {
            firstLaunch = false;
        }
        handler.sendEmptyMessageDelayed(2, 1000); // 发送事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次启动都要触发的事件
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public class ForceCloseSubscriber {
        public void onEventMainThread(ForceCloseEvent event) {

            if (finishOnForceClose) {
                finish();
            }
        }
    }
}
