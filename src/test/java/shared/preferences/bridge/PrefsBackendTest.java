/*
 * Calls the preferences backend's Kotlin suspend methods straight from Java under Robolectric.
 * Each test gets a fresh backend on the application context that runs its work on Dispatchers.IO,
 * and each call uses options naming the file "f". The call helper turns each suspend call into a
 * blocking one by supplying its own Continuation. The last test instead builds the handler's
 * mapped-stream form over a fake snapshot stream.
 */
package shared.preferences.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import coroutines.ExecutionContext;
import flows.ValueCollector;
import flows.ValueStream;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Dispatchers;
import mapping.MappingKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.ValueTransform;

@RunWith(RobolectricTestRunner.class)
public class PrefsBackendTest {
    /**
     * A list already held in encoded string form; the test expects it back unchanged, paired with
     * code 0.
     */
    private static final String JSON_LIST = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu![\"z\"]";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Dispatchers.IO threads are named DefaultDispatcher-worker-N, and call relies on that name to
     * check where a method resumed.
     */
    private final PluginHandler prefs = new PluginHandler(context, null, new ExecutionContext(Dispatchers.getIO()));
    private final SharedPreferencesPigeonOptions file = new SharedPreferencesPigeonOptions("f");

    /** A suspended call resumes on an IO worker. */
    private static Object call(Function<Continuation, Object> method) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        // The method either returns its value at once or returns COROUTINE_SUSPENDED and resumes
        // later; both paths complete done.
        Object direct = method.apply(new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                // A resumption off the dispatcher's threads is recorded as the string "main", so
                // any assertion on the value then fails.
                done.complete(Thread.currentThread().getName().startsWith("DefaultDispatcher") ? result : "main");
            }
        });
        if (direct != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            done.complete(direct);
        }
        Object result = done.get(5, TimeUnit.SECONDS);
        // A failed call arrives as a Result failure; this rethrows its exception instead of
        // returning it.
        ResultKt.throwOnFailure(result);
        return result;
    }

    @Test
    public void setThenGetEachType() throws Exception {
        call(k -> prefs.setBool("b", true, file, k));
        // 1L << 40 is 1099511627776, past the int range, so this checks that a long survives the
        // round trip.
        call(k -> prefs.setInt("i", 1L << 40, file, k));
        call(k -> prefs.setDouble("d", 2.5, file, k));
        call(k -> prefs.setString("s", "text", file, k));
        call(k -> prefs.setDeprecatedStringList("l", List.of("x", "y"), file, k));
        call(k -> prefs.setEncodedStringList("j", JSON_LIST, file, k));
        assertEquals(true, call(k -> prefs.getBool("b", file, k)));
        assertEquals(1L << 40, call(k -> prefs.getInt("i", file, k)));
        assertEquals(2.5, call(k -> prefs.getDouble("d", file, k)));
        assertEquals("text", call(k -> prefs.getString("s", file, k)));
        assertEquals(List.of("x", "y"), call(k -> prefs.getStringList("l", file, k)));
        // getPlatformEncodedStringList gives [value, code]: code 1 with no value for a list stored
        // by setDeprecatedStringList, 0 with the string for an encoded list, and 2 for a plain
        // string.
        assertEquals(Arrays.asList(null, 1), call(k -> prefs.getPlatformEncodedStringList("l", file, k)));
        assertEquals(Arrays.asList(JSON_LIST, 0), call(k -> prefs.getPlatformEncodedStringList("j", file, k)));
        assertEquals(Arrays.asList(null, 2), call(k -> prefs.getPlatformEncodedStringList("s", file, k)));
        assertEquals(null, call(k -> prefs.getString("none", file, k)));
    }

    @Test
    public void allowListLimitsGetAllGetKeysAndClear() throws Exception {
        call(k -> prefs.setString("a", "1", file, k));
        call(k -> prefs.setDouble("b", 0.5, file, k));
        call(k -> prefs.setBool("c", false, file, k));
        assertEquals(Map.of("a", "1", "b", 0.5, "c", false), call(k -> prefs.getAll(null, file, k)));
        // Allowed keys that are absent, such as "x", are simply left out.
        assertEquals(Map.of("b", 0.5), call(k -> prefs.getAll(List.of("b", "x"), file, k)));
        // getKeys gives a list, which is compared as a set because its order is not asserted.
        assertEquals(Set.of("a", "c"), new HashSet<>((List) call(k -> prefs.getKeys(List.of("a", "c"), file, k))));
        call(k -> prefs.clear(List.of("a"), file, k));
        assertEquals(Set.of("b", "c"), new HashSet<>((List) call(k -> prefs.getKeys(null, file, k))));
        call(k -> prefs.clear(null, file, k));
        assertEquals(Map.of(), call(k -> prefs.getAll(null, file, k)));
    }

    @Test
    public void noFileNameMeansTheDefaultFile() throws Exception {
        call(k -> prefs.setString("s", "v", new SharedPreferencesPigeonOptions(null), k));
        // With no file name, the value lands in the package's default preferences file,
        // <package>_preferences.
        assertEquals("v", context.getSharedPreferences(context.getPackageName() + "_preferences", 0).getString("s", null));
    }

    @Test
    public void mappedStreamEmitsEachSnapshotsDecodedValue() throws Exception {
        call(k -> prefs.setDouble("n", 1.5, file, k));
        // Taken before "n" is overwritten with a list, so this snapshot still holds the double.
        Map<String, ?> first = new HashMap<>(PluginHandler.getSharedPreferences(prefs, file).getAll());
        call(k -> prefs.setDeprecatedStringList("n", List.of("x"), file, k));
        Map<String, ?> second = PluginHandler.getSharedPreferences(prefs, file).getAll();
        ValueStream snapshots = (collector, k) -> {
            for (Map<?, ?> snapshot : List.of(first, second, Map.of())) {
                collector.emit(snapshot, k);
            }
            return Unit.INSTANCE;
        };
        ArrayList<Object> seen = new ArrayList<>();
        ValueCollector downstream = (value, k) -> {
            seen.add(value);
            return Unit.INSTANCE;
        };
        // The mapped handler decodes "n" from each snapshot and emits it downstream, with null for
        // the empty map. Nothing suspends, so collect finishes at once and returns Unit, and the
        // null Continuation passed here is enough.
        assertSame(Unit.INSTANCE, new PluginHandler(snapshots, new MappingKey("n"), new ValueTransform()).collect(downstream, null));
        assertEquals(Arrays.asList(1.5, List.of("x"), null), seen);
    }
}
