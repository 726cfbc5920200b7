// Stand-in for kotlin's EmptyMap under this name; the map itself is r3.o_2.
package collections;

import java.util.Map;

public final class NoEntriesMap {
    public static final Map INSTANCE = r3.o_2.g;
}
