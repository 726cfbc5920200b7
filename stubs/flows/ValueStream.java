// Stand-in for kotlinx-coroutines' Flow.
package flows;

import kotlin.coroutines.Continuation;

public interface ValueStream {
    Object collect(ValueCollector collector, Continuation continuation);
}
