/*
 * Reads every ARGB pixel of the bitmap row by row (stride equals width) into a width*height int
 * array. RGBLuminanceSource converts them to luminance, and that matrix is handed to
 * GrayscaleLuminanceSource at the same size.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.GrayscaleLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * 描述：把图片的像素转成zxing可识别的亮度数据（换算由zxing的RGBLuminanceSource完成）
 */
public class BitmapLuminanceSource extends GrayscaleLuminanceSource {

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight(),
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap)).getMatrix());
	}

	private static int[] pixels(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
