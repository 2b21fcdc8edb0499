/*
 * Shows the about screen with the app version and a group number, and handles taps on three views
 * through onClick, which switches on the view id. Back closes the screen. The update row logs an
 * event, then opens UpdateDialog if the network is available and shows a tip if it is not. The
 * group row opens a link and logs a feedback event. The activity stores itself in the static
 * instance field so that UpdateDialog.finish can close it after a forced update, and onDestroy
 * clears that field.
 */
package com.iflytek.pth.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.pth.R;
import com.iflytek.pth.business.versionupdate.UpdateDialog;
import com.iflytek.pthstationlib.uba.DKeyValue;

import unnamed.AppInfo;
import unnamed.EventReporter;
import unnamed.NetworkHelper;
import unnamed.ListViewUtil;
import unnamed.ResultHandler;

public class About extends Activity implements View.OnClickListener
{

    private TextView qqGroupText;

    private TextView versionText;

    // activity的实例
    public static About instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        // Set on every create, so the static field always points at the latest About screen.
        instance = this;
        bindClickListeners();
        qqGroupText = (TextView) findViewById(R.id.about_page_qq_group_title_layout_bottom);
        versionText = (TextView) findViewById(R.id.about_page_top_layout_version);
        // Built as "V" plus the configured version; for example, version 2.1.0 displays as V2.1.0.
        versionText.setText("V" + AppInfo.getInstance(this).getAppConfig().getVersion());
        qqGroupText.setText("QQ群号：12345678");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.about_page_back_tv:
                finish();
                break;
            case R.id.about_page_update_layout:
                // The event is logged before the network check, so it is recorded even when the
                // check ends in the offline tip.
                EventReporter.reportEvent(this.getBaseContext(), "FT04001",
                        "d_start",
                        DKeyValue.KEY_FT04001_D_ABOUT.refresh.toString());
                checkAndStartUpdate();
                break;

            case R.id.about_page_qq_group_layout:
                ListViewUtil.openUrl(this, "http://jq.qq.com/?_wv=1027&k=EXAMPLE");
                EventReporter.reportEvent(this.getBaseContext(), "FT04001",
                        "d_start",
                        DKeyValue.KEY_FT04001_D_ABOUT.feedback.toString());
                break;
            default:
                break;
        }
    }

    private void checkAndStartUpdate()
    {
        if (NetworkHelper.getInstance(this).isNetworkAvailable())
        {
            Intent checkIntent = new Intent(this, UpdateDialog.class);
            // The Intent carries no launch_type extra, so UpdateDialog reads the default 0 and
            // runs a fresh online check.
            this.startActivityForResult(checkIntent, 2);
        }
        else
        {
            ResultHandler.showTip(this, "呃，网络不给力，检查一下网络吧");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The field is cleared only if it still points at this activity, so a newer About that is
        // already running keeps its reference.
        if (instance == this)
        {
            instance = null;
        }
    }

    private void bindClickListeners()
    {
        // All three views share this activity as listener, and onClick tells them apart by id.
        findViewById(R.id.about_page_back_tv).setOnClickListener(this);
        findViewById(R.id.about_page_update_layout).setOnClickListener(this);
        findViewById(R.id.about_page_qq_group_layout).setOnClickListener(this);
    }
}
