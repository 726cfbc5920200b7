// Stand-in for androidx.collection's LruCache: the platform one.
package extract;

public class BoundedCache<K, V> extends android.util.LruCache<K, V> {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
