// Stand-in for kotlin's Regex$findAll$2 (MatchResult::next).
package text;

import kotlin.jvm.functions.Function1;

public final class NextMatchFunction implements Function1<Object, Object> {
    public static final NextMatchFunction INSTANCE = new NextMatchFunction();

    @Override
    public Object invoke(Object match) {
        return ((MatcherResult) match).next();
    }
}
