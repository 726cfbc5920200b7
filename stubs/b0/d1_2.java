// Stand-in for media3's VideoSize.
package b0;

public class d1_2 {
    public final int a;
    public final int b;

    public d1_2(int width, int height) {
        a = width;
        b = height;
    }
}
