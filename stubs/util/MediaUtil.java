// Stand-in for media3's Util under the name the player code uses; the search is MediaUtils'.
package util;

import android.os.Build;

public class MediaUtil {
    public static final String deviceInfo =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
        return MediaUtils.searchCeil(array, value, inclusive);
    }
}
