// Stand-in for Guava's ImmutableCollection.
package collections;

public abstract class FrozenCollection {
    public static final FrozenIterator EMPTY_ITERATOR = new FrozenIterator();
}
