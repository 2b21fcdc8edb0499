/*
 * Drives the scan screen under Robolectric from a camera frame or a gallery photo through to the
 * certificate result screen, against a local score service that setUp starts and tearDown stops.
 * startScan builds the activity and fires the preview surface's callbacks so the camera opens.
 * showToCamera then paints a QR code into an NV21 preview frame and hands it to the shadow camera,
 * while photoOf writes a PNG for the gallery path. Decoding and the certificate query run off the
 * main thread, so waitFor and waitForResultScreen keep sleeping and idling the main looper until
 * the expected view or started intent appears.
 */
package com.iflytek.inputmethod.codescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iflytek.inputmethod.codescan.imagecrop.MyCropActivity;
import com.iflytek.pth.QueryTests;
import com.iflytek.pth.R;
import com.iflytek.pth.check.CertificateInfoResultActivity;
import com.iflytek.pth.stub.ScoreServiceStub;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentCertificateInfoData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CameraManager;
import unnamed.ClickThrottle;
import unnamed.ServerUrls;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** 李四的证书（stubs/score-records.txt），以及一个不存在的证书号 */
	private static final String CERT = "1434010000789";
	private static final String UNKNOWN_CERT = "1400000000000";

	/**
	 * Held so tearDown stops the same service instance that setUp started and then restores the
	 * default score URL.
	 */
	private ScoreServiceStub scoreService;

	/**
	 * Stays null until a test calls startScan, which is why tearDown checks it before tearing the
	 * activity down.
	 */
	private ActivityController<CaptureActivity> controller;
	private CaptureActivity activity;

	@Before
	public void setUp() {
		// Points ServerUrls at the running service before any activity is built, so the scan
		// screen's queries reach it.
		scoreService = QueryTests.startService();
		// ClickThrottle keeps its last click time in a static field, which outlives each test
		// because classes are kept between tests; zeroing it gives every test the same starting
		// state for performClick.
		ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
		// Gives every data source an empty media description, so the shadow MediaPlayer has
		// information for any sound the activity prepares.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// Runs pause, stop and destroy in lifecycle order before the service is stopped.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		QueryTests.stopService(scoreService);
	}

	@Test
	public void cameraFrameWithCertificateCodeIsVerifiedAndOpensCertificate() throws Exception {
		startScan();
		// After startScan the camera held by CameraManager is previewing and the viewfinder
		// overlay is shown.
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(View.VISIBLE, visibility(R.id.viewfinder_view));
		// Here the certificate number follows the IFLYPSC marker at the end of a longer URL, and
		// the number extracted from it must equal CERT.
		showToCamera("http://www.scan-service.example/pth/?IFLYPSC" + CERT);
		// The loading layout must appear while the query is in flight, before the result screen
		// opens.
		waitFor(() -> visibility(R.id.capture_loading_layout) == View.VISIBLE);
		Intent next = waitForResultScreen();
		// The result intent carries the verified certificate as a serializable
		// StudentCertificateInfoData under CertificateResult.
		assertEquals(CERT, ((StudentCertificateInfoData) next.getSerializableExtra("CertificateResult")).getmCertID());
	}

	@Test
	public void otherCodeShowsNoCodeAndTapResumesScanning() throws Exception {
		startScan();
		// A code without the marker shows the no-code layout, and so does the bare marker with no
		// number after it.
		showToCamera("https://example.com/not-a-certificate");
		waitFor(() -> visibility(R.id.capture_no_code_layout) == View.VISIBLE);
		// Tapping the layout hides it and resumes decoding; the second frame proves this by
		// producing the no-code layout again.
		activity.findViewById(R.id.capture_no_code_layout).performClick();
		assertEquals(View.GONE, visibility(R.id.capture_no_code_layout));
		showToCamera("IFLYPSC");
		waitFor(() -> visibility(R.id.capture_no_code_layout) == View.VISIBLE);
	}

	@Test
	public void certificateThatDoesNotVerifyOpensNoResult() throws Exception {
		startScan();
		// An unknown number still opens the result screen, but without the CertificateResult
		// extra.
		showToCamera("IFLYPSC" + UNKNOWN_CERT);
		Intent next = waitForResultScreen();
		assertFalse(next.hasExtra("CertificateResult"));
	}

	@Test
	public void errorAnswerShowsNoCode() throws Exception {
		// Starts a second service, points the app at its URL and stops it, so the query goes to a
		// port with no listener and fails instead of getting an answer.
		ScoreServiceStub gone = ScoreServiceStub.start();
		ServerUrls.scoreUrl = gone.baseUrl();
		ServerUrls.applyScoreUrl();
		gone.stop();
		startScan();
		showToCamera("IFLYPSC" + CERT);
		waitFor(() -> visibility(R.id.capture_no_code_layout) == View.VISIBLE);
		// A failed request reuses the no-code layout but swaps its title for the
		// verification-failed message.
		assertEquals("验证失败攻城狮遇\n到麻烦，请稍后再试",
				((TextView) activity.findViewById(R.id.capture_no_code_top_title)).getText().toString());
	}

	@Test
	public void withoutNetworkShowsNoNetworkLayout() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cleared before setup, so the activity finds no connection while starting.
		// It then shows the no-network layout, hides the preview and disables the more button.
		shadowOf(network).setActiveNetworkInfo(null);
		startScan();
		assertEquals(View.VISIBLE, visibility(R.id.capture_no_network_layout));
		assertEquals(View.GONE, visibility(R.id.preview_view));
		assertFalse(activity.findViewById(R.id.button_more).isEnabled());
	}

	/**
	 * BrokenCamera replaces Camera.open for this test only, so opening the camera throws and the
	 * activity reports the failure in an alert dialog.
	 */
	@Test
	@Config(shadows = BrokenCamera.class)
	public void cameraThatFailsToOpenShowsMessage() {
		startScan();
		assertEquals(activity.getString(R.string.msg_init_camera_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void flashButtonTurnsOnTheTorch() {
		// Flash modes are set on a camera opened before the activity exists. The test relies on
		// those settings still applying to the camera the activity opens later, which is what
		// makes the flash button visible.
		Camera device = Camera.open();
		shadowOf(device.getParameters()).setSupportedFlashModes("off", "torch");
		// Released so the activity can open the camera itself.
		device.release();
		startScan();
		View flash = activity.findViewById(R.id.button_flash);
		assertEquals(View.VISIBLE, flash.getVisibility());
		flash.performClick();
		assertEquals("torch", camera().getParameters().getFlashMode());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoIsCroppedDecodedAndVerified() throws Exception {
		startScan();
		ShadowActivity scan = shadowOf(activity);
		// The more button starts ACTION_PICK for a result; idling runs the posted work so the
		// start is recorded.
		activity.findViewById(R.id.button_more).performClick();
		idle();
		Intent pick = scan.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Stopping before receiveResult and restarting after it follows the lifecycle a result
		// goes through on a device while another screen covers this one.
		controller.pause().stop();
		scan.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoOf("IFLYPSC" + CERT)));
		controller.restart().resume();
		idle();
		// The picked image is then passed to MyCropActivity through a second activity-for-result
		// request.
		Intent crop = scan.getNextStartedActivityForResult().intent;
		assertEquals(MyCropActivity.class.getName(), crop.getComponent().getClassName());
		// The crop screen is built from that same intent. Its confirm button, found by its text,
		// returns RESULT_OK with the cropped bitmap in the data extra.
		MyCropActivity cropper = Robolectric.buildActivity(MyCropActivity.class, crop).setup().get();
		findByText(cropper.getWindow().getDecorView(), "确定").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent cropped = shadowOf(cropper).getResultIntent();
		assertEquals(150, ((Bitmap) cropped.getParcelableExtra("data")).getWidth());
		controller.pause().stop();
		scan.receiveResult(crop, Activity.RESULT_OK, cropped);
		// The crop result is saved as test.jpg in the app's internal files directory, not on
		// external storage.
		assertTrue(new File(activity.getFilesDir(), "test.jpg").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "test.jpg").exists());
		controller.restart().resume();
		// Decoding the saved crop and verifying it opens the result screen for CERT.
		Intent next = waitForResultScreen();
		assertEquals(CERT, ((StudentCertificateInfoData) next.getSerializableExtra("CertificateResult")).getmCertID());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoWithoutCodeShowsMessage() throws Exception {
		startScan();
		activity.findViewById(R.id.button_more).performClick();
		idle();
		Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		// Skips the picker and delivers the result straight to onActivityResult under request code
		// 1, using the same data extra the crop screen returns. The bitmap is a plain white
		// 100x100 image with no code in it.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", blank));
		// Decoding runs off the main thread, so the test waits for a toast before checking its
		// text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("二维码不清晰或不存在，请重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cropBoxGrownToTheCornerIsReturned() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "odd.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(301, 301, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MyCropActivity cropper = Robolectric.buildActivity(MyCropActivity.class,
				new Intent().setData(Uri.fromFile(file))).setup().get();
		// cropView and its matrix are private, so they are read by reflection. The matrix maps
		// image coordinates to view coordinates, so the corner is converted before the touch
		// events use it.
		View box = ReflectionHelpers.getField(cropper, "cropView");
		float[] corner = { 270.5f, 270.5f }; // 框初始在 30.5..270.5，拖右下角到图片边缘
		((Matrix) ReflectionHelpers.getField(box, "matrix")).mapPoints(corner);
		// Pressing on the bottom-right corner and moving 1000 pixels further right and down drags
		// the corner past the image. The left edge stays at 30.5 and the right edge is held at the
		// image edge 301, so the box is 270.5 wide and the returned bitmap 270 pixels.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, corner[0] + 1000, corner[1] + 1000, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, corner[0] + 1000, corner[1] + 1000, 0));
		findByText(cropper.getWindow().getDecorView(), "确定").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		assertEquals(270, ((Bitmap) shadowOf(cropper).getResultIntent().getParcelableExtra("data")).getWidth());
	}

	/** 一台打不开的摄像头 */
	@Implements(Camera.class)
	public static class BrokenCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Robolectric calls this instead of Camera.open while the shadow is active, so every
			// attempt to open a camera fails.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	private void startScan() {
		// setup runs create, start and resume. The shadow SurfaceView never creates its surface by
		// itself, so each registered callback is called by hand, and that is when the camera
		// starts previewing.
		controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		activity = controller.get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
	}

	private Camera camera() {
		// The camera in use is kept in a private field of the CameraManager singleton, so it is
		// read by reflection.
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** 把含二维码的一帧（NV21）交给摄像头的预览回调 */
	private void showToCamera(String text) throws Exception {
		// The frame uses the preview size the activity configured, so the decoder reads it with
		// the dimensions it expects.
		Camera.Size size = camera().getParameters().getPreviewSize();
		// NV21 stores one luminance byte per pixel followed by interleaved chroma at quarter
		// resolution, so width*height*3/2 bytes in total; for 640x480 that is 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Luminance 0xff everywhere gives a white background.
		Arrays.fill(frame, (byte) 0xff);
		// Chroma 0x80 is neutral, so the frame has no colour.
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
		// Centres the 120x120 code; for 640x480, left is 260 and top is 180.
		int left = (size.width - 120) / 2;
		int top = (size.height - 120) / 2;
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 120; x++) {
				if (code.get(x, y)) {
					// Dark modules become luminance 0 at row top+y, column left+x.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		// Hands the frame to the preview callback the activity registered.
		shadowOf(camera()).invokePreviewCallback(frame);
	}

	/** 相册里的一张含二维码的照片 */
	private Uri photoOf(String text) throws Exception {
		// The code is encoded at 300x300, so each bitmap pixel reads exactly one matrix cell.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// Written to the cache directory as a PNG and returned as a file Uri, which is the form
		// the pick result carries.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Depth-first search that returns the first TextView whose text matches, or null when none
	 * does.
	 */
	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 等到证书结果界面被打开 */
	private Intent waitForResultScreen() throws InterruptedException {
		// A one-element array lets the lambda keep the intent it finds.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Drains started intents in order and skips any whose component is not the certificate
			// result screen; it stops as soon as one is found.
			for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName()
						.equals(CertificateInfoResultActivity.class.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void idle() {
		// Runs every task already posted to the paused main looper, including results that
		// background threads posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 解码线程和查询在后台进行：等待主线程收到它们的结果 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Tries up to 500 times, sleeping 10 ms each time (about five seconds in all) and idling
		// the main looper after each sleep; the final assert fails the test if the condition never
		// holds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
