// Stand-in for a class-initialisation leftover of androidx.core's ResourcesCompat.getFont.
package fonts;

public final class FontResources {
    public static int mode;
}
