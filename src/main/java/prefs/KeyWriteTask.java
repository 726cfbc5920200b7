/*
 * Gives the setters one write path. invoke opens the options' preferences file, lets the subclass
 * put its single key into an editor, applies the edit and answers Unit.
 */
package prefs;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import shared.preferences.bridge.PluginHandler;

/** The setters' common part: puts one key into the options' file and answers Unit. */
abstract class KeyWriteTask implements Function2<Object, Continuation, Object> {
    private final PluginHandler handler;
    private final SharedPreferencesPigeonOptions options;
    final String key;

    KeyWriteTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key) {
        this.handler = handler;
        this.options = options;
        this.key = key;
    }

    /**
     * Subclasses write only key, using the setter for their value's type; the edit is applied
     * right after this returns.
     */
    abstract void put(SharedPreferences.Editor editor);

    @Override
    public Object invoke(Object scope, Continuation continuation) {
        SharedPreferences.Editor editor = PluginHandler.getSharedPreferences(handler, options).edit();
        put(editor);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // the coroutine returns without waiting for the disk.
        editor.apply();
        return Unit.INSTANCE;
    }
}
