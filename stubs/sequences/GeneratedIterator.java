// Stand-in for kotlin's GeneratorSequence iterator: values until the next function gives null.
package sequences;

import java.util.Iterator;
import java.util.Objects;
import java.util.stream.Stream;
import text.NextMatchFunction;

public final class GeneratedIterator implements Iterator<Object> {
    private final Iterator<Object> iterator;

    public GeneratedIterator(GeneratedSequence sequence) {
        // The first value is computed at construction, not lazily on the first hasNext as in
        // Kotlin.
        iterator = Stream.iterate(sequence.first.invoke(), Objects::nonNull, NextMatchFunction.INSTANCE::invoke).iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
