// Stand-in for media3's TsPayloadReader.TrackIdGenerator.
package transport;

public class TrackIds {
    private final int firstTrackId;
    private final int increment;
    public int trackId = Integer.MIN_VALUE;

    public TrackIds(int firstTrackId, int increment) {
        this.firstTrackId = firstTrackId;
        this.increment = increment;
    }

    /**
     * This only advances the numeric id; media3's generator also builds the matching format id
     * string.
     */
    public void generateNewId() {
        trackId = trackId == Integer.MIN_VALUE ? firstTrackId : trackId + increment;
    }

    public void checkInitialized() {
        if (trackId == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
