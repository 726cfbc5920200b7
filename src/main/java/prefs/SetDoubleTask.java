package prefs;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.coroutines.Continuation;
import shared.preferences.bridge.PluginHandler;

/** A double is stored as a prefixed string, since SharedPreferences has no double type. */
public final class SetDoubleTask extends KeyWriteTask {
    private final double value;

    public SetDoubleTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, double value,
            Continuation completion) {
        super(handler, options, key);
        this.value = value;
    }

    @Override
    void put(SharedPreferences.Editor editor) {
        editor.putString(key, ValueTransform.DOUBLE_PREFIX + value);
    }
}
