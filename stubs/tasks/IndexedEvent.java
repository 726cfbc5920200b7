// Stand-in for an R8 lambda group; kind 13 is the listener event onPlayerError(release timed out).
package tasks;

import b0.k0_2;
import b0.o0_2;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public final class IndexedEvent implements Consumer {
    public IndexedEvent(int kind) {}

    @Override
    public void accept(Object listener) {
        ((o0_2) listener).E(new k0_2("Player release timed out.", new TimeoutException(), "ERROR_CODE_TIMEOUT"));
    }
}
