/*
 * Base for screens hosted by FragmentMediator. onCreateView builds a clickable skinned root, and
 * subclasses fill it with setContentView, or with addContentView, which also adds a title bar
 * holding a throttled back arrow. The back key and the back arrow both lead to finish, which
 * forwards to the activity's back press. Results travel down the mediator stack: setResult pops
 * this fragment when it is on top and hands the bundle to the one beneath, and onDestroy does the
 * same with null. Each span from resume to stop is timed, and it is logged with the class name
 * when an operation log was given.
 */
package com.iflytek.yd.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.base.skin.customView.XRelativeLayout;
import com.iflytek.base.skin.customView.XTextView;
import com.iflytek.yd.business.IOperationLog;
import com.iflytek.yd.log.Logging;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment
{
    /** Fragment容器的视图ID **/
    public static final int CONTENT_VIEW_ID = 1862992265;

    /** 标题栏的视图ID **/
    public static final int TITLE_BAR_ID = 1862992272;

    private XImageView mBackBtn;
    /**
     * Set only by another fragment's addFragment before this one is handed to the mediator; while
     * null, visits are timed but not logged.
     */
    private IOperationLog mOperationLog;
    private XRelativeLayout mRootView;
    private XRelativeLayout mTitleBar;
    private XTextView mTitleText;
    /**
     * Start of the current visit in epoch milliseconds; reset to 0 once the visit is logged.
     */
    private long mRecordStartTime;
    /**
     * True between onResume and the next onStop, so repeated resumes do not restart the timer.
     */
    private boolean mRecordFlag;
    /**
     * Set by FragmentMediator.push; while null, addFragment and setResult do nothing.
     */
    private FragmentMediator mFragmentMediator;

    public BaseFragment()
    {
        mRecordStartTime = 0;
        mRecordFlag = false;
    }

    /**
     * The flag is cleared first, so a second onStop with no onResume in between writes nothing.
     */
    private void endRecord(String pageName)
    {
        if (getRecordFlag())
        {
            mRecordFlag = false;
            if (mOperationLog != null)
            {
                mOperationLog.appendOpLog("FD21000", mRecordStartTime, "success", parseLogParams(pageName));
            }
            mRecordStartTime = 0;
        }
    }

    private boolean getRecordFlag()
    {
        return mRecordFlag;
    }

    /**
     * A null page name yields an empty map rather than a null entry.
     */
    private HashMap parseLogParams(String pageName)
    {
        HashMap hashmap = new HashMap();
        if (pageName != null)
        {
            hashmap.put("page_name", pageName);
        }
        return hashmap;
    }

    private void setRecordFlag(boolean flag)
    {
        mRecordFlag = flag;
    }

    private void startRecord()
    {
        if (!getRecordFlag())
        {
            mRecordFlag = true;
            mRecordStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Needs onCreateView to have run, since mRootView is used unguarded. Each call clears the root
     * and rebuilds the title bar, the title text and the back listener, then lays the given view
     * out below the bar.
     */
    protected final void addContentView(View view)
    {
        mRootView.removeAllViews();
        FragmentActivity fragmentactivity = getActivity();
        mTitleBar = new XRelativeLayout(fragmentactivity);
        mTitleBar.setId(TITLE_BAR_ID);
        mTitleBar.setPadding(0, 0, 0, 0);
        mTitleBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitleBar.getSpaceHelper().setSkinHeight("100");
        mTitleBar.setCustomBackgound("image.fluent_page_title_bg", Orientation.UNDEFINE);
        mTitleText = new XTextView(fragmentactivity);
        mTitleText.setFocusable(false);
        mTitleText.setCustomStyle("style_title", Orientation.UNDEFINE);
        mTitleText.setBackgroundColor(0);
        mBackBtn = new XImageView(fragmentactivity);
        mBackBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mBackBtn.setCustomSrc("image.ic_browser_back_arrow", Orientation.UNDEFINE);
        mBackBtn.setCustomBackgound("statelist.fluepage_title_btn_states", Orientation.UNDEFINE);
        mBackBtn.setOnClickListener(new BackButtonClickListener(this));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleBar.addView(mTitleText, titleParams);
        // The back button is made square, with each side equal to the bar height read from the
        // space helper after the skin height is set above; its skin width is applied after it is
        // added.
        int titleBarHeight = mTitleBar.getSpaceHelper().getSpaceAttr().getHeight();
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(titleBarHeight, titleBarHeight);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitleBar.addView(mBackBtn, backParams);
        mBackBtn.getSpaceHelper().setSkinWidth("112");
        mRootView.addView(mTitleBar);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Relies on the bar having TITLE_BAR_ID set above; with no id, the BELOW rule has nothing
        // to anchor to.
        contentParams.addRule(RelativeLayout.BELOW, mTitleBar.getId());
        mRootView.addView(view, contentParams);
    }

    /**
     * The given fragment must be a BaseFragment, or the cast throws ClassCastException. It
     * receives the log before the mediator adds it, so its first visit is logged.
     */
    protected final void addFragment(IOperationLog ioperationlog, Fragment fragment)
    {
        if (mFragmentMediator != null)
        {
            ((BaseFragment)fragment).mOperationLog = ioperationlog;
            mFragmentMediator.addFragment(getActivity(), (BaseFragment)fragment);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        Logging.d(getClass().getSimpleName(), "dispatchKeyEvent()");
        return false;
    }

    /**
     * Returns true where the other input hooks return false; subclasses override these hooks to
     * handle input.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        Logging.d(getClass().getSimpleName(), "dispatchTouchEvent()");
        return true;
    }

    /**
     * Closing goes through the activity's back press, so the activity decides what is popped. When
     * the fragment is detached, getActivity is null and the resulting exception is logged instead
     * of thrown.
     */
    public void finish()
    {
        Logging.d(getClass().getSimpleName(), "finish()");
        try
        {
            getActivity().onBackPressed();
        }
        catch (Exception exception)
        {
            Logging.e(BaseFragment.class.getSimpleName(), "finish()", exception);
        }
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    protected final Context getApplicationContext()
    {
        Context context = getActivity();
        if (context != null)
        {
            context = context.getApplicationContext();
        }
        return context;
    }

    public final FragmentMediator getFragmentMediator()
    {
        return mFragmentMediator;
    }

    protected RelativeLayout getTitleBar()
    {
        return mTitleBar;
    }

    /**
     * Target of the throttled back arrow. Overriding it changes the arrow only, since the back key
     * calls finish directly in onKeyDown.
     */
    protected void onClickBackButton(View view)
    {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Logging.d(getClass().getSimpleName(), "onCreate()");
    }

    @Override
    public XRelativeLayout onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        Logging.d(getClass().getSimpleName(), "onCreateView()");
        mRootView = new XRelativeLayout(getActivity());
        // Clickable, so touches on empty areas are consumed here and do not reach views beneath
        // this fragment in the same container.
        mRootView.setClickable(true);
        mRootView.setCustomBackgound("color.window_bg", Orientation.UNDEFINE);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logging.d(getClass().getSimpleName(), "onDestroy()");
        // Must run before mFragmentMediator is cleared below. If this fragment is still on top, it
        // is popped and the one beneath gets a null bundle.
        setResult(null);
        if (mTitleBar != null)
        {
            mTitleBar.removeAllViews();
            mTitleBar = null;
        }
        mBackBtn = null;
        mTitleText = null;
        mRootView = null;
        mFragmentMediator = null;
    }

    protected void onFragmentResult(Bundle bundle)
    {
        Logging.d(getClass().getSimpleName(), "onFragmentResult()");
    }

    /**
     * KEYCODE_BACK finishes this fragment and reports the key as handled; every other key returns
     * false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        Logging.d(getClass().getSimpleName(), "onKeyDown()");
        switch (keyCode)
        {
        default:
            return false;
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        }
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyevent)
    {
        Logging.d(getClass().getSimpleName(), "onKeyUp()");
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logging.d(getClass().getSimpleName(), "onResume()");
        // Guarding on the flag keeps the first start time, including when FragmentMediator calls
        // onResume directly on a fragment it returns to.
        if (!getRecordFlag())
        {
            mRecordFlag = true;
            mRecordStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logging.d(getClass().getSimpleName(), "onStop()");
        // The full class name, not the simple name, is logged as page_name.
        endRecord(getClass().getName());
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        Logging.d(getClass().getSimpleName(), "onTouchEvent()");
        return false;
    }

    /**
     * Removes the fragment from the activity only; it stays on the mediator stack. The
     * loss-allowing commit lets this run after state is saved, but the removal may not survive a
     * restore.
     */
    protected final void removeFragment(BaseFragment basefragment)
    {
        FragmentManager fragmentmanager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        fragmenttransaction.remove(basefragment);
        fragmenttransaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing until addContentView has created the back button.
     */
    protected void setBackBtnResource(String key)
    {
        if (mBackBtn != null)
        {
            mBackBtn.setCustomSrc(key, Orientation.UNDEFINE);
        }
    }

    /**
     * Fills the root with the view and no title bar; mRootView must already exist.
     */
    protected final void setContentView(View view)
    {
        mRootView.removeAllViews();
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(view, layoutparams);
    }

    /**
     * Called from FragmentMediator.push to link this fragment to its stack.
     */
    void setMediator(FragmentMediator fragmentmediator)
    {
        mFragmentMediator = fragmentmediator;
    }

    /**
     * Only the top fragment can post a result. With stack [A, B] and B on top, B.setResult(x) pops
     * B and calls A.onFragmentResult(x); any other caller, or an empty or missing mediator,
     * changes nothing. A receiver that throws is logged and does not stop the caller.
     */
    protected final void setResult(Bundle bundle)
    {
        if (mFragmentMediator != null && !mFragmentMediator.isEmpty() && mFragmentMediator.isTop(this))
        {
            mFragmentMediator.pop();
            if (!mFragmentMediator.isEmpty())
            {
                BaseFragment previous = mFragmentMediator.peek();
                if (previous != null)
                {
                    try
                    {
                        previous.onFragmentResult(bundle);
                    }
                    catch (Exception exception)
                    {
                        Logging.e(BaseFragment.class.getSimpleName(), "onFragmentResult()", exception);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until addContentView has created the title bar.
     */
    protected void setTitleBarBg(String key)
    {
        if (mTitleBar != null)
        {
            mTitleBar.setCustomBackgound(key, Orientation.UNDEFINE);
        }
    }

    protected void setTitleBarVisible(boolean visible)
    {
        if (mTitleBar != null)
        {
            int visibility;
            if (visible)
            {
                visibility = View.VISIBLE;
            } else
            {
                visibility = View.GONE;
            }
            mTitleBar.setVisibility(visibility);
        }
    }

    /**
     * Empty or null styles are ignored, so the current style stays.
     */
    protected void setTitleStyle(String style)
    {
        if (!TextUtils.isEmpty(style))
        {
            if (mTitleText != null)
            {
                mTitleText.setCustomStyle(style, Orientation.UNDEFINE);
            }
        }
    }

    protected void setTitleText(CharSequence charsequence)
    {
        // Setting text always shows the bar again, even after setTitleBarVisible(false).
        setTitleBarVisible(true);
        if (mTitleText != null)
        {
            mTitleText.setText(charsequence);
        }
    }

    /**
     * Replaces the skinned background set in onCreateView; the root view must exist.
     */
    public void setWindowBackground(Drawable drawable)
    {
        mRootView.setBackgroundDrawable(drawable);
    }
}
