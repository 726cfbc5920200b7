// Stand-in for Kotlin's MapsKt.mapOf(vararg Pair).
package maps;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import pairs.KeyValue;

public class MapBuilder {
    public static Map mapOf(KeyValue... pairs) {
        Pair[] kotlinPairs = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            kotlinPairs[i] = pairs[i].pair;
        }
        return MapsKt.mapOf(kotlinPairs);
    }
}
