/*
 * Checks one role of PluginHandler per test, each reached through a different constructor. The
 * roles are a section reader that turns frames into timed samples, a subtitle cue index, a
 * semantics-action bridge to FlutterJNI, a line source, a provider registry and two message
 * channels. Each test wires fake collaborators that log what reaches them into a list and then
 * compares the whole list, so the order of calls is checked too.
 */
package shared.preferences.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import captions.SubtitleCue;
import clients.ClientHandle;
import extract.SampleSink;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.view.AccessibilityBridge;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import keys.ResourceKey;
import media.TrackFormat;
import messaging.DefaultCodecs;
import org.junit.Test;
import registry.RefCountedEntry;
import registry.ResourceRegistry;
import results.ResultSink;
import subtitle.TimedCue;
import transport.TrackIds;
import util.ByteReader;
import util.TimestampShifter;

public class PurposesTest {
    @Test
    public void sectionsBecomeSamplesAtTheShiftersTime() {
        ArrayList<String> out = new ArrayList<>();
        SampleSink sink = new SampleSink() {
            @Override
            public void setFormat(TrackFormat f) {
                out.add(f.containerMimeType + " " + f.sampleMimeType + " " + f.subsampleOffsetUs);
            }

            @Override
            public void writeData(ByteReader data, int length, int part) {
                byte[] bytes = new byte[length];
                data.readBytes(bytes, 0, length);
                out.add(new String(bytes));
            }

            @Override
            public void writeMetadata(long timeUs, int flags, int size, int offset, Object crypto) {
                out.add(timeUs + "/" + flags + "/" + size);
            }
        };
        // Given in mixed case; the expected formats show it lowercased.
        PluginHandler reader = new PluginHandler("Application/X-SCTE35");
        TimestampShifter shifter = new TimestampShifter(Long.MAX_VALUE);
        reader.attach(shifter, (id, type) -> {
            out.add(id + ":" + type);
            return sink;
        }, new TrackIds(7, 256));
        ByteReader dropped = new ByteReader(new byte[] {1, 2});
        // With no first sample time yet, the frame is left unread and nothing is written.
        reader.writeFrame(dropped);
        assertEquals(2, dropped.bytesLeft());
        shifter.firstSampleUs = 200;
        // A new format with offset 0 goes out, then "ab" stamped 200 with flags 1 and size 2.
        reader.writeFrame(new ByteReader("ab".getBytes()));
        shifter.lastUnadjustedUs = 1000;
        reader.writeFrame(new ByteReader("c".getBytes()));
        shifter.offsetUs = 500;
        // Offset 500 sends a new format first, and "d" is stamped 1000 + 500 = 1500.
        reader.writeFrame(new ByteReader("d".getBytes()));
        shifter.offsetUs = -9223372036854775807L;
        // This offset equals the value CueBuilder names TIME_UNSET, and nothing is written for
        // "e".
        reader.writeFrame(new ByteReader("e".getBytes()));
        String format = "video/mp2t application/x-scte35 ";
        assertEquals(List.of("7:5", format + Long.MAX_VALUE, format + 0, "ab", "200/1/2", "c", "1000/1/1", format + 500, "d",
                "1500/1/1"), out);
    }

    private static SubtitleCue cue(String text, float line) {
        return new SubtitleCue(text, null, null, null, line, 0, 0, 0.5f, 1, 0, 0, 1, 0, false, 0, 0, 0, 0);
    }

    @Test
    public void unpositionedActiveCuesGetLinesByStartTime() {
        SubtitleCue placed = cue("placed", 3);
        // The second array holds each cue's start and end in pairs; the third holds those times
        // sorted.
        PluginHandler cues = new PluginHandler(List.of(new TimedCue(placed, 0, 1000),
                new TimedCue(cue("late", -Float.MAX_VALUE), 500, 2000), new TimedCue(cue("early", -Float.MAX_VALUE), 100, 1500)),
                new long[] {0, 1000, 500, 2000, 100, 1500}, new long[] {0, 100, 500, 1000, 1500, 2000});
        // At 800 all three cues are active: the placed cue comes first, then the unplaced ones by
        // start time, given lines -1 and -2 with line type 1.
        List active = cues.getActiveCues(800);
        assertSame(placed, active.get(0));
        SubtitleCue early = (SubtitleCue) active.get(1);
        SubtitleCue late = (SubtitleCue) active.get(2);
        assertEquals("early -1.0 1 late -2.0", early.text + " " + early.line + " " + early.lineType + " " + late.text + " " + late.line);
        // Ends are exclusive, so at 1000 the placed cue is gone.
        assertEquals(2, cues.getActiveCues(1000).size());
        // The first sorted time after 500 is 1000, at index 3; no time is after 2000, which gives
        // -1.
        assertEquals(3, cues.findIndex(500));
        assertEquals(-1, cues.findIndex(2000));
        assertEquals(6, cues.size());
        assertEquals(1500, cues.getLongAt(4));
        assertThrows(IllegalArgumentException.class, () -> cues.getLongAt(6));
    }

