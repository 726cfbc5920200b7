// Stand-in for Regex.findAll's first-value lambda: { regex.find(input, startIndex) }.
package text;

import java.util.regex.Matcher;
import kotlin.jvm.functions.Function0;

public final class FirstMatchFunction implements Function0<Object> {
    private final int startIndex;
    private final HeaderParamRegex regex;
    private final String input;

    public FirstMatchFunction(int startIndex, HeaderParamRegex regex, String input) {
        this.startIndex = startIndex;
        this.regex = regex;
        this.input = input;
    }

    @Override
    public Object invoke() {
        Matcher m = regex.pattern.matcher(input);
        return m.find(startIndex) ? new MatcherResult(m, input) : null;
    }
}
