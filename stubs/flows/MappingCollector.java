// Stand-in for the collector kotlinx-coroutines' inline Flow.map {} generates: emits each value as transformed.
package flows;

import kotlin.coroutines.Continuation;
import mapping.MappingKey;
import prefs.ValueTransform;

public final class MappingCollector implements ValueCollector {
    private final ValueCollector downstream;
    private final MappingKey key;
    private final ValueTransform transform;

    public MappingCollector(ValueCollector downstream, MappingKey key, ValueTransform transform) {
        this.downstream = downstream;
        this.key = key;
        this.transform = transform;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(transform.apply(key, value), continuation);
    }
}
