// Stand-in for two R8 string-concatenation outlines that landed in this class.
package androidx.datastore.preferences.protobuf;

public final class c_2 {
    public static String g(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String i(String a, String b) {
        return a + b;
    }
}
