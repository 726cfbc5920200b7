// Stand-in for kotlin's StringsKt with the defaulted arguments dropped.
package text;

import java.util.List;
import kotlin.text.StringsKt;

public final class Strings {
    public static List lines(String s) {
        return StringsKt.lines(s);
    }

    public static CharSequence trim(String s) {
        return StringsKt.trim(s);
    }

    public static List split(String s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static String substringBefore(String s, char delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }

    public static String substringAfter(String s, char delimiter) {
        return StringsKt.substringAfter(s, delimiter, s);
    }

    public static boolean isBlank(String s) {
        return StringsKt.isBlank(s);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
