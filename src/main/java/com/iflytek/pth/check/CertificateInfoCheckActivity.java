/*
 * Lets the user look up a certificate by ID-card number and certificate number, then sends the
 * answer on to a result screen. A tap on the query button reads both fields, starts a ten-second
 * one-shot timer, shows a loading dialog and sends the request. The answer comes back as a
 * StudentResultResponse on the EventBus and is handled on the main thread. The timer, the back key
 * and dialog cancellation all set the shared cancelled flag so that a late answer is dropped,
 * while responseReceived stops the timeout once an answer has arrived. Text and focus changes keep
 * the query button and clear icons in step with the fields.
 */
package com.iflytek.pth.check;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.inputmethod.codescan.activity.CaptureActivity;
import com.iflytek.pth.R;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentCertificateInfoData;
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
 * 证书校验信息页面
 * 
 */
public class CertificateInfoCheckActivity extends Activity implements TextWatcher,
        OnClickListener, OnFocusChangeListener {
    /**
     * Static reference to the live instance, set at the end of onCreate and cleared in onDestroy,
     * so it is null outside that span.
     */
    public static CertificateInfoCheckActivity instance;
    private String idNumber;
    private String certId;
    private EditText idNumberInput;
    private EditText certIdInput;
    private ImageView idNumberClearIcon;
    private ImageView certIdClearIcon;
    private LoadingDialog loadingDialog;
    /**
     * Set by the timeout, the back key or a dialog cancel; the next certificate response is then
     * swallowed and the flag cleared, so it stays true until such a response arrives.
     */
    private boolean cancelled = false;
    private Timer timeoutTimer;// 超时定时器
    private TimerTask timeoutTask;// 超时定时器任务
    /**
     * Written on the main thread when a response arrives and read by the timer thread and the
     * handler, so either side can skip the timeout once the answer is in.
     */
    private boolean responseReceived = false;// 网络请求是否回应

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timeoutHandler.removeMessages(1);// 清除所有message
                    // The check is repeated here because a response can arrive after the timer
                    // thread posted the message but before the message is handled.
                    if (responseReceived) {// 回应已到，不再提示超时
                        break;
                    }
                    loadingDialog.dismiss();
                    cancelled = true;// 超时后迟到的回应不再打开结果页面
                    ResultHandler.showToast(getBaseContext(), "\u67e5\u8be2\u4e0d\u4e86\uff0c\u653b\u57ce\u72ee\u9047\u5230\u4e86\u9ebb\u70e6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.certificate_info_check);

        bindViews();
        setClickListeners();
        registerEventBus();// 事件在创建的时候注册
        // Cancelling the dialog marks the query as abandoned and stops its pending timeout, so
        // neither the late answer nor the timeout toast reaches the user.
        loadingDialog = new LoadingDialog(this, new CancelListener() {
            @Override
            public void onCancel() {
                cancelled = true;
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                }
            }
        });
        cancelled = false;
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();// 事件在销毁的时候不在注册
        // Timer.cancel ends the timer's background thread and drops any scheduled task; the timer
        // is only created on the first query, hence the null check.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        instance = null;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Arms a one-shot timeout for the query about to be sent; the earlier task is cancelled first
     * so only the latest query can raise the timeout, while the single Timer thread is reused
     * across queries.
     */
    private void startTimeoutTimer() {
        responseReceived = false;
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        // 创建超时定时器任务
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (!responseReceived) {
                    AppLog.debug("CertificateInfoCheckActivity", "\u5237\u65b0\u8d85\u65f6");
                    timeoutHandler.sendEmptyMessage(1);
                }
            }
        };
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }
        // Runs once after the delay; a response that arrives earlier sets responseReceived, so the
        // task then posts nothing.
        timeoutTimer.schedule(timeoutTask, 10 * 1000);// 10秒
    }

    private void resetCancelFlag() {
        if (true == cancelled)
            cancelled = false;
    }

    /***
     * 注册一个方法用于监听并接受StudentResultResponse的事件 并且只运行在ui线程
     ***/
    public void onEventMainThread(StudentResultResponse event) {
        // 网络请求结果回应到
        responseReceived = true;
        loadingDialog.dismiss();// 取消进度效果
            // For an abandoned query, a certificate response only dismisses the dialog, clears the
            // flag and returns, so no result page opens; responses of other types skip both this
            // check and the branch below.
            if (cancelled && event.type == CertificateQuery.TYPE_CERTIFICATE) {// 已取消或超时的查询，不再处理回应
                resetCancelFlag();
                return;
            }
            if (event.type == CertificateQuery.TYPE_CERTIFICATE) {// 1003表示查询的结果(请求的类型)
                // Success passes the payload to the result page under the "CertificateResult" key
                // that CertificateInfoResultActivity reads.
                if (event.errorCode == 0) {// 查询成功
                    EventReporter.report(this, "FT06003", "d_result",
                            DKeyValue.KEY_FT06003_D_RESULT.success.toString());
                    resetCancelFlag();
                    Intent intent = new Intent(
                            CertificateInfoCheckActivity.this, CertificateInfoResultActivity.class);
                    StudentCertificateInfoData mStudentCertificateInfoData = (StudentCertificateInfoData) event.payload;
                    intent.putExtra("CertificateResult", mStudentCertificateInfoData);
                    startActivity(intent);

                    AppLog.debug("CertificateInfoCheckActivity", "\u9a8c\u8bc1\u6210\u529f" + event.errorCode);
                } else if (event.errorCode == 10003) {// 验证失败
                    EventReporter.report(this, "FT06003", "d_result",
                            DKeyValue.KEY_FT06003_D_RESULT.wrong.toString());
                    resetCancelFlag();
                    Intent intent = new Intent(
                            CertificateInfoCheckActivity.this, CertificateInfoResultActivity.class);
                    startActivity(intent);

                    AppLog.debug("CertificateInfoCheckActivity", "\u9a8c\u8bc1\u5931\u8d25" + event.errorCode);
                } else {// 查询失败
                    EventReporter.report(this, "FT06003", "d_result",
                            DKeyValue.KEY_FT06003_D_RESULT.error.toString());
                    ResultHandler.showToast(this, "\u67e5\u8be2\u5931\u8d25\uff0c\u653b\u57ce\u72ee\u9047\u5230\u4e86\u9ebb\u70e6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    AppLog.debug("CertificateInfoCheckActivity", "\u9a8c\u8bc1\u5931\u8d25" + event.errorCode);
                }

            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certificate_info_check_acticity_back_tv:
                finish();
                break;
            case R.id.certificate_info_check_scan_layout:
                EventReporter.report(getBaseContext(), "FT03001", "d_credential",
                        DKeyValue.KEY_FT03001_D_CREDENTIAL.qrcode.toString());
                launchActivity(CaptureActivity.class);
                break;
            // Clearing a field fires onTextChanged, which disables the query button and hides this
            // icon.
            case R.id.certificate_info_check_iv_id_number_input_clean:
                idNumberInput.setText("");
                break;
            case R.id.certificate_info_check_iv_ticket_number_input_clean:
                certIdInput.setText("");
                break;
            case R.id.certificate_info_check_btn:
                EventReporter.report(getBaseContext(), "FT03001", "d_credential",
                        DKeyValue.KEY_FT03001_D_CREDENTIAL.refer.toString());
                // The fields are read only at tap time, so the query uses the text shown when the
                // button was pressed.
                readInputs();// 从EditText中读取数据
                if (NetworkHelper.getInstance(this).isConnected()) {
                    // The timer starts before the request is sent, so the ten seconds cover the
                    // whole round trip.
                    startTimeoutTimer();// 开启定时（10秒)
                    loadingDialog.show();// 显示圆形加载进度
                    // 查询请求，需要传参两个参数（idNumber, certId）
                    CertificateQuery.getInstance(this).queryCertificate(this, idNumber, certId);
                } else {
                    ResultHandler.showToast(this, "\u7cdf\u7cd5\uff0c\u7f51\u7edc\u6ca1\u4fe1\u53f7\u4e86");
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back abandons any query in flight, then falls through to the default key handling.
            case KeyEvent.KEYCODE_BACK:
                loadingDialog.dismiss();
                cancelled = true;
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        idNumberClearIcon = (ImageView) findViewById(R.id.certificate_info_check_iv_id_number_input_clean);
        certIdClearIcon = (ImageView) findViewById(R.id.certificate_info_check_iv_ticket_number_input_clean);
        idNumberInput = (EditText) findViewById(R.id.certificate_info_check_parameters_id_number);
        certIdInput = (EditText) findViewById(R.id.certificate_info_check_parameters_certid);
    }

    private void setClickListeners() {
        findViewById(R.id.certificate_info_check_btn).setOnClickListener(this);
        findViewById(R.id.certificate_info_check_acticity_back_tv).setOnClickListener(this);
        findViewById(R.id.certificate_info_check_scan_layout).setOnClickListener(this);
        idNumberClearIcon.setOnClickListener(this);
        certIdClearIcon.setOnClickListener(this);
        certIdInput.setOnFocusChangeListener(this);
        idNumberInput.setOnFocusChangeListener(this);
        certIdInput.addTextChangedListener(this);
        idNumberInput.addTextChangedListener(this);
        certIdInput.setFilters(new InputFilter[] {
                new LengthInputFilter(this, 13)
        });// 准考证号最大13位
        idNumberInput.setFilters(new InputFilter[] {
                new LengthInputFilter(this, 18)
        });// 身份证号最大18位
    }

    /**
     * 取得EditText的值
     */
    private void readInputs() {
        idNumber = idNumberInput.getText().toString();
        certId = certIdInput.getText().toString();
    }

    private void launchActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Each edit in either field re-checks the button and both clear icons.
        updateButtonStates();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both fields need the same refresh, because focus decides which clear icon may show.
        switch (v.getId()) {
            case R.id.certificate_info_check_parameters_id_number:
                updateButtonStates();
                break;
            case R.id.certificate_info_check_parameters_certid:
                updateButtonStates();
                break;
        }
    }

    /**
     * 根据EditText状态使按钮 等等（包括清除证号/座位号图标状态的变化）
     */
    private void updateButtonStates() {
        // Example: ID "1" with an empty certificate field leaves the button disabled; typing one
        // digit into the certificate field enables it.
        if (!TextUtils.isEmpty(certIdInput.getText())
                && !TextUtils.isEmpty(idNumberInput.getText())) {// 座位号文本和证号文本都不为空
            findViewById(R.id.certificate_info_check_btn).setEnabled(true);// 证书查询按钮为使能状态
        } else {
            findViewById(R.id.certificate_info_check_btn).setEnabled(false);// 证书查询按钮为不可用状态
        }

        // A clear icon shows only for the focused, non-empty field, so moving focus away hides it
        // even when text remains.
        if (certIdInput.isFocused() && !TextUtils.isEmpty(certIdInput.getText())) {// 证号处于获得焦点状态并且有内容时清除证号图标显示
            certIdClearIcon.setVisibility(View.VISIBLE);
        } else {
            certIdClearIcon.setVisibility(View.GONE);
        }
        if (idNumberInput.isFocused() && !TextUtils.isEmpty(idNumberInput.getText())) {
            idNumberClearIcon.setVisibility(View.VISIBLE);
        } else {
            idNumberClearIcon.setVisibility(View.GONE);
        }
    }

}
