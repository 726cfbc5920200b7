// Stand-in for three media3/Flutter pieces that share this name: a Flutter MethodCall (kind 0: method and
// arguments), a DataSource.Factory (kind 3: the Context) and a FilteringHlsPlaylistParserFactory
// (kind 29: a base parser provider with stream keys).
package calls;

import android.content.Context;
import java.util.List;
import java.util.Map;
import sources.ParserProvider;

public class MethodCall implements ParserProvider {
    public static Object sharedState = new Object();

    public final int kind;
    public final Object method;
    public final Object arguments;
    public final Context context;
    public final ParserProvider base;
    public final List streamKeys;

    public MethodCall(String method, Object arguments) {
        this(0, method, arguments, null, null, null);
    }

    public MethodCall(Context context, int kind) {
        this(kind, null, null, context, null, null);
    }

    public MethodCall(ParserProvider base, List streamKeys, int kind, boolean flag) {
        this(kind, null, null, null, base, streamKeys);
    }

    private MethodCall(int kind, Object method, Object arguments, Context context, ParserProvider base, List streamKeys) {
        this.kind = kind;
        this.method = method;
        this.arguments = arguments;
        this.context = context;
        this.base = base;
        this.streamKeys = streamKeys;
    }

    /** The named argument of a call whose arguments are a map, or null. */
    public Object argument(String key) {
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
