// Stand-in for media3's Assertions and Guava's Ascii.
package checks;

public class StateChecks {
    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkWithMessage(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Unlike Guava's ASCII-only comparison, String.equalsIgnoreCase also folds non-ASCII letters.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a.equalsIgnoreCase(b);
    }
}
