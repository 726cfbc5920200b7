// Stand-in for shared_preferences_android's Pigeon host API (methods in suspend form) and its setUp glue.
package io.flutter.plugins.sharedpreferences;

import java.util.Arrays;
import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import messaging.DefaultCodecs;
import messaging.MessageBus;

/**
 * The methods here are Kotlin suspend functions in Continuation form, so a handler gets either a
 * value or COROUTINE_SUSPENDED.
 */
public interface SharedPreferencesAsyncApi {
    Object clear(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getAll(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getBool(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getDouble(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getInt(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getKeys(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getPlatformEncodedStringList(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getString(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object getStringList(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object setBool(String key, boolean value, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object setDeprecatedStringList(String key, List list, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object setDouble(String key, double value, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object setEncodedStringList(String key, String list, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object setInt(String key, long value, SharedPreferencesPigeonOptions options, Continuation continuation);

    Object setString(String key, String value, SharedPreferencesPigeonOptions options, Continuation continuation);

    // A message is the List of the method's arguments in order, the options last as [fileName, useDataStore]
    // (only fileName is read); the reply is [result] or [code, message, details].
    static void setUp(MessageBus messenger, SharedPreferencesAsyncApi api) {
        for (String name : new String[] {"clear", "getAll", "getBool", "getDouble", "getInt", "getKeys",
                "getPlatformEncodedStringList", "getString", "getStringList", "setBool", "setDeprecatedStringList",
                "setDouble", "setEncodedStringList", "setInt", "setString"}) {
            // A handler is set for every name even when api is null; Pigeon's setUp clears the
            // handler in that case, while here such calls end in an error reply.
            messenger.setHandler("dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi." + name,
                    (message, reply) -> {
                List a = (List) DefaultCodecs.INSTANCE.decode(message);
                Continuation k = new Continuation() {
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object result) {
                        // Error details are null here, whereas Pigeon's generated wrapError puts
                        // the cause and stack trace there.
                        Throwable e = result instanceof Result.Failure f ? f.exception : null;
                        reply.reply(DefaultCodecs.INSTANCE.encode(e != null
                                ? Arrays.asList(e.getClass().getSimpleName(), e.toString(), null)
                                : Arrays.asList(result == Unit.INSTANCE ? null : result)));
                    }
                };
                try {
                    SharedPreferencesPigeonOptions o = new SharedPreferencesPigeonOptions(
                            (String) ((List) a.get(a.size() - 1)).get(0));
                    Object first = a.get(0);
                    String key = first instanceof String s ? s : null;
                    Object v = a.get(1);
                    Object r = switch (name) {
                        case "clear" -> api.clear((List) first, o, k);
                        case "getAll" -> api.getAll((List) first, o, k);
                        case "getBool" -> api.getBool(key, o, k);
                        case "getDouble" -> api.getDouble(key, o, k);
                        case "getInt" -> api.getInt(key, o, k);
                        case "getKeys" -> api.getKeys((List) first, o, k);
                        case "getPlatformEncodedStringList" -> api.getPlatformEncodedStringList(key, o, k);
                        case "getString" -> api.getString(key, o, k);
                        case "getStringList" -> api.getStringList(key, o, k);
                        case "setBool" -> api.setBool(key, (Boolean) v, o, k);
                        case "setDeprecatedStringList" -> api.setDeprecatedStringList(key, (List) v, o, k);
                        case "setDouble" -> api.setDouble(key, (Double) v, o, k);
                        case "setEncodedStringList" -> api.setEncodedStringList(key, (String) v, o, k);
                        case "setInt" -> api.setInt(key, ((Number) v).longValue(), o, k);
                        default -> api.setString(key, (String) v, o, k);
                    };
                    if (r != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        k.resumeWith(r);
                    }
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions become error replies here; Pigeon's handler catches
                    // any Throwable.
                    k.resumeWith(ResultKt.createFailure(e));
                }
            });
        }
    }
}
