// Stand-in for an R8 lambda group; kind 13 is the listener event onPlayerError(release timed out).
package tasks;

import media.PlaybackException;
import media.PlayerListener;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public final class IndexedEvent implements Consumer {
    public IndexedEvent(int kind) {}

    @Override
    public void accept(Object listener) {
        ((PlayerListener) listener).onPlayerError(new PlaybackException("Player release timed out.", new TimeoutException(), "ERROR_CODE_TIMEOUT"));
    }
}
