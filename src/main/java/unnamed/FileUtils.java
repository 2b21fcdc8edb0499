/*
 * Static file helpers that return a default value instead of throwing when reading fails.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 描述：文件操作类
 */
public class FileUtils {
	
	/**
	 * Returns 0 if the file cannot be opened or read; the stream is closed in finally either way.
	 */
	public static long availableBytes(File file) {
		long ret = 0;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ret = in.available();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
	
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns null when the asset is missing, cannot be read or lacks the key; try-with-resources
	 * closes the stream.
	 */
	public static String readAssetProperty(Context context, String key, String filePath) {
		String ret = null;
		Properties props = new Properties();		
		try (InputStream in = context.getResources().getAssets().open(filePath)) {
			props.load(in);
			ret = props.getProperty(key);
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
	
		}		
		return ret;
	}
}
