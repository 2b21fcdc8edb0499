/*
 * Abstract base for the update dialog. It holds the views, the UpdateInfo and the flags that a
 * subclass fills in. onCreate runs super, then loadCachedInfo, then checkUpdateVersion, so the
 * check can rely on updateInfo already being set. showError switches whichever views exist into an
 * error state with a single confirm button. onStop finishes the dialog, so leaving it for any
 * reason closes it for good.
 */
package com.iflytek.pth.business.versionupdate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.mobi.ui.activity.BaseDialog;
import com.iflytek.pth.R;
import com.iflytek.pth.base.blc.operation.entities.UpdateInfo;

public abstract class BaseUpdateDialog extends BaseDialog
{
    protected TextView titleView;

    protected ProgressBar progressBar;

    protected TextView promptText;

    protected TextView progressTip;

    protected LinearLayout downloadLayout;

    protected TextView downloadLenText;

    protected UpdateInfo updateInfo;

    protected ImageView progressBarBackground;

    protected ImageView progressImage;

    protected ImageView iconView;

    protected boolean pendingDownload;

    protected boolean pendingSkipUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: loadCachedInfo must run before checkUpdateVersion because the check may
        // show a prompt built from the cached UpdateInfo.
        super.onCreate(savedInstanceState);
        loadCachedInfo();
        checkUpdateVersion();
    }

    @Override
    protected void initData()
    {
        // All three footer buttons route to this activity's onClick, where the subclass compares
        // the clicked view against each button to pick the action.
        dialogView.getSingleCancelButton().setOnClickListener(this);
        dialogView.getLeftButton().setOnClickListener(this);
        dialogView.getRightButton().setOnClickListener(this);
    }

    protected void showError(String errorContent)
    {
        // Every view is null-checked because this class never assigns them; a subclass that has
        // not set a view simply skips that step.
        if (promptText != null)
        {
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(errorContent);
        }
        if (iconView != null)
        {
            iconView.setVisibility(View.GONE);
        }
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        if (progressTip != null)
        {
            progressTip.setVisibility(View.GONE);
        }

        if (downloadLayout != null)
        {
            downloadLayout.setVisibility(View.GONE);
        }
        if (dialogView != null)
        {

            // Error state: the two-button footer is hidden and only the single button, relabelled
            // confirm, remains, so the user can only close the dialog.
            dialogView.getFootBarLevel2().setVisibility(View.GONE);
            dialogView.getSingleCancelButton().setVisibility(View.VISIBLE);
            dialogView.getSingleCancelButton().setText(R.string.btn_confirm);
        }
    }

    /**
     * 下载应用错误
     * 
     * @param errorCode
     */
    protected void onDownloadError(int errorCode)
    {}

    protected abstract void checkUpdateVersion();

    protected abstract void loadCachedInfo();

    @Override
    protected void onStop()
    {
        // Finishing on stop means that covering the dialog with another activity, such as the
        // browser opened for a download, also closes it; a subclass finish override then runs as
        // well.
        super.onStop();
        finish();
    }

}
