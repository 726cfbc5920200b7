/*
 * Runs as a coroutine body (a Function2 of scope and continuation). It opens the preferences file
 * that the options select through PluginHandler, then kind picks a typed getter or a
 * ValueTransform decoding for the string-coded forms.
 */
package prefs;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.Arrays;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import shared.preferences.bridge.PluginHandler;

/**
 * Reads one key; null when it is not set. kind: 0 bool, 1 double, 2 int (long), 3 the
 * [jsonEncodedValue, type] result of getPlatformEncodedStringList (type 0 JSON-encoded, 1 platform
 * encoded, 2 another string), 4 string, 5 platform-encoded string list.
 */
public final class KeyReadTask implements Function2<Object, Continuation, Object> {
    private final PluginHandler handler;
    private final SharedPreferencesPigeonOptions options;
    private final String key;
    private final int kind;

    public KeyReadTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, Continuation completion,
            int kind) {
        this.handler = handler;
        this.options = options;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Continuation continuation) {
        SharedPreferences prefs = PluginHandler.getSharedPreferences(handler, options);
        // This check is what makes an absent key answer null; the getters' defaults (false, 0,
        // empty string) are only reached for keys that exist.
        if (!prefs.contains(key)) {
            return null;
        }
        switch (kind) {
            case 0:
                return prefs.getBoolean(key, false);
            case 2:
                return prefs.getLong(key, 0);
            case 4:
                return prefs.getString(key, "");
            case 3:
                String value = prefs.getString(key, "");
                // JSON_LIST_PREFIX begins with LIST_PREFIX, so it has to be tested first. A
                // JSON-prefixed value answers [value, 0], a platform-prefixed one [null, 1], and
                // any other string [null, 2].
                return value.startsWith(ValueTransform.JSON_LIST_PREFIX) ? Arrays.asList(value, 0)
                        : Arrays.asList(null, value.startsWith(ValueTransform.LIST_PREFIX) ? 1 : 2);
            // Kinds 1 and 5 end up here, since both are stored as strings; decode turns a
            // double-prefixed string into a Double and a platform-prefixed one into the
            // deserialized list.
            default:
                return ValueTransform.decode(prefs.getString(key, ""));
        }
    }
}
