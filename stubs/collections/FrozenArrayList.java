// Stand-in for Guava's RegularImmutableList.
package collections;

public final class FrozenArrayList extends FrozenList {
    public static final FrozenArrayList EMPTY = new FrozenArrayList();
}
