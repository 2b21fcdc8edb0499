/*
 * A process-wide camera holder for a portrait scanning screen. The caller first runs init with a
 * Context, then openDriver, startPreview, and requestPreviewFrame or requestAutoFocus. Frames and
 * focus results come back as Handler messages. The screen size is read once, in the constructor.
 * The preview size, found in configure, is used to map the on-screen scan square onto the
 * landscape preview frame for decoding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 描述：管理摄像头：打开/关闭、预览、取预览帧、自动对焦、闪光灯，以及扫描框的位置
 * 界面是竖屏，摄像头的预览帧是横向的（显示时旋转90度）
 */
public final class CameraManager {

	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 675;
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	/**
	 * Stays null until init runs, so get returns null before then.
	 */
	private static CameraManager cameraManager;

	private final Point screenResolution;
	private Point cameraResolution;
	private Camera camera;
	private Rect framingRect;
	private boolean previewing;

	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	/** 预览帧回调：把一帧数据交给请求它的Handler（每次请求只给一帧） */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			Handler handler = previewHandler;
			if (handler != null && cameraResolution != null) {
				// The handler is cleared before sending, so each requestPreviewFrame yields at
				// most one message.
				previewHandler = null;
				Message message = handler.obtainMessage(previewMessage,
						cameraResolution.x, cameraResolution.y, data);
				message.sendToTarget();
			}
		}
	};

	/** 对焦完成后，隔一段时间通知Handler再次对焦 */
	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			Handler handler = autoFocusHandler;
			if (handler != null) {
				// The handler is cleared so a single request notifies only once. The message is
				// delayed by AUTO_FOCUS_INTERVAL_MS, 1500 ms, which spaces out repeated focus
				// requests.
				autoFocusHandler = null;
				Message message = handler.obtainMessage(autoFocusMessage, success);
				handler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
			}
		}
	};

	public static void init(Context context) {
		cameraManager = new CameraManager(context);
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		screenResolution = new Point();
		display.getSize(screenResolution);
	}

	/**
	 * 打开摄像头并把预览显示到holder上
	 *
	 * @return 摄像头是否可用
	 */
	public boolean openDriver(SurfaceHolder holder) {
		// Calling this again while the camera is open does not reopen it.
		if (camera != null) {
			return true;
		}
		try {
			// Camera.open returns null when there is no back-facing camera. That case returns
			// false without touching the holder.
			camera = Camera.open();
			if (camera == null) {
				return false;
			}
			camera.setPreviewDisplay(holder);
			configure();
			return true;
		} catch (IOException e) {
			// Releases a camera that opened but failed to attach or configure, so a later
			// openDriver starts clean.
			closeDriver();
			return false;
		} catch (RuntimeException e) {
			// 摄像头被占用或没有权限
			closeDriver();
			return false;
		}
	}

	private void configure() {
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = findBestPreviewSize(parameters);
		if (size != null) {
			parameters.setPreviewSize(size.width, size.height);
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null
				&& focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// The preview size is read back after setParameters because the driver decides the final
		// value. That value is stored in cameraResolution.
		camera.setParameters(parameters);
		// Rotates only what is displayed; frame data stays landscape, hence the axis swap in
		// getFramingRectInPreview.
		camera.setDisplayOrientation(90);
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(previewSize.width, previewSize.height);
	}

	/** 预览尺寸（横向）取最接近横过来的屏幕尺寸的一个 */
	private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null) {
			return null;
		}
		// Compares each landscape size against the screen turned sideways. For a 1080x1920 screen,
		// 1920x1080 scores 0 and 1280x720 scores 640+360=1000. The strict less-than keeps the
		// first of equal scores.
		int longSide = Math.max(screenResolution.x, screenResolution.y);
		int shortSide = Math.min(screenResolution.x, screenResolution.y);
		Camera.Size best = null;
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int diff = Math.abs(size.width - longSide)
					+ Math.abs(size.height - shortSide);
			if (diff < bestDiff) {
				bestDiff = diff;
				best = size;
			}
		}
		return best;
	}

	public void closeDriver() {
		if (camera != null) {
			// Stops the preview first so the callback and pending handlers are cleared before
			// release.
			if (previewing) {
				stopPreview();
			}
			camera.release();
			// Nulling the field lets openDriver open the camera again.
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			// Clears both handlers, so callbacks arriving after the stop deliver no messages.
			previewHandler = null;
			autoFocusHandler = null;
			previewing = false;
		}
	}

	/** 请求一帧预览数据，到达后以message（arg1宽，arg2高，obj数据）发给handler */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			// A new request replaces any pending handler and message code.
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** 请求一次自动对焦，完成后隔一段时间以message通知handler */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusHandler = handler;
			autoFocusMessage = message;
			try {
				// The RuntimeException covers cameras without autofocus. No message is then sent.
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// 不支持自动对焦的摄像头
			}
		}
	}

	/** 扫码后重新对焦 */
	public void restartAutoFocus() {
		if (camera != null && previewing) {
			try {
				camera.cancelAutoFocus();
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// 不支持自动对焦的摄像头
			}
		}
	}

	/** 屏幕上的扫描框：居中的正方形，边长为屏幕较短边的3/4 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			// Example with a 1080x1920 screen: 1080*3/4=810, clamped to 675. The left offset is
			// (1080-675)/2=202 and the top offset is (1920-675)/2=622. The result is cached, but
			// it is first computed only once the camera is open.
			int size = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
			if (size < MIN_FRAME_SIZE) {
				size = MIN_FRAME_SIZE;
			} else if (size > MAX_FRAME_SIZE) {
				size = MAX_FRAME_SIZE;
			}
			int leftOffset = (screenResolution.x - size) / 2;
			int topOffset = (screenResolution.y - size) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + size,
					topOffset + size);
		}
		return framingRect;
	}

	/** 扫描框在（横向的）预览帧里的位置：屏幕的纵向对应预览帧的横向 */
	private Rect getFramingRectInPreview() {
		Rect frame = getFramingRect();
		if (frame == null || cameraResolution == null) {
			return null;
		}
		Rect rect = new Rect();
		// The screen's vertical axis becomes the preview's horizontal axis, scaled with integer
		// division. With a 1920x1080 preview and a 1080x1920 screen, the square 202,622,877,1297
		// maps to left 622, right 1297, top 202, bottom 877.
		rect.left = frame.top * cameraResolution.x / screenResolution.y;
		rect.right = frame.bottom * cameraResolution.x / screenResolution.y;
		rect.top = frame.left * cameraResolution.y / screenResolution.x;
		rect.bottom = frame.right * cameraResolution.y / screenResolution.x;
		return rect;
	}

	/** 取预览帧里扫描框内的亮度数据 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data,
			int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		// Crops the YUV frame to the scan square in preview coordinates. Width and height are the
		// frame dimensions sent in the preview message.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left,
				rect.top, rect.width(), rect.height(), false);
	}

	public boolean isFlashSupported() {
		if (camera == null) {
			return false;
		}
		List<String> flashModes = camera.getParameters()
				.getSupportedFlashModes();
		// Only torch mode counts as supported, since setFlashlight switches between torch and off.
		return flashModes != null
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void setFlashlight(boolean on) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH
				: Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	/** 打开手电筒模式前确保预览在运行（多数机型只在预览时才能常亮） */
	public static void prepareFlash() {
		// Does nothing before init.
		if (cameraManager != null) {
			cameraManager.startPreview();
		}
	}
}
