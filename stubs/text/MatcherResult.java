// Stand-in for kotlin's MatcherMatchResult (package-private in kotlin-stdlib).
package text;

import java.util.regex.Matcher;

public final class MatcherResult {
    private final Matcher matcher;
    private final String input;

    public MatcherResult(Matcher matcher, String input) {
        this.matcher = matcher;
        this.input = input;
    }

    public Object groupValues() {
        return new GroupValues(matcher);
    }

    public MatcherResult next() {
        int end = matcher.end();
        int from = end + (end == matcher.start() ? 1 : 0);
        if (from > input.length()) return null;
        Matcher m = matcher.pattern().matcher(input);
        return m.find(from) ? new MatcherResult(m, input) : null;
    }
}
