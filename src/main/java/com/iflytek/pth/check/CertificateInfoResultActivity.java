/*
 * Shows the outcome of a certificate lookup. The record passed in the intent fills the text
 * fields, and its photo URL is fetched on a worker thread and handed back to the main thread
 * through a Handler. Without that record the detail layouts are hidden and a no-result layout is
 * shown instead.
 */
package com.iflytek.pth.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.pth.R;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentCertificateInfoData;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * <p>
 * Description: 验证结果显示
 * </p>
 */
public class CertificateInfoResultActivity extends Activity implements OnClickListener {
    private TextView nameText;
    private TextView testDateText;
    private TextView levelText;
    private TextView scoreText;
    private TextView genderText;
    private TextView certIdText;
    private TextView idCardText;
    private ImageView photoImage;
    private ImageView bottomLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.student_certificate_display);

        bindViews();// 绑定页面
        fillData();// 填充页面数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindViews() {
        photoImage = (ImageView) findViewById(R.id.score_certificate_result_photo);
        nameText = (TextView) findViewById(R.id.score_certificate_result_name);
        genderText = (TextView) findViewById(R.id.score_certificate_result_gender);
        idCardText = (TextView) findViewById(R.id.score_certificate_result_idcard);
        testDateText = (TextView) findViewById(R.id.score_certificate_result_test_date);
        scoreText = (TextView) findViewById(R.id.score_certificate_result_score);
        levelText = (TextView) findViewById(R.id.score_certificate_result_level);
        certIdText = (TextView) findViewById(R.id.score_certificate_result_certid);
        findViewById(R.id.score_certificate_result_back_tv).setOnClickListener(this);

        // 底线视图在API 11及以上关闭硬件加速
        bottomLine = (ImageView) findViewById(R.id.score_certificate_result_level_layout_whole_bottom_line);
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before the
        // comparison; setLayerType exists only from level 11, so the call must stay guarded.
        if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
            bottomLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    private void fillData() {// 加载数据
        // The extra is present only on the success path of the check page; the 10003 path opens
        // this page without it.
        Intent intent = getIntent();
        // 从上一个页面传来的"CertificateResult"判空
        if (intent.getSerializableExtra("CertificateResult") != null) {// 判断数据是不是成功的
            StudentCertificateInfoData mStudentCertificateInfoData = (StudentCertificateInfoData) intent
                    .getSerializableExtra("CertificateResult");
            nameText.setText(mStudentCertificateInfoData.getmName());
            testDateText.setText(mStudentCertificateInfoData.getmTestDate());
            scoreText.setText(mStudentCertificateInfoData.getmScore());
            levelText.setText(mStudentCertificateInfoData.getmLevel());
            genderText.setText(mStudentCertificateInfoData.getmGender());
            certIdText.setText(mStudentCertificateInfoData.getmCertID());
            idCardText.setText(mStudentCertificateInfoData.getmIdCard());
            // 加载网络照片
            final String imageUrl = mStudentCertificateInfoData.getmPhoto();// 头像网址
            // 开启子线程加载网络图片，不会阻滞主线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 通过数据的网址拿到网络数据
                    try {
                        // The stored photo URL is percent-decoded before it is opened; the
                        // one-argument decode uses the platform default charset.
                        InputStream in = new URL(URLDecoder.decode(imageUrl)).openStream();
                        Drawable drawable = Drawable.createFromStream(in, "image.jpg");
                        Message msg = new Message();
                        msg.obj = drawable;
                        imageHandler.sendMessage(msg);
                        in.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }else {
            showNoResult();//无成绩提示页面显示
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.score_certificate_result_back_tv:
                finish();
                break;
        }
    }

    /**
     * 用来加载网络图片
     */
    @SuppressLint("HandlerLeak")
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            photoImage.setImageDrawable((Drawable) msg.obj);
        }
    };

    /**
     * 无成绩提示页面显示
     */
    private void showNoResult() {
       // Hides the photo, level and bottom sections and reveals the no-result layout; the text
       // views are never filled on this path.
       findViewById(R.id.score_certificate_result_photo_layout).setVisibility(View.GONE);
       findViewById(R.id.score_certificate_result_bottom_layout).setVisibility(View.GONE);
       findViewById(R.id.score_certificate_result_level_layout_whole).setVisibility(View.GONE);
       findViewById(R.id.score_certificate_no_result_layout).setVisibility(View.VISIBLE);
    }
}
