/*
 * Holds the content URI for DRM images; extending BaseColumns gives the table the standard _ID and
 * _COUNT column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DrmContract {
    public interface DrmBaseColumns extends BaseColumns {
    }

    /**
     * Drm 图片表
     */
    public interface DrmImages extends DrmBaseColumns {
        public final static Uri CONTENT_URI = Uri.parse("content://drm/images");
    }
}
