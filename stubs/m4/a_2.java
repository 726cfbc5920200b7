// Stand-in for kotlinx's SystemPropsKt.systemProp with min and max left at their defaults.
package m4;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class a_2 {
    public static int j(String name, int defaultValue, int defaults) {
        return SystemPropsKt.systemProp(name, defaultValue, 1, Integer.MAX_VALUE);
    }
}
