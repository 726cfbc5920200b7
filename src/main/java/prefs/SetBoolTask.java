/*
 * Boolean setter: KeyWriteTask opens the options' preferences file and applies the edit, and put
 * stores the value with putBoolean, a native type, so no string coding is needed.
 */
package prefs;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.coroutines.Continuation;
import shared.preferences.bridge.PluginHandler;

public final class SetBoolTask extends KeyWriteTask {
    private final boolean value;

    public SetBoolTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, boolean value,
            Continuation completion) {
        super(handler, options, key);
        this.value = value;
    }

    @Override
    void put(SharedPreferences.Editor editor) {
        editor.putBoolean(key, value);
    }
}
