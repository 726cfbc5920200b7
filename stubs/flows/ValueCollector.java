// Stand-in for kotlinx-coroutines' FlowCollector: is the real one.
package flows;

import kotlinx.coroutines.flow.FlowCollector;

public interface ValueCollector extends FlowCollector {}
