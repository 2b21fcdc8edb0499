package unnamed;

import android.graphics.Bitmap;

import com.iflytek.yd.util.BitmapHelper;

import java.io.File;

/**
 * 描述：把图片保存为jpg文件
 */
public class ImageSaver {

	/**
	 * @param bitmap 要保存的图片
	 * @param dir 目录（以/结尾）
	 * @param name 文件名
	 * @param overwrite 文件已存在时是否覆盖
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, String dir, String name, boolean overwrite) {
		if (bitmap == null) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name);
		if (file.exists() && !overwrite) {
			return false;
		}
		return BitmapHelper.savePic(bitmap, file.getPath());
	}
}
