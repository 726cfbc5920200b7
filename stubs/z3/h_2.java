// Stand-in for kotlin's FilesKt (j = deleteRecursively, k = writeTextImpl).
package z3;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import kotlin.io.FilesKt;

public final class h_2 {
    public static boolean j(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static void k(OutputStream out, String text, Charset charset) {
        FilesKt.writeTextImpl(out, text, charset);
    }
}
