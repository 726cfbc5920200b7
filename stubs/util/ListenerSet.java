// Stand-in for media3's ListenerSet: the player's listeners, told of events on the player's thread.
package util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

public class ListenerSet {
    public final boolean threadChecks = true;
    public final Thread thread;
    public final CopyOnWriteArraySet holders = new CopyOnWriteArraySet();
    public final ListenerEvents events;
    private boolean released;

    public ListenerSet(Thread thread, ListenerEvents events) {
        this.thread = thread;
        this.events = events;
    }

    public void add(Object listener) {
        if (!released) {
            holders.add(new ListenerHolder(listener));
        }
    }

    /** sendEvent: each listener gets the event (a Consumer of the listener), then its flags. */
    public void queueEvent(int flag, Object event) {
        for (ListenerHolder holder : (Set<ListenerHolder>) holders) {
            if (!holder.released) {
                holder.flags.add(flag);
                holder.pendingFlush = true;
                ((Consumer) event).accept(holder.listener);
            }
        }
        // Each listener's iteration-finished event runs right after the event here; media3 posts
        // it to the player's handler and runs it later.
        for (ListenerHolder holder : (Set<ListenerHolder>) holders) {
            if (!holder.released && holder.pendingFlush) {
                holder.pendingFlush = false;
                events.invoke(holder.listener, holder.flags.build());
            }
        }
    }

    public void release() {
        released = true;
        for (ListenerHolder holder : (Set<ListenerHolder>) holders) {
            holder.released = true;
        }
        holders.clear();
    }
}
