// Stand-in for Guava's ImmutableList.
package collections;

public abstract class FrozenList extends FrozenCollection {}
