package com.iflytek.pth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.pth.about.About;
import com.iflytek.pth.check.CertificateInfoCheckActivity;
import com.iflytek.pth.query.StudentScoreQueryActivity;
import com.iflytek.pthstationlib.uba.DKeyValue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppLog;
import unnamed.ClassEvent;
import unnamed.EventReporter;
import unnamed.ListViewUtil;
import unnamed.NetworkHelper;
import unnamed.ResultHandler;

/**
 * Home screen with three entries and an auto-rotating banner. Clicks report an analytics event and
 * open the about screen, the score query or the certificate check. The banner is a three-page
 * ViewPager driven by a background thread that posts page indexes to the main-thread Handler every
 * 2.5 s while autoScroll is true; a touch listener pauses and resumes that flag, and
 * PageChangeListener syncs currentPage and the page dots. Each banner page reports an event and
 * opens a fixed URL through ListViewUtil. A ClassEvent for this class is posted on EventBus one
 * second after creation.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static MainActivity instance = null;
    private ImageView[] pageDots = null;
    private ImageView currentDot = null;
    private ViewPager advPager = null;
    /**
     * Index of the banner page to show next; written by the scroll thread and by
     * PageChangeListener on the main thread, hence atomic.
     */
    private AtomicInteger currentPage = new AtomicInteger(0);
    /**
     * Volatile because the touch listener writes it on the main thread while the scroll thread
     * reads it.
     */
    private volatile boolean autoScroll = true;

    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					EventBus.getDefault().post(new ClassEvent(MainActivity.this.getClass()));
					break;
			    case 1:
			    	// Message 1 must carry the page index as a boxed Integer in obj; it runs on
			    	// the main thread, where the pager may be touched.
			    	advPager.setCurrentItem((Integer) msg.obj);
			    	break;
			    default:
					break;
			}
		}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which requires the title feature to be requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		instance = this; 
		bindClickListeners();
		initBanner();
		handler.sendEmptyMessageDelayed(0, 1000); // 发送事件
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
			// The settings entry opens About with no network check; the other two entries check
			// the network at click time and only show a toast if it is down.
			case R.id.main_acticity_setting_tv:
			    EventReporter.report(MainActivity.this, "FT01001", "d_main_func", DKeyValue.KEY_FT01001_D_MAIN_FUNC.set.toString());
			    navigateTo(About.class);
			    break;
			case R.id.main_page_getscore_layout:
			    EventReporter.report(MainActivity.this, "FT01001", "d_main_func", DKeyValue.KEY_FT01001_D_MAIN_FUNC.score.toString());
			    if (NetworkHelper.getInstance(this).isNetworkAvailable()) {
			    	navigateTo(StudentScoreQueryActivity.class);
			    } else {
			    	ResultHandler.showToast(this, "糟糕，网络没信号了");
			    }
			    break;
			case R.id.main_page_getcertificate_layout:
			    EventReporter.report(MainActivity.this, "FT01001", "d_main_func", DKeyValue.KEY_FT01001_D_MAIN_FUNC.credential.toString());
			    if (NetworkHelper.getInstance(this).isNetworkAvailable()) {
			    	navigateTo(CertificateInfoCheckActivity.class);
			    } else {
			    	ResultHandler.showToast(this, "糟糕，网络没信号了");
			    }
			    break;
			default:
				break;
		}
    }

    private void bindClickListeners() {
		findViewById(R.id.main_acticity_setting_tv).setOnClickListener(this);
		findViewById(R.id.main_page_getcertificate_layout).setOnClickListener(this);
		findViewById(R.id.main_page_getscore_layout).setOnClickListener(this);
    }

    private void navigateTo(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
    }

    private void initBanner() {
		advPager = (ViewPager) findViewById(R.id.adv_pager);
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		List<View> advPics = new ArrayList<View>();
		ImageView img1 = new ImageView(this);
		img1.setBackgroundResource(R.drawable.mainpage_banner);
		img1.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
				EventReporter.report(getBaseContext(), "FT01001", "d_main_func", DKeyValue.KEY_FT01001_D_MAIN_FUNC.changyan.toString());
				ListViewUtil.openUrl(MainActivity.this, "http://www.speaking.example/");
		    }
		});
		advPics.add(img1);
		
		ImageView img2 = new ImageView(this);
		img2.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	EventReporter.report(getBaseContext(), "FT01001", "d_main_func", DKeyValue.KEY_FT01001_D_MAIN_FUNC.lingxi.toString());
				ListViewUtil.openUrl(MainActivity.this, "http://assistant.example/a/default.aspx?n=16016025");
		    }
		});
		img2.setBackgroundResource(R.drawable.mainpage_banner_lingxi);
		advPics.add(img2);
		
		ImageView img3 = new ImageView(this);
		img3.setBackgroundResource(R.drawable.mainpage_banner_input);
		img3.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
				EventReporter.report(getBaseContext(), "FT01001", "d_main_func", DKeyValue.KEY_FT01001_D_MAIN_FUNC.shurufa.toString());
				ListViewUtil.openUrl(MainActivity.this, "http://downloads.example/ime/app.apk");
		    }
		});
		advPics.add(img3);
	
		// One 7x7 pixel dot per page with a 6 pixel left margin; dot 0 starts on to match the
		// pager's first page.
		pageDots = new ImageView[advPics.size()];
		for (int i = 0; i < advPics.size(); i++) {
		    currentDot = new ImageView(this);
		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(7, 7);
		    lp.setMargins(6, 0, 0, 0);
		    currentDot.setLayoutParams(lp);
		    currentDot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	
		    pageDots[i] = currentDot;
	
		    if (i == 0) {
		    	pageDots[i].setBackgroundResource(R.drawable.page_on);
		    } else {
		    	pageDots[i].setBackgroundResource(R.drawable.page_off);
		    }
	
		    group.addView(pageDots[i]);
		}
	
		advPager.setAdapter(new BannerPagerAdapter(advPics));
		advPager.setOnPageChangeListener(new PageChangeListener());
		// DOWN and MOVE pause auto-scroll, while UP and any other action such as CANCEL resume it;
		// returning false leaves the swipe to the pager.
		advPager.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						autoScroll = false;
						break;
					case MotionEvent.ACTION_UP:
						autoScroll = true;
						break;
					case MotionEvent.ACTION_MOVE:
						autoScroll = false;
						break;
					default:
						autoScroll = true;
					    break;
				}
				return false;
		    }
		});
		// Loops until the activity is destroyed: each pass with autoScroll on sends the current
		// index, then advances and sleeps 2.5 s. Starting at 0 it sends 0, 1, 2, 0, ..., so the
		// first message reselects the page already shown.
		new Thread(new Runnable() {
		    @Override
		    public void run() {
				while (!isDestroyed()) {
				    if (autoScroll) {
						Message message = new Message();
						message.what = 1;
						message.obj = currentPage.get();
						handler.sendMessage(message);
						advancePage();
				    }
				}
		    }
		}).start();
    }
    
    /**
     * Advances currentPage by one, wrapping past the last page: with three pages 2 becomes 3,
     * which is above 2, so adding -3 gives 0. It then blocks the calling thread for 2.5 s.
     */
    private void advancePage() {
		currentPage.incrementAndGet();
		if (currentPage.get() > pageDots.length - 1) {
		    currentPage.getAndAdd(-pageDots.length);
		}
	
		try {
		    Thread.sleep(2500);
		} catch (InterruptedException e) {
		    // An interrupt is only logged, and the loop goes on.
		    AppLog.debug("MainActivity", "Thread.sleep error");
		}
    }

	/**
	 * Holds the banner views as given and uses each view as its own page key: instantiateItem adds
	 * it at index 0 and returns it, isViewFromObject compares by identity, and destroyItem removes
	 * it. No state is saved.
	 */
	final class BannerPagerAdapter extends PagerAdapter {
	    private List<View> views = null;
		
	    public BannerPagerAdapter(List<View> views) {
			this.views = views;
	    }
	
	    @Override
	    public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
	    }
	
	    @Override
	    public void finishUpdate(View arg0) {
	    }
	
	    @Override
	    public int getCount() {
			return views.size();
	    }
	
	    @Override
	    public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
	    }
	
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
			return view == object;
	    }
	
	    @Override
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {
	    }
	
	    @Override
	    public Parcelable saveState() {
			return null;
	    }
	
	    @Override
	    public void startUpdate(View arg0) {
	    }
	}
    
	/**
	 * Keeps currentPage and the dots in step with the selected page, whether it was chosen by
	 * swipe or by the scroll thread.
	 */
	final class PageChangeListener implements ViewPager.OnPageChangeListener {
	    private PageChangeListener() {
	    }

	    /**
	     * This method is called if the specified page was selected.
	     */
	    @Override
	    public void onPageSelected(int position) {
			currentPage.getAndSet(position);
			// Every pass turns the selected dot on and each other dot off, leaving exactly one dot
			// on.
			for (int i = 0; i < pageDots.length; i++) {
			    pageDots[position].setBackgroundResource(R.drawable.page_on);
			
			    if (position != i) {
			    	pageDots[i].setBackgroundResource(R.drawable.page_off);
			    }
			}
	    }
	
	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	    }
	
	    @Override
	    public void onPageScrollStateChanged(int arg0) {
	    }
	}
 
 }
