/*
 * An activity that loads the image at the intent's data Uri, scaled down by powers of two until
 * its longer side is at most MAX_IMAGE_SIZE. It shows the image fitted into CropView. CropView
 * keeps the crop rectangle in bitmap pixels and uses one Matrix to map between bitmap and screen
 * coordinates for drawing and touch. When the user confirms, crop() cuts that rectangle out of the
 * loaded bitmap. Note that the rectangle is relative to the scaled-down bitmap, not the full-size
 * source image.
 */
package com.iflytek.inputmethod.codescan.imagecrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.codescan.view.HighlightView.ModifyMode;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪：显示选中的图片和一个裁剪框（按"extras"里的aspectX/aspectY定比例，
 * 拖动框内移动，拖动右下角缩放），确定后把裁剪结果（按outputX/outputY缩放）
 * 以"data"返回
 */
public class MyCropActivity extends Activity implements View.OnClickListener {

	private static final int MAX_IMAGE_SIZE = 1024;

	private Bitmap bitmap;
	private CropView cropView;
	private Button cancelButton;
	private Button saveButton;
	/**
	 * When the extras are missing or their values are 0, the aspect fields stay 0, so the box is
	 * free-ratio and starts square. The output fields also stay 0, so the crop is returned
	 * unscaled.
	 */
	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		Bundle extras = intent.getBundleExtra("extras");
		if (extras != null) {
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
		}
		bitmap = loadBitmap(intent.getData());
		// This check must come before CropView is constructed, because that constructor reads the
		// bitmap's size right away.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		cropView = new CropView(this);
		// The crop view has height 0 and weight 1, so it fills all vertical space left above the
		// button bar.
		root.addView(cropView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		cancelButton = new Button(this);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		saveButton = new Button(this);
		saveButton.setText("确定");
		saveButton.setOnClickListener(this);
		bar.addView(cancelButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(saveButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/** 读入图片，过大的按2的幂缩小 */
	private Bitmap loadBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only reads the outWidth and outHeight bounds and allocates no
			// pixels. The stream is then reopened, because a consumed InputStream cannot be
			// rewound.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sampleSize = 1;
			// Example: a 3000x2000 source gives 3000/1, then 3000/2 = 1500, which are both over
			// 1024, and then 3000/4 = 750. So sampleSize is 4 and the decoded size is about
			// 750x500.
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = getContentResolver().openInputStream(uri);
			Bitmap result = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return result;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v == saveButton) {
			Intent data = new Intent();
			data.putExtra("data", crop());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private Bitmap crop() {
		// The edges are rounded separately, so the crop stays inside the bitmap. Example: left
		// 10.4 and right 110.6 give x = 10 and width 111 - 10 = 101.
		RectF r = cropView.cropRect;
		Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(r.left),
				Math.round(r.top), Math.round(r.right) - Math.round(r.left),
				Math.round(r.bottom) - Math.round(r.top));
		// Scaling happens only when both output sizes are positive. The scaled result may stretch
		// the crop if its ratio differs from outputX:outputY.
		if (outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		return cropped;
	}

	/** 显示图片和裁剪框；裁剪框用图片坐标 */
	private class CropView extends View {

		/**
		 * The rectangle is kept in bitmap pixel coordinates. The matrix maps it to view pixels for
		 * drawing, and its inverse maps touches back.
		 */
		private final RectF cropRect = new RectF();
		private final Matrix matrix = new Matrix();
		private final Paint paint = new Paint();
		/**
		 * The mode is set on ACTION_DOWN and decides how later ACTION_MOVE deltas change cropRect.
		 */
		private ModifyMode mode = ModifyMode.None;
		private float lastX;
		private float lastY;

		CropView(Context context) {
			super(context);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// Math.min(w, h) * 4 / 5 is integer arithmetic. Example: a 750x500 bitmap gives 400.
			float cropWidth = Math.min(w, h) * 4 / 5;
			float cropHeight = cropWidth;
			// With 16:9 the height becomes 400 * 9 / 16 = 225. With 3:4 the width becomes 400 * 3
			// / 4 = 300. The longer side keeps the 400.
			if (aspectX > 0 && aspectY > 0) {
				if (aspectX > aspectY) {
					cropHeight = cropWidth * aspectY / aspectX;
				} else {
					cropWidth = cropHeight * aspectX / aspectY;
				}
			}
			// This centers the box. Example: 750x500 with a 400x225 box gives left 175 and top
			// 137.5.
			float left = (w - cropWidth) / 2;
			float top = (h - cropHeight) / 2;
			cropRect.set(left, top, left + cropWidth, top + cropHeight);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Fit-center scaling. Example: a 1080x1500 view showing a 750x500 bitmap gives scale
			// min(1.44, 3.0) = 1.44. The image is drawn 1080x720 and shifted down by (1500 - 720)
			// / 2 = 390.
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h
					/ bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((w - bitmap.getWidth() * scale) / 2,
					(h - bitmap.getHeight() * scale) / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, matrix, null);
			RectF box = new RectF();
			// Maps the crop box into view coordinates. The four rectangles that follow shade
			// everything outside it: the full-width bands above and below, then the left and right
			// strips beside it.
			matrix.mapRect(box, cropRect);
			paint.setStyle(Paint.Style.FILL);
			// This is translucent black, so the image stays visible under the shade.
			paint.setColor(0x88000000);
			canvas.drawRect(0, 0, getWidth(), box.top, paint);
			canvas.drawRect(0, box.bottom, getWidth(), getHeight(), paint);
			canvas.drawRect(0, box.top, box.left, box.bottom, paint);
			canvas.drawRect(box.right, box.top, getWidth(), box.bottom, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(0xFFFF8A00);
			canvas.drawRect(box, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float[] p = { event.getX(), event.getY() };
			Matrix inverse = new Matrix();
			// The inverse matrix turns the touch point into bitmap coordinates, so hit tests and
			// deltas compare directly with cropRect.
			matrix.invert(inverse);
			inverse.mapPoints(p);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The corner grab zone is one fifth of the box width. It is tested before
				// contains, so a touch near the bottom-right corner resizes instead of moving.
				// Example: a box 400 wide gives an 80-pixel zone.
				float slop = cropRect.width() / 5;
				if (Math.abs(p[0] - cropRect.right) < slop
						&& Math.abs(p[1] - cropRect.bottom) < slop) {
					mode = ModifyMode.Grow;
				} else if (cropRect.contains(p[0], p[1])) {
					mode = ModifyMode.Move;
				} else {
					mode = ModifyMode.None;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ModifyMode.Move) {
					moveBy(p[0] - lastX, p[1] - lastY);
				} else if (mode == ModifyMode.Grow) {
					// Only the horizontal delta drives resizing. growBy derives the height from
					// the kept ratio.
					growBy(p[0] - lastX);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mode = ModifyMode.None;
				break;
			default:
				break;
			}
			// The last point is stored after every event, including ACTION_DOWN. Each move delta
			// is measured from the previous event, so the first move does not jump.
			lastX = p[0];
			lastY = p[1];
			// Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
			return true;
		}

		private void moveBy(float dx, float dy) {
			// The delta is clamped to the range [-left, bitmapWidth - right] so the box cannot
			// leave the bitmap. Example: with left at 5, a dx of -20 becomes -5.
			dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
			dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
			cropRect.offset(dx, dy);
		}

		/** 按比例改变裁剪框大小，左上角不动 */
		private void growBy(float dx) {
			// The height-to-width ratio is taken before resizing, so the aspect set in the
			// constructor is kept.
			float ratio = cropRect.height() / cropRect.width();
			float width = cropRect.width() + dx;
			// The width is kept at 20 or more bitmap pixels, and then limited by both the right
			// edge and the bottom edge. Example: a box at left 100 and top 50 that is 200x100
			// (ratio 0.5) on a 750x500 bitmap, with dx 600: the width goes 800, then min(800, 650)
			// = 650, then min(650, 450 / 0.5 = 900) = 650.
			width = Math.max(width, 20);
			width = Math.min(width, bitmap.getWidth() - cropRect.left);
			width = Math.min(width, (bitmap.getHeight() - cropRect.top) / ratio);
			cropRect.right = cropRect.left + width;
			cropRect.bottom = cropRect.top + width * ratio;
		}
	}
}
