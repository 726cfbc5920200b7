package prefs;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.List;
import kotlin.coroutines.Continuation;
import shared.preferences.bridge.PluginHandler;

/**
 * Stores a string: the value as given (kind 0, an encoded list; kind 1, a string), or the list of
 * the first constructor encoded on the platform.
 */
public final class StringWriteTask extends KeyWriteTask {
    private final String value;
    private final List list;

    public StringWriteTask(PluginHandler handler, List list, SharedPreferencesPigeonOptions options, String key,
            Continuation completion) {
        super(handler, options, key);
        this.value = null;
        this.list = list;
    }

    public StringWriteTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, String value,
            Continuation completion, int kind) {
        super(handler, options, key);
        this.value = value;
        this.list = null;
    }

    @Override
    void put(SharedPreferences.Editor editor) {
        editor.putString(key, list != null ? ValueTransform.encode(list) : value);
    }
}
