// Stand-in for androidx.datastore's DataStoreImpl as its write actor's completion uses it: the state
// cache m (E = tryUpdate), the storage connection made lazily (o, with h = kotlin's _value) and j().
package w;

import kotlin.jvm.functions.Function0;

public class d0_2 {
    public final Cache m = new Cache();
    public final Lazy o;

    public d0_2(Function0<Connection> openConnection) {
        o = new Lazy(openConnection);
    }

    public Connection j() {
        return (Connection) o.get();
    }

    public static final class Cache {
        public Object state;

        public void E(Object newState) {
            state = newState;
        }
    }

    public static final class Lazy {
        public Object h = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        private final Function0 initializer;

        Lazy(Function0 initializer) {
            this.initializer = initializer;
        }

        public synchronized Object get() {
            if (h == kotlin.UNINITIALIZED_VALUE.INSTANCE) h = initializer.invoke();
            return h;
        }
    }

    public interface Connection {
        void close();
    }
}
