// Stand-in for kotlin's Pair with open fields (g = first, h = second).
package q3;

public final class b_2 {
    public final Object g;
    public final Object h;

    public b_2(Object first, Object second) {
        g = first;
        h = second;
    }
}
