// Stand-in for media3's TtmlRegion.
package captions;

/**
 * Fields are mutable and there is no id, unlike TtmlRegion's final fields and id.
 */
public class CueStyle {
    public float position;
    public float line;
    public int lineType;
    public int lineAnchor;
    public float width;
    public float height;
    public float textSize;
    public int textSizeType;
    public int verticalType;
}
