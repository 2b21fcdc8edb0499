/*
 * Runs a camera scanning screen: a live preview with a viewfinder feeds a CaptureActivityHandler,
 * and decoded text arrives in handleDecode, which checks it against fixed prefixes and asks
 * CertificateQuery to verify it. The verification answer comes back through EventBus to
 * onEventMainThread, which either opens CertificateInfoResultActivity or shows the no-code panel;
 * a 10 second Timer shows that panel if no answer arrives. The more button hands a picture request
 * to a ScanHandler, and the image returned in onActivityResult goes back to that handler. The
 * flags isPickingPhoto, hasActivityResult, paused and surfaceReady, plus the counter resumeCount,
 * decide when onResume and surfaceCreated open the camera.
 */
package com.iflytek.inputmethod.codescan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.iflytek.inputmethod.codescan.decoding.CaptureActivityHandler;
import com.iflytek.inputmethod.codescan.view.ViewfinderView;
import com.iflytek.pth.R;
import com.iflytek.pth.check.CertificateInfoResultActivity;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentCertificateInfoData;
import com.iflytek.pthstationlib.uba.DKeyValue;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.AppEnvironment;
import unnamed.AppLog;
import unnamed.CancelCallback;
import unnamed.CameraManager;
import unnamed.CertificateQuery;
import unnamed.ClickThrottle;
import unnamed.CrashHandler;
import unnamed.CrashLog;
import unnamed.DeviceInfo;
import unnamed.EditInfo;
import unnamed.EventReporter;
import unnamed.ImageSaver;
import unnamed.InactivityTimer;
import unnamed.NetworkHelper;
import unnamed.ResultDialog;
import unnamed.ScanHandler;
import unnamed.StudentResultResponse;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */
public class CaptureActivity extends Activity implements CancelCallback,
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Null whenever the camera is closed; onPause and onCancelled clear it, and initCaptureHandler
	 * builds a new one.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed, so initCamera can open the camera at once
	 * instead of waiting for the callback.
	 */
	private boolean surfaceReady;
	/**
	 * initCamera resets this and characterSet to null before the handler is built, so the handler
	 * always receives null for both.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private ImageButton flashButton;
	private ImageButton backButton;
	private Button moreButton;
	private boolean flashOn;
	/**
	 * While true, onStop does not finish the screen and handleDecode skips the beep; handleDecode
	 * clears it after each decode.
	 */
	private boolean isPickingPhoto;
	private boolean paused;
	private ScanHandler photoHandler;
	private EditInfo commitParams;
	/**
	 * Set on any RESULT_OK in onActivityResult; while it stays set, each onResume increments
	 * resumeCount.
	 */
	private boolean hasActivityResult;
	/**
	 * True while a verification request is pending; when it is false, onResume hides the no-code
	 * panel.
	 */
	private boolean scanSuccess;
	private ResultDialog loadingDialog;
	/**
	 * onResume skips its camera and network block only when this equals exactly 2. A gallery pick
	 * sets it to 1, so the next resume counts to 2 and skips. surfaceCreated resets it to 0 when
	 * it reaches 3.
	 */
	private int resumeCount = 0;
	/**
	 * Volatile because the main thread writes it in onEventMainThread while the Timer thread reads
	 * it in the timeout task.
	 */
	private volatile boolean responded = false;
	private Timer refreshTimer;
	private TimerTask refreshTask;

	private TextView noCodeTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.capture);

		DeviceInfo deviceinfo = new DeviceInfo(this);
		AppEnvironment.getInstance().init(this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this, deviceinfo);
		// Any pending crash log path is broadcast before the camera is set up.
		if (crashHandler.hasPendingLog()) {
			sendCrashBroadcast(CrashLog.LOG_FILE_PATH);
		}
		// Must run before onResume or onPause call CameraManager.get().
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		flashButton = (ImageButton) findViewById(R.id.button_flash);
		flashButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		moreButton = (Button) findViewById(R.id.button_more);
		moreButton.setOnClickListener(this);

		surfaceReady = false;
		inactivityTimer = new InactivityTimer(this);

		registerEventBus();

		noCodeTitle = (TextView) findViewById(R.id.capture_no_code_top_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// Extras are read again on every resume, so an intent delivered through onNewIntent takes
		// effect here.
		loadIntentParams(intent);

		paused = false;
		if (hasActivityResult) {
			resumeCount++;
		}
		if (resumeCount != 2) {
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				boolean networkAvailable = NetworkHelper.getInstance(this).isNetworkAvailable();
				// Without a network, the camera is never opened: the preview and viewfinder are
				// hidden and the more button is disabled.
				if (!networkAvailable) {
					findViewById(R.id.capture_no_network_layout).setVisibility(
							View.VISIBLE);
					findViewById(R.id.preview_view).setVisibility(View.GONE);
					findViewById(R.id.viewfinder_view)
							.setVisibility(View.GONE);
					findViewById(R.id.button_more).setEnabled(false);
				} else {
					findViewById(R.id.capture_no_network_layout).setVisibility(
							View.GONE);
					findViewById(R.id.preview_view)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.viewfinder_view).setVisibility(
							View.VISIBLE);

					initCamera();
				}
				if (!scanSuccess) {
					findViewById(R.id.capture_no_code_layout).setVisibility(
							View.GONE);
					findViewById(R.id.preview_view).setBackgroundColor(
							getResources().getColor(
									R.color.capture_transparent_color));
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// Decoding is stopped before closeDriver releases the camera; clearing the field makes
			// getCaptureHandler return null until the camera is reopened.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		paused = true;
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The screen closes whenever it leaves the foreground, except while an image pick covers
		// it.
		if (isPickingPhoto == false) {
			this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The timer, beep player and EventBus registration are all released here, so the bus no
		// longer delivers events to this activity.
		inactivityTimer.shutdown();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		unregisterEventBus();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the getIntent call in the following onResume see the new extras.
		setIntent(intent);
		loadIntentParams(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			hasActivityResult = true;
			// Request 0 sends the returned Uri as message 1 with arg1 150. Setting resumeCount to
			// 1 makes the next onResume count to 2 and skip reopening the camera.
			if (requestCode == 0) {
				if (data != null) {
					resumeCount = 1;
					Message m = photoHandler.obtainMessage();
					m.what = 1;
					m.obj = data.getData();
					m.arg1 = 150;
					photoHandler.sendMessage(m);
				}

			} else if (requestCode == 1) {
				if (data == null) {
					return;
				}
				// Request 1 reads a Bitmap from the "data" extra, passes it to
				// ImageSaver.saveBitmap under the files directory as test.jpg, then sends it as
				// message 2.
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				ImageSaver.saveBitmap(photo, getFilesDir().toString()
						+ "/", "test.jpg", true);
				Message m = photoHandler.obtainMessage();
				m.what = 2;
				m.obj = photo;
				photoHandler.sendMessage(m);
			}
		}
	}

	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	private void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	// 学生证信息校验请求的回调
	public void onEventMainThread(StudentResultResponse requestEvent) {
		// Set first so that a timeout task still scheduled does nothing. Events of any type other
		// than TYPE_VERIFY are ignored after this.
		responded = true;
		if (requestEvent.type == CertificateQuery.TYPE_VERIFY) {
			if (requestEvent.errorCode == 0) { // 校验成功
				EventReporter.report(this, "FT06002", "d_result",
						DKeyValue.KEY_FT06002_D_RESULT.success.toString());
				StudentCertificateInfoData certificateInfo = (StudentCertificateInfoData) requestEvent.payload;
				Intent intent = new Intent(this,
						CertificateInfoResultActivity.class);
				intent.putExtra("CertificateResult",
						certificateInfo);
				startActivity(intent);
				AppLog.debug("CaptureActivity", "扫码验证成功"
						+ requestEvent.errorCode);

			} else if (requestEvent.errorCode == 10003) {// 校验失败
				EventReporter.report(this, "FT06002", "d_result",
						DKeyValue.KEY_FT06002_D_RESULT.wrong.toString());
				// Unlike the success branch, no CertificateResult extra is attached here.
				Intent intent = new Intent(this,
						CertificateInfoResultActivity.class);
				startActivity(intent);
				AppLog.debug("CaptureActivity", "扫码验证失败"
						+ requestEvent.errorCode);

			} else {
				// Any error code other than 0 or 10003 keeps the user on this screen with an error
				// title.
				EventReporter.report(this, "FT06002", "d_result",
						DKeyValue.KEY_FT06002_D_RESULT.error.toString());
				showNoCodeState();
				noCodeTitle.setText("验证失败攻城狮遇\n到麻烦，请稍后再试");
				AppLog.debug("CaptureActivity", "扫码验证失败"
						+ requestEvent.errorCode);
			}
		}
	}

	private void initCamera() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// If the surface already exists, the camera opens now; otherwise surfaceCreated opens it
		// once the surface appears.
		if (surfaceReady) {
			captureHandler = null;
			initCaptureHandler(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers are required for camera preview on old Android versions; newer versions
			// set this type automatically.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		showViewfinder();
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off only the beep; vibrate is still set to true
		// below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepPlayer();
		vibrate = true;
	}

	/**
	 * A barcode has been decoded: checks its contents and starts the
	 * certificate verification.
	 *
	 * @param rawResult
	 *            The contents of the barcode.
	 */
	public void handleDecode(Result rawResult) throws UnsupportedEncodingException {
		inactivityTimer.onActivity();
		// A successful decode always switches the torch off and resets the flash icon.
		if (flashOn) {
			CameraManager.get().setFlashlight(false);
			flashButton.setBackgroundResource(R.drawable.light);
			flashOn = false;
		}
		if (!isPickingPhoto) {
			playBeepAndVibrate();
		}
		String textResult = rawResult.toString();

		AppLog.debug("CaptureActivity", textResult);

		// The text must be longer than the 7-character prefix. A 7-character text goes to the
		// no-code panel, while an 8-character text starting with the prefix passes this check.
		if (textResult != null && textResult.length() > "IFLYPSC".length()) {
			// 条足够长就走二维码逻辑
			boolean isCodeValid = false;
			if (textResult.startsWith("IFLYPSC")) {
				isCodeValid = true;
			} else if (textResult.startsWith("http://www.scan-service.example/pth/?")) {
				isCodeValid = true;
			} else if (textResult
					.startsWith("http://www.scan-service.example/pth/?IFLYPSC")) {
				isCodeValid = true;
			}
			if (isCodeValid) {
				EventReporter.report(getBaseContext(), "FT03002", "d_result",
						DKeyValue.KEY_FT03002_D_RESULT.success.toString());
				// 校验成功 才需要显示局部loading，不然直接不显示二维码框即可
				scanSuccess = true;
				CertificateQuery certificateQuery = CertificateQuery
						.getInstance(this);
				certificateQuery.verify(this, textResult);
				showLoading();
				startRefreshTimeout();
			} else {
				// 不符合规则就走与解析出错一样的逻辑
				EventReporter.report(getBaseContext(), "FT03002", "d_result",
						DKeyValue.KEY_FT03002_D_RESULT.error.toString());
				showNoCodeState();
			}
		} else {
			// “没识别到可用的学生证信息”
			EventReporter.report(getBaseContext(), "FT03002", "d_result",
					DKeyValue.KEY_FT03002_D_RESULT.error.toString());
			showNoCodeState();
		}
		// Both pick flags are cleared whatever the outcome, so the next decode beeps and onResume
		// stops counting.
		isPickingPhoto = false;
		hasActivityResult = false;

		CameraManager.get().restartAutoFocus();
	}

	private void startRefreshTimeout() {
		// Resetting responded and cancelling the previous task leave at most one pending timeout,
		// measured from the latest request.
		responded = false;
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				if (!responded) {
					AppLog.debug("CaptureActivity", "刷新超时");
					// The task runs on the Timer thread, so the UI change is posted to
					// timeoutHandler on the main thread.
					timeoutHandler.sendEmptyMessage(1);
				}
			}
		};

		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		refreshTimer.schedule(refreshTask, 10000);
	}

	/**
	 * Created without a Looper argument while the activity is constructed, so it handles messages
	 * on the main thread.
	 */
	private Handler timeoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 1:
					// Any duplicate timeout messages already queued are dropped, so the panel is
					// updated only once.
					timeoutHandler.removeMessages(1);
					showNoCodeState();
					noCodeTitle.setText("验证失败，攻城狮遇\n到了麻烦，请稍后再试");
					break;

				default:
					break;

			}

		}

	};

	private void showNoCodeState() {
		// Clearing scanSuccess lets a later onResume hide this panel again.
		scanSuccess = false;
		findViewById(R.id.viewfinder_view).setVisibility(View.GONE);
		findViewById(R.id.include_bottom).setVisibility(View.GONE);
		findViewById(R.id.capture_loading_layout).setVisibility(View.GONE);
		findViewById(R.id.preview_view).setBackgroundColor(
				getResources().getColor(R.color.capture_black_color));
		findViewById(R.id.capture_no_code_layout).setVisibility(View.VISIBLE);
		// Tapping the panel goes through onClick to onCancelled, which restarts scanning.
		findViewById(R.id.capture_no_code_layout).setOnClickListener(this);
	}

	private void showLoading() {
		findViewById(R.id.viewfinder_view).setVisibility(View.GONE);
		findViewById(R.id.include_bottom).setVisibility(View.GONE);
		findViewById(R.id.capture_loading_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.button_more).setEnabled(false);
	}

	private void initCaptureHandler(SurfaceHolder surfaceHolder) {

		// openDriver reports failure by returning false, which brings up the error dialog.
		if (!CameraManager.get().openDriver(surfaceHolder)) {
			showCameraErrorDialog();
		}

		// The flash button is only ever made visible here; this method never hides it.
		if (CameraManager.get().isFlashSupported()) {
			flashButton.setVisibility(View.VISIBLE);
		}

		// Callers set the field to null first, so a fresh handler is built for each newly opened
		// camera.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}

	}

	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.msg_init_camera_failed);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						// Confirming the error closes the scanning screen.
						finish();
					}
				});
		builder.show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// In normal use, the camera opens only if the screen is not paused, and paused is then set
		// so that a later callback does not open it a second time.
		if (!isPickingPhoto) {
			if (!surfaceReady && !paused) {
				initCaptureHandler(holder);
				paused = true;
			}
		} else {
			// During a pick, the camera opens when no result has come back yet, or when
			// resumeCount has reached 3, which also clears the pick state.
			if (!surfaceReady && !hasActivityResult) {
				initCaptureHandler(holder);
				isPickingPhoto = false;
			}

			if (!surfaceReady && resumeCount == 3) {
				initCaptureHandler(holder);
				resumeCount = 0;
				hasActivityResult = false;
			}

		}

		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	@Override
	public void onCancelled() {

		// Called when the no-code panel is tapped: the old handler is dropped and initCamera opens
		// the camera again.
		captureHandler = null;
		initCamera();
	}

	private void initBeepPlayer() {
		// The player is built once and reused by later initCamera calls; it is never built while
		// playBeep is false.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// On a load failure the player is left null, so playBeepAndVibrate skips the
				// sound.
				beepPlayer = null;
			}
		}
	}

	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for VIBRATE_DURATION, which is 200 ms.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onClick(View view) {
		// Taps that ClickThrottle treats as a double click are ignored.
		if (ClickThrottle.isDoubleClick()) {
			// 避免很诡异的双击傻逼手机
			return;
		}
		if (view == flashButton) {
			// prepareFlash runs before every toggle.
			CameraManager.prepareFlash();
			toggleFlash();
		} else if (view == backButton) {
			this.finish();
		} else if (view == moreButton) {
			// Set before the message is sent so that onStop does not finish the screen while the
			// picker covers it.
			isPickingPhoto = true;
			if (photoHandler == null) {
				photoHandler = new ScanHandler(this);
			}
			Message m = photoHandler.obtainMessage(0);
			photoHandler.sendMessage(m);

		} else if (view.getId() == R.id.capture_no_code_layout) {
			findViewById(R.id.capture_no_code_layout).setVisibility(View.GONE);

			findViewById(R.id.preview_view).setBackgroundColor(
					getResources().getColor(R.color.capture_transparent_color));

			onCancelled();
		}
	}

	private void toggleFlash() {
		if (!flashOn) {
			CameraManager.get().setFlashlight(true);
			flashButton.setBackgroundResource(R.drawable.light_selected);
			flashOn = true;
		} else {
			CameraManager.get().setFlashlight(false);
			flashButton.setBackgroundResource(R.drawable.light);
			flashOn = false;
		}

	}

	private void loadIntentParams(Intent intent) {
		Bundle bundle = intent.getExtras();
		// When there are no extras, the defaults are false and 0; a missing key in the Bundle
		// gives the same values.
		boolean isSupportCommit = false;
		int fieldId = 0;
		if (bundle != null) {
			isSupportCommit = bundle
					.getBoolean("key_is_support_commit");
			fieldId = bundle.getInt("key_editorinfo_filedid");
		}
		commitParams = new EditInfo(isSupportCommit, fieldId);
	}

	//给UP发宕机日志路径
	private void sendCrashBroadcast(String path) {
		Intent intent = new Intent();
		// The crash log path travels under a fixed extra key in an implicit broadcast.
		intent.setAction("com.iflytek.upload.crash");
		Bundle bundle = new Bundle();
		bundle.putString("com.iflytek.upload.filepath", path);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

}
