// Stand-in for media3's WebvttCueInfo.
package subtitle;

import captions.SubtitleCue;

public class TimedCue {
    public final SubtitleCue cue;
    public final long startTimeUs;
    public final long endTimeUs;

    public TimedCue(SubtitleCue cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
