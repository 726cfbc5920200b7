// Stand-in for androidx.tracing's Trace label cut to the 127-character section limit.
package c0;

public final class i_2 {
    public static String U(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
