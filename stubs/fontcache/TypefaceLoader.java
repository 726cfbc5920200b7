// Stand-in for androidx.core's TypefaceCompat (IMPL: its TypefaceCompatBaseImpl).
package fontcache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import extract.BoundedCache;
import fonts.FontFamilyEntry;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import shared.preferences.bridge.FontLoadCallback;
import tasks.DeferredCall;

public class TypefaceLoader {
    public static final BoundedCache<String, Typeface> CACHE = new BoundedCache<>(16);
    public static final TypefaceLoader IMPL = new TypefaceLoader();

    public static String resourceKey(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }

    /** Loads the family's font closest to the style, caches it and reports to the callback. */
    public static Typeface createFromFamily(Context context, FontFamilyEntry entry, Resources resources, int id, String path,
            int cookie, int style, FontLoadCallback callback) {
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        int italic = (style & Typeface.ITALIC) != 0 ? 1 : 0;
        int[] best = null;
        int bestScore = Integer.MAX_VALUE;
        for (int[] font : entry.fonts) {
            int score = Math.abs(font[1] - weight) * 2 + (font[2] == italic ? 0 : 1);
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        Typeface typeface = best == null ? null : IMPL.createFromFontFile(context, resources, best[0], path, style);
        if (typeface == null) {
            callback.failAsync();
        } else {
            CACHE.put(resourceKey(resources, id, path, cookie, style), typeface);
            new Handler(Looper.getMainLooper()).post(new DeferredCall(20, callback, typeface));
        }
        return typeface;
    }

    /** Copies the font resource to a temporary file and loads it; null when that fails. */
    public Typeface createFromFontFile(Context context, Resources resources, int id, String path, int style) {
        // One fixed name per thread id, overwritten in place; androidx's temp-file helper instead
        // creates a new file under a numbered name.
        File file = new File(context.getCacheDir(), ".font" + android.os.Process.myTid());
        try (InputStream in = resources.openRawResource(id)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Typeface.createFromFile(file);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }
}
