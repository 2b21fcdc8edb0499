package unnamed;

import android.os.Environment;

/**
 * 描述：存储类辅助
 */
public class StorageUtil {
	    /**
	     * Checks if external storage exists
	     * 
	     * @return true if external storage exists; false otherwise.
	     */
	    public static boolean isExternalStorageMounted() {
	    	// A read-only mount (MEDIA_MOUNTED_READ_ONLY) returns false.
	    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    }
}
