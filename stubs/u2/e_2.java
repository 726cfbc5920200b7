// Stand-in for kotlin's CloseableKt (f = closeFinally).
package u2;

import java.io.Closeable;

public final class e_2 {
    public static void f(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
