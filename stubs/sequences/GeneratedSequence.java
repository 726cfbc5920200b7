// Stand-in for kotlin's GeneratorSequence of Regex.findAll: the first match, then MatchResult.next
// (GeneratedIterator walks it).
package sequences;

import kotlin.jvm.functions.Function0;

public final class GeneratedSequence {
    final Function0<Object> first;

    public GeneratedSequence(Function0<Object> first) {
        this.first = first;
    }
}
