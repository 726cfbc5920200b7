// Stand-in for an R8 lambda group; kind 1 formats a byte as two lower-case hex digits.
package lambdas;

import kotlin.jvm.functions.Function1;

public final class ByteFormatter implements Function1<Object, Object> {
    public ByteFormatter(int kind) {
    }

    @Override
    public Object invoke(Object b) {
        return String.format("%02x", b);
    }
}
