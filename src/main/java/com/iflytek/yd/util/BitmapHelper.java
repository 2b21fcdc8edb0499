/*
 * Static bitmap helpers with no shared state: they lay a logo over a background, turn a Drawable
 * into a bitmap, rescale, copy a View's drawing cache, recycle, and write JPEG files. getBitmap
 * and recycleBitmap free a bitmap's pixels, so callers must stop using a bitmap once it has been
 * replaced or recycled.
 */
package com.iflytek.yd.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.yd.log.Logging;

import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {
	private static final String TAG = "BitmapHelper";

	private BitmapHelper() {
	}

	/**
	 * The canvas height is logo height plus topLogo, not bg height: bg 200x100, logo 50x40 and
	 * topLogo 10 give 200x50, which crops bg. A null bg returns null.
	 */
	public static Bitmap createBitmap(Bitmap bg, Bitmap logo, float leftLogo,
			float topLogo) {
		Bitmap bitmap = null;
		if (bg != null) {
			bitmap = Bitmap.createBitmap(bg.getWidth(),
					(int) (logo.getHeight() + topLogo),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			// 底图
			canvas.drawBitmap(bg, 0, 0, null);

			// 叠加logo
			canvas.drawBitmap(logo, leftLogo, topLogo, null);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}

		return bitmap;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap.Config config;
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// ARGB_8888 keeps the alpha of non-opaque drawables; opaque ones use RGB_565, which needs
		// half the memory per pixel.
		if (drawable.getOpacity() != PixelFormat.OPAQUE) {
			config = Bitmap.Config.ARGB_8888;
		} else {
			config = Bitmap.Config.RGB_565;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap getBitmap(Bitmap bitmap, float scaleX, float scaleY) {
		Bitmap scaledBitmap = null;
		if (bitmap == null) {
			bitmap = null;
		} else {
			// Scales within 1% of 1.0 on both axes return the input instance unchanged.
			if (0.99f < scaleX && 1.01f > scaleX && 0.99f < scaleY
					&& 1.01f > scaleY) {
				return bitmap;
			}

			// Sizes are rounded to the nearest pixel: width 101 at scaleX 0.5 gives (int)(50.5 +
			// 0.5) = 51.
			int newWidth = (int) (scaleX * (float) bitmap.getWidth() + 0.5);
			int newHeight = (int) (scaleY * (float) bitmap.getHeight() + 0.5);
			// If a size rounds to zero or below, scaling is skipped and the input is returned as
			// is.
			if (newWidth > 0 && newHeight > 0) {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
						newHeight, true);
			}

			// After a successful scale the input is recycled, so callers must use only the
			// returned bitmap.
			if (scaledBitmap != null && scaledBitmap != bitmap) {
				if (!bitmap.isRecycled())
					bitmap.recycle();
				bitmap = scaledBitmap;
			}
		}

		return bitmap;
	}

	public static Bitmap getViewBitmap(View view) {
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		// A cache built with a different background colour is discarded, so the rebuild uses the
		// transparent background set above.
		if (color != 0) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		// The copy is needed because the cache is destroyed next, before the view's original
		// caching settings are restored.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * Writes JPEG at quality 77 and replaces any existing file. Returns true only when compress
	 * and flush finish without an exception, and the stream is closed either way.
	 */
	public static boolean savePic(Bitmap bitmap, String filePath) {
		FileOutputStream fos = null;
		try {
			try {
				fos = new FileOutputStream(filePath);
				// 保存图片,覆盖原有图片
				bitmap.compress(Bitmap.CompressFormat.JPEG, 77, fos);
				fos.flush();

				return true;
			} catch (Exception e) {
				Logging.e(TAG, "savePic()", e);
			}
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					Logging.e(TAG, "savePic()", e);
				}
			}
		}

		return false;
	}
}
