// Stand-in for an R8 lambda group: kind 2 is a load-control supplier, kind 4 the listener event
// onTrackSelectionParametersChanged(value).
package calls;

import media.PlayerListener;
import java.util.function.Consumer;

public final class BoundValue implements Consumer {
    private final Object value;

    public BoundValue(int kind, Object value) {
        this.value = value;
    }

    @Override
    public void accept(Object listener) {
        ((PlayerListener) listener).onTrackSelectionParametersChanged(value);
    }
}
