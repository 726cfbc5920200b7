// Stand-in for media3's DefaultTrackSelector.Parameters: the disabled track types.
package tracks;

import java.util.Set;

public class TrackRules {
    public final Set disabledTypes;

    public TrackRules(TrackRulesBuilder builder) {
        disabledTypes = builder == null ? Set.of() : Set.copyOf(builder.disabledTypes);
    }

    /**
     * Equality covers only the disabled types, while media3's Parameters compare every setting.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof TrackRules && disabledTypes.equals(((TrackRules) other).disabledTypes);
    }

    @Override
    public int hashCode() {
        return disabledTypes.hashCode();
    }
}
