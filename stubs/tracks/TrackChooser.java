// Stand-in for media3's DefaultTrackSelector.
package tracks;

public class TrackChooser {
    public TrackRules parameters = new TrackRules(null);

    /**
     * This only stores the parameters; media3's DefaultTrackSelector also invalidates the current
     * track selection when they change.
     */
    public void setParameters(TrackRules parameters) {
        this.parameters = parameters;
    }
}
