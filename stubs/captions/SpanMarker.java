// Stand-in for media3's TTML DeleteTextSpan: marks text that is not shown.
package captions;

public final class SpanMarker {}
