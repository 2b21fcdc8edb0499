/*
 * Dialog activity that checks for an app update and prompts the user to install it. The
 * launch_type extra picks the flow. With 1 it shows the prompt at once from the cached UpdateInfo.
 * With 0 it checks the network and starts VersionUpdateManager.checkVersion with itself as
 * listener. onSuccess and onFailure post a what=1 message to messageHandler, and handleCheckResult
 * then shows either an error or the prompt. The left button opens the download URL and closes the
 * dialog. When the update type is Force, any finish also closes the About, score query,
 * certificate and main activities through their static instances.
 */
package com.iflytek.pth.business.versionupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.pth.MainActivity;
import com.iflytek.pth.R;
import com.iflytek.pth.about.About;
import com.iflytek.pth.base.blc.operation.entities.UpdateInfo;
import com.iflytek.pth.base.blc.operation.entities.UpdateType;
import com.iflytek.pth.check.CertificateInfoCheckActivity;
import com.iflytek.pth.query.StudentScoreQueryActivity;
import com.iflytek.yd.util.UIUtil;

import unnamed.VersionUpdateManager;
import unnamed.AppLog;
import unnamed.NetworkHelper;

public final class UpdateDialog extends BaseUpdateDialog implements VersionUpdateManager.UpdateListener
{
    private static final String TAG = "BaseUpdateDialog";

    private View cancelView;

    /**
     * Holds this activity; showError uses it to load the no-update string.
     */
    private Context context;

    /**
     * 1 shows the cached prompt, 0 runs an online check, and any other value leaves the initial
     * view unchanged.
     */
    private int launchType = 0;

