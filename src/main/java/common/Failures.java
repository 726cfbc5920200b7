package common;

/** Throw helpers: invalid is require's failure, fail is error's. */
public final class Failures {
    public static void invalid(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
