// Stand-in for Guava's UnmodifiableListIterator.
package collections;

public final class FrozenIterator {}
