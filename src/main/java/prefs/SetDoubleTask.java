package prefs;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import shared.preferences.bridge.PluginHandler;

/** A double is stored as a prefixed string, since SharedPreferences has no double type. */
public final class SetDoubleTask implements Function2<Object, Continuation, Object> {
    private final PluginHandler handler;
    private final SharedPreferencesPigeonOptions options;
    private final String key;
    private final double value;

    public SetDoubleTask(PluginHandler handler, SharedPreferencesPigeonOptions options, String key, double value,
            Continuation completion) {
        this.handler = handler;
        this.options = options;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object invoke(Object scope, Continuation continuation) {
        PluginHandler.getSharedPreferences(handler, options).edit()
                .putString(key, ValueTransform.DOUBLE_PREFIX + value).apply();
        return Unit.INSTANCE;
    }
}
