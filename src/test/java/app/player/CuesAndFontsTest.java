package app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import captions.CueBuilder;
import captions.CueStyle;
import cues.CueInfo;
import fontprovider.FontProviderStandIn;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CuesAndFontsTest {
    private static final long U = CueBuilder.TIME_UNSET;

    /**
     * Builds an element node with a tag, start and end times, and an optional style id.
     */
    private static CueBuilder node(String tag, long start, long end, String style, CueBuilder... children) {
        return new CueBuilder(tag, null, start, end, "", null, style, children);
    }

    private static CueBuilder text(String text) {
        return new CueBuilder(null, text, U, U, "", null, null);
    }

    /**
     * Wraps the given nodes in a body element. The style and image maps are copied into mutable
     * HashMaps.
     */
    private static VideoPlayerBridge subtitle(Map<String, String> styles, Map<String, String> images, CueBuilder... body) {
        CueStyle region = new CueStyle();
        region.position = 0.5F;
        region.line = 0.9F;
        HashMap<String, CueStyle> regions = new HashMap<>(Map.of("", region));
        return new VideoPlayerBridge(node("body", U, U, null, body), new HashMap<>(styles), regions, new HashMap<>(images));
    }

    private static String firstText(VideoPlayerBridge subtitle, long timeUs) {
        // Throws when no cue is active at timeUs.
        return ((CueInfo) subtitle.getCues(timeUs).get(0)).text.toString();
    }

    @Test
    public void eventTimesAreSortedAndUniqueAndNothingFollowsTheLast() {
        // Three out-of-order paragraphs give four distinct boundaries, 0, 1000, 2000 and 3000.
        // indexForTime returns the index of the first time strictly after the argument: 500 gives
        // 1, 1000 gives 2, and 3000 gives -1 because nothing follows it.
        VideoPlayerBridge subtitle = subtitle(Map.of(), Map.of(), node("p", 2000, 3000, null, text("c")),
                node("p", 0, 1000, null, text("a")), node("p", 1000, 2000, null, text("b")));
        assertEquals(4, subtitle.size());
        long[] times = {subtitle.timeAt(0), subtitle.timeAt(1), subtitle.timeAt(2), subtitle.timeAt(3)};
        assertArrayEquals(new long[] {0, 1000, 2000, 3000}, times);
        assertEquals(1, subtitle.indexForTime(500));
        assertEquals(2, subtitle.indexForTime(1000));
        assertEquals(-1, subtitle.indexForTime(3000));
        assertEquals("b", firstText(subtitle, 1500));
    }

    @Test
    public void cueTextIsCleanedAndDelimiterTextDropped() {
        // The span with style "d" is a "delimiter", so its "[x]" disappears. The surrounding
        // spaces are trimmed and collapsed, and br becomes a newline, which gives "a b\nc".
        VideoPlayerBridge subtitle = subtitle(Map.of("d", "delimiter"), Map.of(), node("p", 0, 1000, null, text("  a  "),
                node("span", U, U, "d", text("[x]")), text(" b "), node("br", U, U, null), text(" c ")));
        List cues = subtitle.getCues(0);
        assertEquals(1, cues.size());
        assertEquals("a b\nc", ((CueInfo) cues.get(0)).text.toString());
        // The line value 0.9 comes from the default region.
        assertEquals(0.9F, ((CueInfo) cues.get(0)).line, 0);
    }

    @Test
    public void imageDivGivesABitmapCueUnlessItsImageIsMissing() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Both divs count toward the size of 2, through event times 0 and 500. Only the div whose
        // image id exists produces a cue; the 4x2 PNG decodes to a bitmap 4 pixels wide.
        VideoPlayerBridge subtitle = subtitle(Map.of(), Map.of("img", Base64.encodeToString(png.toByteArray(), 0)),
                new CueBuilder("div", null, 0, 500, "", "img", null), new CueBuilder("div", null, 0, 500, "", "none", null));
        assertEquals(2, subtitle.size());
        List cues = subtitle.getCues(100);
        assertEquals(1, cues.size());
        assertEquals(4, ((CueInfo) cues.get(0)).bitmap.getWidth());
        assertEquals(0.5F, ((CueInfo) cues.get(0)).position, 0);
    }

    @Test
    public void fontRequestPrintsItsPartsAndCertificates() {
        VideoPlayerBridge request = new VideoPlayerBridge("a.fonts", "a.pkg", "Mono", List.of(List.of(new byte[] {1, 2})));
        // The certificate is printed as Base64 of the bytes {1, 2}; flag 0 adds a trailing
        // newline. "mCertificatesArray: 0" follows after the closing brace.
        assertEquals("FontRequest {mProviderAuthority: a.fonts, mProviderPackage: a.pkg, mQuery: Mono, mCertificates: [ \"AQI=\n\" ]}mCertificatesArray: 0",
                request.toString());
    }

    /**
     * A provider whose every query throws SecurityException, used to test how failures are
     * reported.
     */
    public static final class RefusingProvider extends FontProviderStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            throw new SecurityException("refused");
        }
    }

    private static CreateResult fetch(String cacheId, String authority, String query, int style, int kind) {
        // The request uses package "fonts" and no certificates. call() runs the task synchronously
        // on the test thread.
        VideoPlayerBridge request = new VideoPlayerBridge(authority, "fonts", query, List.of());
        Context context = RuntimeEnvironment.getApplication();
        return (CreateResult) new PlayerCreateTask(cacheId, context, request, style, kind).call();
    }

    @Test
    public void fontTasksLoadFromTheProviderAndOnlyKindZeroLetsFailuresThrough() {
        Robolectric.buildContentProvider(FontProviderStandIn.class).create("fonts.ok");
        Robolectric.buildContentProvider(RefusingProvider.class).create("fonts.refused");
        // The first successful fetch stores the typeface under "mono-bold". A later fetch with
        // that id returns the same instance even from the refusing provider, so the cache is
        // consulted before any provider query.
        CreateResult bold = fetch("mono-bold", "fonts.ok", "DejaVuSansMono", Typeface.BOLD, 0);
        assertEquals(0, bold.result);
        assertEquals(Typeface.BOLD, bold.typeface.getStyle());
        assertEquals(0, fetch("mono", "fonts.ok", "DejaVuSansMono", Typeface.NORMAL, 1).result);
        assertSame(bold.typeface, fetch("mono-bold", "fonts.refused", "DejaVuSansMono", 0, 0).typeface);
        // With kind 1, failures become result codes: 1 when the query matches no font, and -3 when
        // the provider refuses. With kind 0, the SecurityException propagates.
        assertEquals(1, fetch("other", "fonts.ok", "Other", 0, 1).result);
        assertEquals(-3, fetch("refused", "fonts.refused", "DejaVuSansMono", 0, 1).result);
        assertThrows(SecurityException.class, () -> fetch("refused", "fonts.refused", "DejaVuSansMono", 0, 0));
    }
}
