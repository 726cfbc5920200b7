/*
 * Drives the "kamera/oynatici" method channel of a real MainActivity engine. Calls are encoded as
 * Dart would encode them, and each reply envelope is decoded into a list: [value] on success and
 * [code, message, details] on error. Events sent back toward Dart are flattened into
 * "method:id:deger" strings. Replay tests play a playlist written to a temporary file, and
 * live-view tests point the player at a loopback socket or a closed port.
 */
package app.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import calls.MethodCall;
import com.bilardosalonu.skorboard.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import messaging.DefaultCodecs;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tasks.CallPayload;

@RunWith(RobolectricTestRunner.class)
public class PlayerChannelTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private DartExecutor dart;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = (DartExecutor) activity.getFlutterEngine().getDartExecutor();
        // A null "id" or "deger" appears as "null" in the event string, so the ":<id>:null"
        // pattern used in waits matches an event with an empty method name.
        dart.dartListener = (channel, message, reply) -> {
            MethodCall event = DefaultCodecs.INSTANCE.decodeCall(message);
            events.add(event.method + ":" + event.argument("id") + ":" + event.argument("deger"));
        };
    }

    private List call(String method, Object... keyValues) {
        HashMap<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        List[] answer = new List[1];
        // The reply arrives through the main looper, so the looper is idled before answer[0] is
        // read; it stays null if no reply was posted.
        dart.sendFromDart("kamera/oynatici", DefaultCodecs.INSTANCE.encodeCall(new CallPayload(method, args, 22, false)),
                reply -> answer[0] = DefaultCodecs.INSTANCE.decodeEnvelope(reply));
        shadowOf(getMainLooper()).idle();
        return answer[0];
    }

    /** The playback thread answers on the main looper; waits until the event came count times. */
    private void await(String event, int count) throws InterruptedException {
        // Polls up to 300 times at 10 ms each, about 3 seconds. The final assert prints every
        // event seen if the count is still wrong.
        for (int i = 0; i < 300 && Collections.frequency(events, event) < count; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(events.toString(), count, Collections.frequency(events, event));
    }

    private long replay(long rewindMs) throws Exception {
        File playlist = tmp.newFile();
        // The durations 4, 4 and 2.5 seconds give 10500 ms in total. The EXTINF values are written
        // in several numeric forms.
        Files.writeString(playlist.toPath(), "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.000,\na.ts\n"
                + "#EXTINF:4.0,\nb.ts\n#EXTINF:2.5,\nc.ts\n");
        // The reply's first element is the new player id, which is a Long.
        long id = (Long) call("tekrarOlustur", "yol", playlist.getPath(), "geriMs", rewindMs).get(0);
        await(":" + id + ":null", 1);
        return id;
    }

    private Object position(long id) {
        return ((Map) call("tekrarKonum", "id", id).get(0)).get("konum");
    }

    @Test
    public void replayRewindsOnceFromTheEndAndSeeksWithinTheDuration() throws Exception {
        long id = replay(3000);
        // A 3000 ms rewind from the 10500 ms end starts playback at 7500, already playing.
        assertEquals(Map.of("konum", 7500L, "uzunluk", 10500L, "oynuyor", true), call("tekrarKonum", "id", id).get(0));
        // One second of main-looper time moves the position to 8500.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8500L, position(id));
        // 8500 + 5000 would pass the end, so the seek clamps to 10500 and a "bitti" event is sent.
        call("tekrarAra", "id", id, "farkMs", 5000);
        assertEquals(10500L, position(id));
        assertTrue(events.contains("bitti:" + id + ":null"));
        call("tekrarAra", "id", id, "farkMs", -4000);
        assertEquals(6500L, position(id));
        // 6500 - 20000 clamps to 0.
        call("tekrarAra", "id", id, "farkMs", -20000);
        assertEquals(0L, position(id));
        // tekrarDuraklat toggles the play state and returns the new state: false means paused, so
        // the position stays at 0 through the next second.
        assertEquals(List.of(false), call("tekrarDuraklat", "id", id));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0L, position(id));
        assertEquals(List.of(true), call("tekrarDuraklat", "id", id));
    }

    @Test
    public void replayRewindStopsAtZeroAndNeedsAPath() throws Exception {
        // A rewind of 60000 ms is longer than the 10500 ms playlist, so the start clamps to 0.
        assertEquals(0L, position(replay(60000)));
        // Without "yol", the call fails with code "yol" and a message.
        assertEquals(Arrays.asList("yol", "Kay\u0131t yok", null), call("tekrarOlustur"));
    }

    @Test
    public void liveViewPlaysAReachableCameraAndReportsAnUnreachableOne() throws Exception {
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accepts one client, reads request lines up to the blank line, and answers a single
            // 200 OK.
            new Thread(() -> {
                try (Socket client = camera.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {}
                    client.getOutputStream().write("RTSP/1.0 200 OK\r\nCSeq: 1\r\n\r\n".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            String url = "rtsp://127.0.0.1:" + camera.getLocalPort() + "/cam";
            long id = (Long) call("olustur", "url", url, "gecikmeMs", 2000, "tcp", false, "ses", false).get(0);
            // The live player sends two empty-method events for this id before its position is
            // checked.
            await(":" + id + ":null", 2);
            assertEquals(Map.of("konum", 0L, "uzunluk", 0L, "oynuyor", true), call("tekrarKonum", "id", id).get(0));
        }
        int closedPort;
        // Binding and immediately closing a socket yields a port that nothing is listening on, so
        // the connection gets refused.
        try (ServerSocket gone = new ServerSocket(0)) {
            closedPort = gone.getLocalPort();
        }
        long id = (Long) call("olustur", "url", "rtsp://127.0.0.1:" + closedPort + "/cam").get(0);
        for (int i = 0; i < 300 && events.stream().noneMatch(e -> e.startsWith("hata:" + id)); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The error text joins the error code name and the cause message.
        assertTrue(events.toString(), events.contains("hata:" + id + ":ERROR_CODE_IO_NETWORK_CONNECTION_FAILED: Connection refused"));
        assertEquals(Arrays.asList("url", "Adres yok", null), call("olustur"));
    }

    @Test
    public void closeReleasesThePlayerAndAcceptsUnknownIds() throws Exception {
        long id = replay(1000);
        // kapat answers [null], and afterwards tekrarKonum for that id also answers [null].
        assertEquals(Arrays.asList((Object) null), call("kapat", "id", id));
        assertEquals(Arrays.asList((Object) null), call("tekrarKonum", "id", id));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After closing, five seconds of looper time produce no "bitti" or "hata" events.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("bitti") || e.startsWith("hata")));
        assertEquals(Arrays.asList((Object) null), call("kapat", "id", id));
        // Closing the same id again, or an id that never existed, still answers [null].
        assertEquals(Arrays.asList((Object) null), call("kapat", "id", 99));
    }
}
