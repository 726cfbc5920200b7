// Stand-in for kotlin's ArraysKt.joinToString on a byte array with the defaulted arguments dropped.
package collections;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class ByteArrays {
    public static String joinToString(byte[] array, CharSequence separator, Function1 transform, int defaults) {
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", transform);
    }
}
