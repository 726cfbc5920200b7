// Stand-in for media3's Subtitle.
package timeline;

import java.util.List;

public interface TimedEvents {
    int findIndex(long timeUs);

    long getLongAt(int index);

    List getActiveCues(long timeUs);

    int size();
}
