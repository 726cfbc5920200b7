/*
 * Integer setter: put stores the value as a native long with putLong, which KeyReadTask's kind 2
 * reads back with getLong; KeyWriteTask opens the file and applies the edit.
 */
package prefs;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.coroutines.Continuation;
import shared.preferences.bridge.PluginHandler;

public final class SetLongTask extends KeyWriteTask {
    private final long value;

    public SetLongTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, long value,
            Continuation completion) {
        super(handler, options, key);
        this.value = value;
    }

    @Override
    void put(SharedPreferences.Editor editor) {
        editor.putLong(key, value);
    }
}
