// Stand-in for media3's PlaybackInfo: the player's state, position (ms) and loaded period.
package engine;

public class PlaybackSnapshot implements Cloneable {
    public int state = 1;
    public boolean frozen;
    public long position;
    public long bufferedPosition;
    public long totalBuffered;
    public Period periodId = new Period(null);
    public Timeline timeline = new Timeline(null);

    public PlaybackSnapshot copy() {
        try {
            return (PlaybackSnapshot) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public PlaybackSnapshot withPeriod(Period periodId) {
        PlaybackSnapshot copy = copy();
        copy.periodId = periodId;
        return copy;
    }

    /** MediaPeriodId: the period's uid. */
    public static final class Period {
        public final Object uid;

        public Period(Object uid) {
            this.uid = uid;
        }
    }

    /** Timeline: one period per source, none before a source is set. */
    public static final class Timeline {
        private final Object uid;

        public Timeline(Object uid) {
            this.uid = uid;
        }

        public boolean isEmpty() {
            return uid == null;
        }

        public int indexOfPeriod(Object periodUid) {
            return uid != null && uid.equals(periodUid) ? 0 : -1;
        }

        public int periodCount() {
            return uid == null ? 0 : 1;
        }
    }
}
