// Stand-in for media3's ListenerSet.IterationFinishedEvent.
package util;

import java.util.BitSet;

public interface ListenerEvents {
    void invoke(Object listener, BitSet flags);
}
