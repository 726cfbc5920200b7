/*
 * Drives the shared_preferences Pigeon channels end to end through the engine of a MainActivity
 * set up under Robolectric. The send helper encodes the arguments as one list with DefaultCodecs
 * and posts them, as if from Dart, on the channel named after the method. It then blocks up to
 * five seconds for the reply and decodes it.
 */
package shared.preferences.bridge;

import static org.junit.Assert.assertEquals;

import com.bilardosalonu.skorboard.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import messaging.DefaultCodecs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PigeonChannelTest {
    @Test
    public void dartSideReachesThePreferencesBackendThroughMainActivity() throws Exception {
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        List options = Arrays.asList("f", false);
        // A void call that succeeds replies with a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), send(dart, "setString", "k", "v", options));
        assertEquals(List.of("v"), send(dart, "getString", "k", options));
        // Reading the string as an int fails, and the first element of the error reply names the
        // exception class.
        assertEquals("ClassCastException", ((List) send(dart, "getInt", "k", options)).get(0));
    }

    private static Object send(DartExecutor dart, String method, Object... args) throws Exception {
        CompletableFuture<ByteBuffer> reply = new CompletableFuture<>();
        dart.sendFromDart("dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi." + method,
                DefaultCodecs.INSTANCE.encode(new ArrayList<>(Arrays.asList(args))), reply::complete);
        return DefaultCodecs.INSTANCE.decode(reply.get(5, TimeUnit.SECONDS));
    }
}