    /**
     * Set as soon as finish begins, so messageHandler drops any check result that arrives while
     * the dialog is closing.
     */
    private boolean finishing = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // launchType and context are set before super.onCreate because the base onCreate calls
        // checkUpdateVersion, which branches on launchType and may reach showError, which reads
        // context.
        setEventEnabled(false);
        if (getIntent() != null)
        {
            launchType = getIntent().getIntExtra("launch_type", 0);
        }
        context = this;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 11)
        {
            // The API 11 guard keeps older devices from calling a method they lack; on newer ones,
            // touching outside no longer dismisses the dialog.
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public void finish()
    {
        finishing = true;
        if (downloadLayout.getVisibility() == View.VISIBLE && cancelView == dialogView.getRightButton())
        {

        }
        // updateInfo is never null here because loadCachedInfo always creates it. A Force update
        // closes every listed screen on any exit path, including the update button and onStop, so
        // the app does not stay usable without updating.
        if (updateInfo.getUpdateType() != null && updateInfo.getUpdateType() == UpdateType.Force)
        {
            AppLog.debug(TAG, "finish sendBroadcast ACTION_FORCE_CLOSE ");

            if (About.instance != null)
            {
                About.instance.finish();
            }
            if (StudentScoreQueryActivity.currentInstance != null) 
                {
                StudentScoreQueryActivity.currentInstance.finish();
                }
            if (CertificateInfoCheckActivity.instance != null) 
                {
                CertificateInfoCheckActivity.instance.finish();
                }
            MainActivity.instance.finish();
        }
        super.finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppLog.debug(TAG, "onDestroy");
        // Passes null to setListener, so the update manager stops pointing at a destroyed dialog.
        VersionUpdateManager.getInstance(this).setListener(null);
    }

    @Override
    protected void initView()
    {
        setContentView(dialogView);

        titleView = dialogView.getMainTitle();
        titleView.setText(R.string.title_update);
        View body_view = getLayoutInflater().inflate(R.layout.activity_update_dlg, null);
        promptText = (TextView) body_view.findViewById(R.id.update_text_prompt);
        promptText.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = (ProgressBar) body_view.findViewById(R.id.update_progress_get);
        progressTip = (TextView) body_view.findViewById(R.id.update_progress_tip);
        downloadLayout = (LinearLayout) body_view.findViewById(R.id.update_layout_download);
        downloadLenText = (TextView) body_view.findViewById(R.id.update_text_download_len);

        dialogView.getBody().addView(body_view);
        // The body's current layout height becomes its minimum and the height switches to
        // wrap_content, so long text can grow the body but it never shrinks below its original
        // height.
        ViewGroup.LayoutParams layoutParams = dialogView.getBody().getLayoutParams();
        dialogView.getBody().setMinimumHeight(layoutParams.height);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogView.getBody().setLayoutParams(layoutParams);

        // Initial footer: two buttons with the left one labelled confirm; showChecking,
        // showUpdatePrompt and showError relabel it later.
        dialogView.getLeftButton().setText(R.string.btn_confirm);
        dialogView.getFootBarLevel2().setVisibility(View.VISIBLE);
        dialogView.getSingleCancelButton().setVisibility(View.GONE);
        progressBarBackground = (ImageView) body_view.findViewById(R.id.update_progressbar_background);
        progressImage = (ImageView) body_view.findViewById(R.id.update_progress);
        // The progress background is full width and 20 dp tall (converted with UIUtil.dip2px),
        // pinned to the top left of its RelativeLayout parent.
        RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(this, 20.0));
        relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        relativeLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        progressBarBackground.setLayoutParams(relativeLayoutLayoutParams);
    }

    @Override
    public void onClick(View v)
    {
        // The single button appears while checking, labelled cancel, and on errors, labelled
        // confirm; either way it only closes the dialog.
        if (v == dialogView.getSingleCancelButton())
        {
            finish();
        }
        else if (v == dialogView.getLeftButton())
        {
            if (pendingDownload)
            {

            }
            // In the prompt state the left button reads update. It hands the URL to whatever app
            // handles ACTION_VIEW and then finishes, which on Force also closes the other screens.
            String url = updateInfo.getDownloadUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        }
        else if (v == dialogView.getRightButton())
        {
            // The right button reads cancel, or exit for Force. It is recorded in cancelView
            // before finish so finish can tell how the dialog was closed.
            cancelView = dialogView.getRightButton();
            finish();
        }
    }

    private void showChecking()
    {
        // Checking state shows the spinner and tip, and only a single cancel button.
        titleView.setText(R.string.tip_get_version);
        promptText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressTip.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        dialogView.getFootBarLevel2().setVisibility(View.GONE);
        dialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
        dialogView.getSingleCancelButton().setText(R.string.btn_cancel);
    }

    private void showUpdatePrompt()
    {
        titleView.setText(R.string.title_update);
        promptText.setVisibility(View.VISIBLE);
        String updateDetail = updateInfo.getUpdateDetail();
        String updateInfoText = updateInfo.getUpdateInfo();
        String textPrompt;
        // Text priority is the detail, then the fixed force text, then the info text, then the
        // fixed recommend text. Each "###" in the detail becomes a line break, so "Fix A###Fix B"
        // shows as two lines. If the replace throws, the info text is used instead.
        if (!TextUtils.isEmpty(updateDetail))
        {
            try
            {
                textPrompt = updateDetail.replaceAll("###", "\n");
            }
            catch (Exception ex)
            {
                AppLog.error(TAG, ex.getMessage());
                textPrompt = updateInfo.getUpdateInfo();
            }
        }
        else if (updateInfo.getUpdateType() == UpdateType.Force)
        {
            textPrompt = getString(R.string.tip_force_update_head)
                    + getString(R.string.tip_force_update_tail);
        }
        else if (!TextUtils.isEmpty(updateInfoText))
        {
            textPrompt = updateInfoText;
        }
        else
        {
            textPrompt = getString(R.string.tip_recommand_update_head)
                    + getString(R.string.tip_recommand_update_tail);

        }

        promptText.setText(textPrompt);
        progressBar.setVisibility(View.GONE);
        progressTip.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        // This overrides the title set at the top of the method, so the prompt always ends with
        // the need-update title.
        titleView.setText(R.string.title_need_update);
        dialogView.getFootBarLevel2().setVisibility(View.VISIBLE);
        dialogView.getSingleCancelButton().setVisibility(View.GONE);
        dialogView.getLeftButton().setText(R.string.btn_update);
        dialogView.getRightButton().setText(R.string.cancel);
        if (updateInfo.getUpdateType() == UpdateType.Force)
        {
            // On Force the right button still calls finish, and that finish closes the other
            // screens, so exit really leaves the app.
            dialogView.getRightButton().setText(R.string.exit);
        }
    }

    protected void sendResultMessage(int what, int arg1, int arg2, Object obj)
    {
        // Messages go through messageHandler, which is created with the activity and so bound to
        // the main thread's Looper; results from whichever thread calls the listener are handled
        // on the UI thread.
        Message message = messageHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    protected String getDownloadUrl()
    {
        // Returns null when no UpdateInfo exists, so handleCheckResult can treat a missing URL
        // like a no-update result.
        return updateInfo != null ? updateInfo.getDownloadUrl() : null;
    }

    @Override
    protected void checkUpdateVersion()
    {
        AppLog.debug(TAG, "checkUpdateVersion type = " + launchType);
        if (1 == launchType)
        {
            // Uses only the cached updateInfo and needs no network, so the prompt text depends on
            // what loadCachedInfo copied.
            showUpdatePrompt();

        }
        else if (launchType == 0)
        {
            // Offline shows the no-network error at once. Otherwise the checking view appears
            // before the async check starts and is replaced when the result arrives.
            if (!NetworkHelper.getInstance(this).isNetworkAvailable())
            {
                showError(getString(R.string.tip_no_network));
            }
            else
            {
                showChecking();
                VersionUpdateManager.getInstance(this).checkVersion(
                        0,this,false);
            }
        }
    }

    @Override
    protected void loadCachedInfo()
    {
        // A fresh object is created every time, so updateInfo is non-null even without a cache;
        // with no cache all its fields, including the type, stay null.
        updateInfo = new UpdateInfo();
        UpdateInfo cacheUpdateInfo = VersionUpdateManager.getInstance(
                getApplicationContext()).getUpdateInfo();
        if (cacheUpdateInfo != null)
        {
            updateInfo.setDownloadUrl(cacheUpdateInfo.getDownloadUrl());
            updateInfo.setUpdateType(cacheUpdateInfo.getUpdateType());
            updateInfo.setUpdateInfo(cacheUpdateInfo.getUpdateInfo());
            updateInfo.setUpdateDetail(cacheUpdateInfo.getUpdateDetail());
            updateInfo.setUpdateShowId(cacheUpdateInfo.getUpdateShowId());
            updateInfo.setUpdateVersion(cacheUpdateInfo.getUpdateVersion());
        }
    }

    protected void handleCheckResult(int errorCode, int arg2, Object obj)
    {

        // A null obj, as from onFailure, or any non-UpdateInfo object gives the timeout error, and
        // errorCode is not consulted. For example, type Recommend with a URL shows the prompt,
        // while NoNeed or a null URL shows the no-update text.
        if (obj != null && obj instanceof UpdateInfo)
        {
            updateInfo = (UpdateInfo) obj;

            if (UpdateType.NoNeed == updateInfo.getUpdateType())
            {
                showError(getString(R.string.tip_noneed_update));
            }
            else if (getDownloadUrl() == null)
            {
                showError(getString(R.string.tip_noneed_update));
            }
            else
            {
                showUpdatePrompt();
            }
        }
        else
        {
            showError(getString(R.string.tip_net_timeout_error));
        }
    }

    @Override
    protected void showError(String errorContent)
    {
        super.showError(errorContent);
        if (!TextUtils.isEmpty(errorContent))
        {

            if (errorContent.equals(context.getString(R.string.tip_noneed_update)))
            {

            }
        }
    }

    /**
     * 版本检测完后的处理函数
     * 
     * @param info
     */
    @Override
    public void onSuccess(UpdateInfo info)
    {
        AppLog.debug(TAG, "onVersionCheckResult");
        // The result travels as what=1 with the info in obj, which handleCheckResult checks by
        // type.
        sendResultMessage(1, 0, 0, info);
    }

    @Override
    public void onFailure(int errorCode)
    {
        AppLog.debug(TAG, "onVerionCheckError | errorCode = " + errorCode);
        // The error code rides in arg1 with a null obj, so handleCheckResult falls through to the
        // timeout error.
        sendResultMessage(1, errorCode, 0, null);
    }
    /**
     * Overriding dispatchMessage rather than handleMessage puts the finishing check ahead of any
     * handling.
     */
    public Handler messageHandler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            if (finishing)
            {
                AppLog.debug(TAG, "dispatchMessage finish flag is true");
                return;
            }

            switch (msg.what)
            {
                case 1:
                    AppLog.debug(TAG, "MSG_BLC_RESULT");
                    handleCheckResult(msg.arg1, msg.arg2, msg.obj);
                    break;

                // Passes arg1 to onDownloadError, which does nothing in the base class unless
                // overridden.
                case 0x4C4:
                    AppLog.debug(TAG, "MSG_CHECK_DOWNLOAD_ERROR");
                    onDownloadError(msg.arg1);
                    break;

            }
        }
    };
}
