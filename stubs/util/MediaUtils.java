// Stand-in for media3's Util (its binarySearchCeil and a class-initialisation constant).
package util;

import java.util.Arrays;

public final class MediaUtils {
    public static final String NAME = "MediaUtils";

    /** The index of the first element > value (the last one == value when inclusive), or array.length. */
    public static int searchCeil(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index;
        }
        while (++index < array.length && array[index] == value) {}
        return inclusive ? index - 1 : index;
    }
}
