// Stand-in for kotlin's UNINITIALIZED_VALUE.
package q3;

public final class e_2 {
    public static final Object a = kotlin.UNINITIALIZED_VALUE.INSTANCE;
}
