// Stand-in for media3's Subtitle.
package subtitle;

import java.util.List;

public interface CueTimeline {
    int indexForTime(long timeUs);

    long timeAt(int index);

    List getCues(long timeUs);

    int size();
}
