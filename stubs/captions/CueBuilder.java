// Stand-in for media3's TtmlNode: a TTML node (tag, or text when tag is null) with its times (us),
// region ("" inherits), image id, style id and children.
package captions;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Pair;
import cues.CueBuilderOut;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Children are a fixed array here; media3's TtmlNode adds them one at a time through addChild and
 * may hold none.
 */
public class CueBuilder {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final String tag;
    public final String text;
    public final long start;
    public final long end;
    public final String regionId;
    public final String imageId;
    public final String style;
    public final CueBuilder[] children;
    private final HashMap<Object, Integer> starts = new HashMap<>();
    private final HashMap<Object, Integer> ends = new HashMap<>();

    public CueBuilder(String tag, String text, long start, long end, String regionId, String imageId, String style,
            CueBuilder... children) {
        this.tag = tag;
        this.text = text;
        this.start = start;
        this.end = end;
        this.regionId = regionId;
        this.imageId = imageId;
        this.style = style;
        this.children = children;
    }

    private boolean isActive(long timeUs) {
        return (start == TIME_UNSET || start <= timeUs) && (end == TIME_UNSET || timeUs < end);
    }

    private String region(String inherited) {
        return "".equals(regionId) ? inherited : regionId;
    }

    /** getEventTimes: the times of p nodes, their descendants and image divs. */
    public void collectTimes(TreeSet out, boolean descendsPNode) {
        boolean pNode = "p".equals(tag);
        if (descendsPNode || pNode || ("div".equals(tag) && imageId != null)) {
            if (start != TIME_UNSET) {
                out.add(start);
            }
            if (end != TIME_UNSET) {
                out.add(end);
            }
        }
        for (CueBuilder child : children) {
            child.collectTimes(out, descendsPNode || pNode);
        }
    }

    /** traverseForImage: adds (region, image id) of each active image div. */
    public void collectImages(long timeUs, String inheritedRegion, List out) {
        String region = region(inheritedRegion);
        if (isActive(timeUs) && "div".equals(tag) && imageId != null) {
            out.add(new Pair<>(region, imageId));
            return;
        }
        for (CueBuilder child : children) {
            child.collectImages(timeUs, region, out);
        }
    }

    /** traverseForText: appends the active text to the cue of its region, recording each node's range. */
    public void collectTexts(long timeUs, boolean descendsPNode, String inheritedRegion, Map out) {
        starts.clear();
        ends.clear();
        String region = region(inheritedRegion);
        if (text != null && descendsPNode) {
            output(region, out).append(text);
        } else if ("br".equals(tag) && descendsPNode) {
            output(region, out).append('\n');
        } else if (isActive(timeUs)) {
            for (Map.Entry<Object, CueBuilderOut> entry : ((Map<Object, CueBuilderOut>) out).entrySet()) {
                starts.put(entry.getKey(), entry.getValue().text.length());
            }
            boolean pNode = "p".equals(tag);
            for (CueBuilder child : children) {
                child.collectTexts(timeUs, descendsPNode || pNode, region, out);
            }
            if (pNode) {
                SpannableStringBuilder builder = output(region, out);
                int last = builder.length() - 1;
                while (last >= 0 && builder.charAt(last) == ' ') {
                    last--;
                }
                if (last >= 0 && builder.charAt(last) != '\n') {
                    builder.append('\n');
                }
            }
            for (Map.Entry<Object, CueBuilderOut> entry : ((Map<Object, CueBuilderOut>) out).entrySet()) {
                ends.put(entry.getKey(), entry.getValue().text.length());
            }
        }
    }

    /**
     * traverseForStyle: puts the node's style over its text. A style value "delimiter" marks the
     * text as not shown, "italic" makes it italic and any other value bold.
     */
    public void applyStyles(long timeUs, Map styles, Map regions, String inheritedRegion, Map out) {
        if (!isActive(timeUs)) {
            return;
        }
        // media3 resolves full TtmlStyle objects, with colour, size and ruby, into spans. This
        // stub reduces a style to one value, makes only a delete, italic or bold span, and never
        // reads regions.
        Object value = style == null ? null : styles.get(style);
        for (Map.Entry<Object, Integer> entry : ends.entrySet()) {
            int from = starts.getOrDefault(entry.getKey(), 0);
            if (value != null && from != entry.getValue()) {
                Object span = "delimiter".equals(value) ? new SpanMarker()
                        : new StyleSpan("italic".equals(value) ? Typeface.ITALIC : Typeface.BOLD);
                ((SpannableStringBuilder) ((CueBuilderOut) out.get(entry.getKey())).text).setSpan(span, from,
                        entry.getValue(), 33);
            }
        }
        for (CueBuilder child : children) {
            child.applyStyles(timeUs, styles, regions, region(inheritedRegion), out);
        }
    }

    private static SpannableStringBuilder output(String region, Map out) {
        CueBuilderOut cue = (CueBuilderOut) out.get(region);
        if (cue == null) {
            cue = new CueBuilderOut();
            out.put(region, cue);
        }
        return (SpannableStringBuilder) cue.text;
    }
}
