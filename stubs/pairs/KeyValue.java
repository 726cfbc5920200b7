// Stand-in for Kotlin's Pair.
package pairs;

import kotlin.Pair;

public class KeyValue {
    public final Pair pair;

    public KeyValue(Object first, Object second) {
        pair = new Pair(first, second);
    }
}
