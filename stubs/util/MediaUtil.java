// Stand-in for media3's Util.
package util;

import android.os.Build;
import java.util.Arrays;

public class MediaUtil {
    public static final String deviceInfo =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    /** The index of the first value above value (or, inclusive, of the last equal one); may be array.length. */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index;
        }
        while (++index < array.length && array[index] == value) {}
        return inclusive ? index - 1 : index;
    }
}
