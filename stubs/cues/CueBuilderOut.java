// Stand-in for media3's Cue.Builder.
package cues;

import android.text.SpannableStringBuilder;

public class CueBuilderOut {
    public CharSequence text = new SpannableStringBuilder();
    public float line;
    public int lineType;
    public int lineAnchor;
    public float position;
    public float size;
    public float textSize;
    public int textSizeType;
    public int verticalType;

    /**
     * Fixes alignment, bitmap and window colour; media3's builder can set them.
     */
    public CueInfo build() {
        return new CueInfo(text, null, null, null, line, lineType, lineAnchor, position, Integer.MIN_VALUE, textSizeType,
                textSize, size, -3.4028235E38F, false, -16777216, verticalType, 0.0F, 0);
    }
}
