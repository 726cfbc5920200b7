package prefs;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import shared.preferences.bridge.PluginHandler;

public final class SetBoolTask implements Function2<Object, Continuation, Object> {
    private final PluginHandler handler;
    private final SharedPreferencesPigeonOptions options;
    private final String key;
    private final boolean value;

    public SetBoolTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, boolean value,
            Continuation completion) {
        this.handler = handler;
        this.options = options;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object invoke(Object scope, Continuation continuation) {
        PluginHandler.getSharedPreferences(handler, options).edit().putBoolean(key, value).apply();
        return Unit.INSTANCE;
    }
}
