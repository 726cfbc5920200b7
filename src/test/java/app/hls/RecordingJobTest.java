/*
 * Tests a stream recorder started through a Host method call, using a fake RTSP camera on loopback
 * TCP. The Cam thread accepts one connection, requires Digest authentication, describes one audio
 * and one H264 track, and writes whatever interleaved RTP frames the test hands it. The test waits
 * for events sent toward Dart and for playlist and segment files written under a temp directory.
 * Each test creates its own Cam and Host, and tearDown stops every recorder registered by start
 * and closes the camera socket.
 */
package app.hls;

import static android.os.Looper.getMainLooper;
import static app.hls.DispatchFunctionTest.bytes;
import static app.hls.DispatchFunctionTest.rtp;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import calls.MethodCall;
import host.Host;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import messaging.DefaultCodecs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import results.MethodResult;
import shared.preferences.bridge.PluginHandler;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.hls") // so the recorder's clock is the one the test moves
public class RecordingJobTest {
    /**
     * Its listener is replaced in host() so that every message the plugin sends to Dart is decoded
     * and collected into events.
     */
    private final DartExecutor dart = new DartExecutor();
    /**
     * Method calls the plugin sent toward Dart, in arrival order; hasEvent searches this list.
     */
    private final List<MethodCall> events = new ArrayList<>();
    /**
     * Every recorder started by start(), kept so that tearDown can stop it even when an assertion
     * fails mid-test.
     */
    private final List<StreamRecorder> recorders = new ArrayList<>();
    private Cam cam;

    /** An RTSP camera on 127.0.0.1 that wants Digest user/secret and sends the RTP it is given. */
    static final class Cam extends Thread {
        /**
         * Port 0 picks any free port. run() accepts a single client, so one Cam serves exactly one
         * connection.
         */
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        /**
         * Each request is stored as "METHOD uri" plus the Transport header when present. A
         * copy-on-write list is used because the camera thread appends while the test thread reads
         * and compares.
         */
        final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * Set on the camera thread once a client connects and read by send() on the test thread,
         * so it is volatile; it stays null until accept returns.
         */
        volatile OutputStream out;

        /**
         * Field initializers run before this body, so the socket is already bound when the accept
         * thread starts.
         */
        Cam() throws IOException {
            start();
        }

        /**
         * Only the password "secret" can pass authorized(), which hashes the fixed string
         * "user:cam:secret".
         */
        String url(String password) {
            return "rtsp://user:" + password + "@127.0.0.1:" + server.getLocalPort() + "/cam";
        }

        /**
         * The %032x format restores the leading zeros that BigInteger drops, so the result always
         * has 32 hex digits.
         */
        static String md5(String s) throws Exception {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        }

        /**
         * Recomputes the qop=auth Digest response from the fixed user, realm and secret, the nonce
         * n1 it issued, and the nc, cnonce and uri taken from the header. A null header fails. A
         * header without a response value also fails.
         */
        boolean authorized(String method, String auth) throws Exception {
            Map<String, String> p = new HashMap<>();
            Matcher m = Pattern.compile("(\\w+)=\"?([^\",]*)").matcher(auth == null ? "" : auth);
            while (m.find()) p.put(m.group(1), m.group(2));
            String ha2 = md5(method + ":" + p.get("uri"));
            return auth != null && md5(md5("user:cam:secret") + ":n1:" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2)
                    .equals(p.get("response"));
        }

        @Override
        public void run() {
            // Handles requests one at a time until the client closes the connection. The exception
            // raised when tearDown closes the socket ends the loop silently.
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
                out = s.getOutputStream();
                for (String line; (line = in.readLine()) != null; ) {
                    String[] request = line.split(" ");
                    Map<String, String> h = new HashMap<>();
                    while (!(line = in.readLine()).isEmpty()) h.put(line.substring(0, line.indexOf(':')).toLowerCase(), line.substring(line.indexOf(':') + 2));
                    requests.add(request[0] + " " + request[1] + (h.containsKey("transport") ? " " + h.get("transport") : ""));
                    String status = "200 OK", extra = "", body = "";
                    // Every method, including OPTIONS and TEARDOWN, needs valid Digest
                    // credentials. A failure gets a 401 that offers both Basic and Digest, so a
                    // client has to choose Digest to get in.
                    if (!authorized(request[0], h.get("authorization"))) {
                        status = "401 Unauthorized";
                        extra = "WWW-Authenticate: Basic realm=\"cam\"\r\nWWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\", qop=\"auth\"\r\n";
                    } else if (request[0].equals("DESCRIBE")) {
                        // Content-Base ends in "/" so that the relative control "trackID=1"
                        // resolves to the request URI plus "/trackID=1", which is the SETUP URI
                        // the test expects.
                        extra = "Content-Base: " + request[1] + "/\r\n";
                        body = "v=0\r\nm=audio 0 RTP/AVP 0\r\na=control:audio\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                                + "a=fmtp:96 packetization-mode=1;sprop-parameter-sets=Z0IAHpWoLQSZ,aM48gA==\r\na=control:trackID=1\r\n";
                    } else if (request[0].equals("SETUP")) {
                        // The session id and timeout are returned only on SETUP.
                        extra = "Session: 77;timeout=60\r\n";
                    }
                    // The reply echoes CSeq. body.length() counts characters, which equals the
                    // byte count because the body is ASCII.
                    write(("RTSP/1.0 " + status + "\r\nCSeq: " + h.get("cseq") + "\r\n" + extra + "Content-Length: " + body.length() + "\r\n\r\n" + body).getBytes(UTF_8));
                }
            } catch (Exception ignored) {
            }
        }

