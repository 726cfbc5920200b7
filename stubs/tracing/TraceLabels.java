// Stand-in for androidx.tracing's Trace label cut to the 127-character section limit.
package tracing;

public final class TraceLabels {
    public static String truncatedTraceSectionLabel(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
