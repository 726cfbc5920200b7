// Stand-in for media3's ListenerSet.ListenerHolder.
package util;

import java.util.BitSet;

public class ListenerHolder {
    public final Object listener;
    public final Flags flags = new Flags();
    public boolean released;
    public boolean pendingFlush;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    /** FlagSet.Builder: the event flags seen since the last build. */
    public static final class Flags {
        private final BitSet bits = new BitSet();

        public void add(int flag) {
            bits.set(flag);
        }

        /**
         * Clears and reuses the bits, while media3's FlagSet.Builder builds once and then gets
         * replaced.
         */
        public BitSet build() {
            BitSet built = (BitSet) bits.clone();
            bits.clear();
            return built;
        }
    }
}
