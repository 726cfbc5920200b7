// Stand-in for an R8-merged comparator class; kind 6 is WebvttSubtitle's order of cues by start time.
package support;

import java.util.Comparator;
import subtitle.TimedCue;

public class SortOrder implements Comparator<TimedCue> {
    public SortOrder(int kind) {}

    @Override
    public int compare(TimedCue a, TimedCue b) {
        return Long.compare(a.startTimeUs, b.startTimeUs);
    }
}
