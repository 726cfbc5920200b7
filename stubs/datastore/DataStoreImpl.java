// Stand-in for androidx.datastore's DataStoreImpl as its write actor's completion uses it: the state
// cache, the storage connection made lazily (value is kotlin's _value) and getStorageConnection().
package datastore;

import kotlin.jvm.functions.Function0;

public class DataStoreImpl {
    public final Cache inMemoryCache = new Cache();
    public final Lazy storageConnectionDelegate;

    public DataStoreImpl(Function0<Connection> openConnection) {
        storageConnectionDelegate = new Lazy(openConnection);
    }

    public Connection getStorageConnection() {
        return (Connection) storageConnectionDelegate.get();
    }

    public static final class Cache {
        public Object state;

        public void tryUpdate(Object newState) {
            state = newState;
        }
    }

    public static final class Lazy {
        public Object value = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        private final Function0 initializer;

        Lazy(Function0 initializer) {
            this.initializer = initializer;
        }

        public synchronized Object get() {
            if (value == kotlin.UNINITIALIZED_VALUE.INSTANCE) value = initializer.invoke();
            return value;
        }
    }

    public interface Connection {
        void close();
    }
}
