package prefs;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import shared.preferences.bridge.PluginHandler;

/**
 * Stores a string: the value as given (kind 0, an encoded list; kind 1, a string), or the list of
 * the first constructor encoded on the platform.
 */
public final class StringWriteTask implements Function2<Object, Continuation, Object> {
    private final PluginHandler handler;
    private final SharedPreferencesPigeonOptions options;
    private final String key;
    private final String value;
    private final List list;

    public StringWriteTask(PluginHandler handler, List list, SharedPreferencesPigeonOptions options, String key,
            Continuation completion) {
        this(handler, options, key, null, list);
    }

    public StringWriteTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, String value,
            Continuation completion, int kind) {
        this(handler, options, key, value, null);
    }

    private StringWriteTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, String value,
            List list) {
        this.handler = handler;
        this.options = options;
        this.key = key;
        this.value = value;
        this.list = list;
    }

    @Override
    public Object invoke(Object scope, Continuation continuation) {
        PluginHandler.getSharedPreferences(handler, options).edit()
                .putString(key, list != null ? ValueTransform.encode(list) : value).apply();
        return Unit.INSTANCE;
    }
}