        void write(byte[] data) throws IOException {
            // Replies from the camera thread and frames from send() on the test thread share the
            // stream; locking on server keeps their bytes from interleaving.
            synchronized (server) {
                out.write(data);
                out.flush();
            }
        }

        void send(byte[] rtp) throws IOException {
            // RTSP interleaved framing: a '$' marker, channel 0, then the packet length as a high
            // byte followed by a low byte.
            write(bytes('$', 0, rtp.length >> 8, rtp.length));
            write(rtp);
        }
    }

    private Host host(File directory) {
        // Every message the plugin sends on any channel is decoded as a method call and stored.
        dart.dartListener = (channel, message, reply) -> events.add(DefaultCodecs.INSTANCE.decodeCall(message));
        return new Host(directory, new PluginHandler(dart, "kamera/kayit"));
    }

    private File start(Host host, String url) {
        Object[] reply = new Object[1];
        // Starts recording with "dakika" 0. The reply is read synchronously, so success must be
        // called before onMethodCall returns; its result is the playlist path.
        host.onMethodCall(new MethodCall("kayitBaslat", Map.of("url", url, "dakika", 0)), new MethodResult() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
            }

            @Override
            public void notImplemented() {
            }
        });
        recorders.add(host.recorder);
        return new File((String) reply[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper before each check so that events posted there get delivered. It
        // gives up after 250 sleeps of 20 ms, roughly 5 seconds.
        for (int i = 0; ; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", i < 250);
            Thread.sleep(20);
        }
    }

    private boolean hasEvent(String method, Object value) {
        return events.stream().anyMatch(e -> e.method.equals(method) && e.arguments.equals(value));
    }

    /**
     * Returns "" for a missing file, so polling works both before the playlist exists and after
     * the directory is deleted.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Brute-force search that returns the first match or -1.
     */
    private static int indexOf(byte[] hay, byte[] needle) {
        for (int i = 0; i + needle.length <= hay.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(hay, i, i + needle.length), needle)) return i;
        }
        return -1;
    }

    /**
     * Finds the first video PES header whose header-data length is 5; the five PTS bytes start 9
     * bytes after its start code. It also checks that the parameter sets and the slice come after
     * the PTS.
     */
    private static long pesPts(File segment) throws IOException {
        byte[] b = Files.readAllBytes(segment.toPath());
        int i = indexOf(b, bytes(0, 0, 1, 0xE0, 0, 0, 0x80, 0x80, 5)) + 9;
        assertTrue(indexOf(b, bytes(0, 0, 0, 1, 9, 0xF0, 0, 0, 0, 1, 0x67, 0x42, 0, 0x1E)) > i);
        assertTrue(indexOf(b, bytes(0, 0, 0, 1, 0x68, 0xCE, 0x3C, 0x80, 0, 0, 0, 1, 0x65)) > i);
        // Reassembles the 33-bit PTS and skips the marker bits. For example, the bytes 0x21 0x00
        // 0x05 0xBF 0x21 give 0 + 0 + (2 << 15) + (191 << 7) + 16 = 65536 + 24448 + 16 = 90000.
        return ((b[i] >> 1) & 7L) << 30 | (b[i + 1] & 0xFF) << 22 | ((b[i + 2] & 0xFF) >> 1) << 15 | (b[i + 3] & 0xFF) << 7 | (b[i + 4] & 0xFF) >> 1;
    }

    @After
    public void tearDown() throws Exception {
        // Each recorder gets three signals: the stop flag, a closed socket to unblock a pending
        // read, and an interrupt. It is then given 3 seconds to finish.
        for (StreamRecorder r : recorders) {
            r.stopRequested = true;
            if (r.socket != null) r.socket.close();
            r.interrupt();
            r.join(3000);
        }
        if (cam != null) cam.server.close();
    }

    @Test
    public void recordsDigestStreamIntoRollingWindow() throws Exception {
        cam = new Cam();
        Host host = host(Files.createTempDirectory("kayit").toFile());
        File playlist = start(host, cam.url("secret"));
        // An empty "kayit" event is the sign that recording has begun.
        await(() -> hasEvent("kayit", ""));
        String base = "rtsp://127.0.0.1:" + cam.server.getLocalPort() + "/cam";
        // The first DESCRIBE is refused with 401, and the second carries Digest credentials. Only
        // the video track is SETUP, over TCP interleaved channels 0-1, and PLAY goes to the
        // Content-Base.
        assertEquals(List.of("DESCRIBE " + base, "DESCRIBE " + base,
                "SETUP " + base + "/trackID=1 RTP/AVP/TCP;unicast;interleaved=0-1", "PLAY " + base + "/"), cam.requests);

        // The RTP timestamps step by 270000, which is 3 seconds at the 90 kHz clock from the SDP
        // rtpmap; that matches the 3.000 EXTINF durations.
        for (int k = 0; k < 4; k++) cam.send(rtp(k, 270000L * k, true, 0x65, 0x88, k));
        // The playlist keeps two segments. 0.ts has already left the list but is still on disk,
        // and the next lines read it.
        await(() -> read(playlist).contains("SEQUENCE:1"));
        assertEquals("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:1\n"
                + "#EXTINF:3.000,\n1.ts\n#EXTINF:3.000,\n2.ts\n", read(playlist));
        File dir = playlist.getParentFile();
        // Only fixed prefixes of the first two 188-byte packets are compared, at offsets 0 and
        // 188; the whole segment is three packets long.
        byte[] first = Files.readAllBytes(new File(dir, "0.ts").toPath());
        assertArrayEquals(bytes(0x47, 0x40, 0, 0x10, 0, 0, 0xB0, 0x0D, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0, 0x2A, 0xB1, 4, 0xB2),
                Arrays.copyOf(first, 21));
        assertArrayEquals(bytes(0x47, 0x50, 0, 0x10, 0, 2, 0xB0, 0x12, 0, 1, 0xC1, 0, 0, 0xE1, 0, 0xF0, 0, 0x1B, 0xE1, 0, 0xF0, 0),
                Arrays.copyOfRange(first, 188, 210));
        assertEquals(3 * 188, first.length);
        // The first segment's PTS is 90000, and 1.ts starts 270000 later, at 360000.
        assertEquals(90000, pesPts(new File(dir, "0.ts")));
        assertEquals(90000 + 270000, pesPts(new File(dir, "1.ts")));

        // 91 s later the next segment pushes 1.ts out and deletes 0.ts, dropped over 90 s ago.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(91));
        // Sent after the simulated clock jump, so this segment closes 91 seconds after 0.ts left
        // the playlist.
        cam.send(rtp(4, 270000L * 4, true, 0x65, 0x88, 4));
        await(() -> read(playlist).contains("SEQUENCE:2\n#EXTINF:3.000,\n2.ts\n#EXTINF:3.000,\n3.ts\n"));
        assertFalse(new File(dir, "0.ts").exists());
        assertTrue(new File(dir, "1.ts").exists());
        // The recorder is expected to issue an OPTIONS request at some point after the clock jump.
        await(() -> cam.requests.contains("OPTIONS " + base));

        // Stops the recorder through its flag; the TEARDOWN request and the removed directory
        // confirm the shutdown.
        host.recorder.stopRequested = true;
        try {
            cam.send(rtp(5, 270000L * 5, true, 0x65, 0x88, 5)); // wakes the reader if it waits
        } catch (IOException alreadyStopped) {
        }
        await(() -> cam.requests.contains("TEARDOWN " + base));
        await(() -> !dir.exists());
    }

    @Test
    public void wrongPasswordAndLowStorageGiveHata() throws Exception {
        cam = new Cam();
        File root = Files.createTempDirectory("kayit").toFile();
        start(host(root), cam.url("wrong"));
        // The refused DESCRIBE and the failed Digest DESCRIBE are the only two requests; then a
        // "hata" event carries the credentials message.
        await(() -> hasEvent("hata", "Kamera kullanıcı adı / şifre hatalı"));
        assertEquals(2, cam.requests.size());

        // A regular file is given where a directory is expected, so recording fails with an empty
        // "hata" message and the camera sees no new request.
        File notADirectory = new File(root, "dosya");
        assertTrue(notADirectory.createNewFile());
        start(host(notADirectory), cam.url("secret"));
        await(() -> hasEvent("hata", ""));
        assertEquals(2, cam.requests.size());
    }
}
