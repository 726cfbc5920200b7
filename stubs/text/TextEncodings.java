// Stand-in for kotlin's Charsets under the names RTSP uses; both are UTF-8.
package text;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class TextEncodings {
    public static final Charset CONTENT = Charsets.UTF_8;
    public static final Charset REQUEST = Charsets.UTF_8;
}
