// Stand-in for a class-initialisation leftover of appcompat's AppCompatResources.getDrawable.
package drawables;

public final class DrawableResources {
    public static int mode;
}
