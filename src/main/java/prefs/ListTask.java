/*
 * Serves clear, getAll and getKeys from a single pass over the preferences file. Each entry,
 * filtered by allowList when that is non-null, is decoded into a map, and kind then returns the
 * map, lists its keys, or removes those keys.
 */
package prefs;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import shared.preferences.bridge.PluginHandler;

/** Works on every key, or only those in allowList when it is given. kind: 0 clear, 1 getAll, 2 getKeys. */
public final class ListTask implements Function2<Object, Continuation, Object> {
    private final PluginHandler handler;
    private final SharedPreferencesPigeonOptions options;
    private final List allowList;
    private final int kind;

    public ListTask(PluginHandler handler, SharedPreferencesPigeonOptions options, List allowList, Continuation completion,
            int kind) {
        this.handler = handler;
        this.options = options;
        this.allowList = allowList;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Continuation continuation) {
        SharedPreferences prefs = PluginHandler.getSharedPreferences(handler, options);
        HashMap<String, Object> found = new HashMap<>();
        // decode turns prefixed strings back into Doubles and lists and leaves non-strings as they
        // are, so getAll answers typed values; a stored long stays a Long.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // A null allowList means no filter, while an empty one matches no key.
            if (allowList == null || allowList.contains(entry.getKey())) {
                found.put(entry.getKey(), ValueTransform.decode(entry.getValue()));
            }
        }
        if (kind == 1) {
            return found;
        }
        if (kind == 2) {
            // The keys come from a HashMap, so their order is not defined.
            return new ArrayList<>(found.keySet());
        }
        // Kind 0, and any kind other than 1 or 2, removes only the keys collected above, so a
        // clear with an allowList keeps every other key; with nothing collected, an empty edit is
        // still applied.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : found.keySet()) {
            editor.remove(key);
        }
        editor.apply();
        return Unit.INSTANCE;
    }
}
