// Stand-in for kotlinx's SystemPropsKt.systemProp with min and max left at their defaults.
package coroutines;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class SystemProps {
    public static int systemProp(String name, int defaultValue, int defaults) {
        return SystemPropsKt.systemProp(name, defaultValue, 1, Integer.MAX_VALUE);
    }
}
