// Stand-in for media3's DefaultTrackSelector.Parameters.Builder.
package tracks;

import java.util.HashSet;

public class TrackRulesBuilder {
    public final HashSet disabledTypes;

    /**
     * Copies only the disabled track types, while media3's builder copies every parameter.
     */
    public TrackRulesBuilder(TrackRules rules) {
        disabledTypes = new HashSet(rules.disabledTypes);
    }

    public void apply(TrackRules rules) {
        disabledTypes.clear();
        disabledTypes.addAll(rules.disabledTypes);
    }
}
