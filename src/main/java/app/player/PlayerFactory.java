package app.player;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Fetches a font from the provider a font request (a kind 0 VideoPlayerBridge) names. The provider's
 * content://authority answers the query with a file id; that file is loaded as a Typeface in the
 * style and kept under cacheId. Failures: -1 no provider answered, 1 no such font, -3 the file did
 * not load (or the provider's result code, when positive). Exceptions from the provider go through.
 */
final class PlayerFactory {
    private static final LruCache<String, Typeface> CACHE = new LruCache<>(16);

    static CreateResult create(String cacheId, Context context, VideoPlayerBridge request, int style) {
        Typeface cached = CACHE.get(cacheId);
        if (cached != null) {
            return new CreateResult(cached);
        }
        Uri provider = new Uri.Builder().scheme("content").authority((String) request.first).build();
        ContentResolver resolver = context.getContentResolver();
        long fileId;
        int code;
        try (Cursor cursor = resolver.query(provider, new String[] {"file_id", "result_code"}, "query = ?",
                new String[] {(String) request.third}, null)) {
            if (cursor == null) {
                return new CreateResult(-1);
            }
            if (!cursor.moveToFirst()) {
                return new CreateResult(1);
            }
            fileId = cursor.getLong(cursor.getColumnIndexOrThrow("file_id"));
            code = cursor.getInt(cursor.getColumnIndexOrThrow("result_code"));
        }
        if (code != 0) {
            return new CreateResult(code < 0 ? -3 : code);
        }
        Uri file = ContentUris.withAppendedId(Uri.withAppendedPath(provider, "file"), fileId);
        File copy = null;
        try (InputStream in = resolver.openInputStream(file)) {
            copy = File.createTempFile(".font", null, context.getCacheDir());
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Typeface typeface = Typeface.create(Typeface.createFromFile(copy), style);
            CACHE.put(cacheId, typeface);
            return new CreateResult(typeface);
        } catch (IOException e) {
            return new CreateResult(-3);
        } finally {
            if (copy != null) {
                copy.delete();
            }
        }
    }
}