    @Test
    public void accessibilityActionsReachFlutterJni() {
        ArrayList<String> got = new ArrayList<>();
        FlutterJNI jni = new FlutterJNI();
        // The fake logs node id, action value and decoded arguments, or null when there are none.
        jni.engine = (node, action, args) -> got.add(node + " " + action + " " + (args == null ? null : DefaultCodecs.INSTANCE.decode(args)));
        PluginHandler bridge = new PluginHandler(null, jni, null);
        bridge.dispatchSemanticsAction2(3, AccessibilityBridge.Action.TAP);
        bridge.dispatchSemanticsActionWithArgs(4, AccessibilityBridge.Action.SET_TEXT, "abc");
        assertEquals(List.of("3 1 null", "4 2097152 abc"), got);
    }

    @Test
    public void extraLinesComeFirstThenTrimmedReaderLines() throws IOException {
        // Queued lines come first, unchanged; reader lines are trimmed, and blank ones are
        // skipped.
        PluginHandler lines = new PluginHandler(new ArrayDeque<>(List.of(" x ")), new BufferedReader(new StringReader(" a \n\n \nb")));
        assertTrue(lines.hasNextLine());
        // Asking twice consumes nothing: the next line is still " x ".
        assertTrue(lines.hasNextLine());
        assertEquals(" x ", lines.nextLine());
        assertEquals("a", lines.nextLine());
        assertEquals("b", lines.nextLine());
        assertFalse(lines.hasNextLine());
        assertThrows(NoSuchElementException.class, lines::nextLine);
    }

    @Test
    public void removeProviderLowersTheCountAndRejectsUnknownClients() {
        ResourceRegistry registry = new ResourceRegistry();
        ResourceKey key = new ResourceKey();
        RefCountedEntry entry = new RefCountedEntry();
        entry.refCount = 2;
        registry.entries.put(key, entry);
        ClientHandle client = new ClientHandle();
        ClientHandle other = new ClientHandle();
        HashMap<ClientHandle, ResourceKey> clients = new HashMap<>();
        clients.put(client, key);
        clients.put(other, new ResourceKey());
        PluginHandler providers = new PluginHandler(clients, null, registry);
        // The count drops from 2 to 1; the other client's key has no entry, and its removal
        // changes nothing.
        providers.removeProvider(client);
        providers.removeProvider(other);
        assertEquals(1, entry.refCount);
        // The first removal dropped the client, so removing it again throws.
        assertThrows(NullPointerException.class, () -> providers.removeProvider(client));
    }

    @Test
    public void channelsSendThroughTheMessengerAndGetTheReply() {
        DartExecutor dart = new DartExecutor();
        ArrayList<Object> got = new ArrayList<>();
        dart.dartListener = (channel, message, reply) -> {
            got.add(channel + " " + DefaultCodecs.INSTANCE.decode(message));
            // Channel "m" gets a success envelope for a method call; other channels get the plain
            // encoded value.
            reply.reply(channel.equals("m") ? DefaultCodecs.INSTANCE.encodeSuccess("pong") : DefaultCodecs.INSTANCE.encode("ok"));
        };
        new PluginHandler(dart, "b", DefaultCodecs.INSTANCE).sendEncodedMessage("hi", got::add);
        // The method name and argument go out as one list, and the success reply reaches
        // success().
        new PluginHandler(dart, "m").sendMessage("ping", 5, new ResultSink() {
            @Override
            public void success(Object result) {
                got.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {}

            @Override
            public void notImplemented() {}
        });
        assertEquals(List.of("b hi", "ok", "m [ping, 5]", "pong"), got);
    }
}
