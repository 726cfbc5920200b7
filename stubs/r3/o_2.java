// Stand-in for kotlin's EmptyMap (package-private in kotlin-stdlib).
package r3;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class o_2 extends AbstractMap<Object, Object> {
    public static final o_2 g = new o_2();

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
