package prefs;

import android.util.Base64;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import mapping.MappingKey;

/**
 * The map step of the preferences value stream: takes the key's value out of each preferences
 * snapshot and decodes it as the stored forms below require.
 */
public final class ValueTransform {
    /** Marks a list stored by the platform (Java serialization in Base64). */
    static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    /** Marks a list the Dart side stored already encoded as JSON. */
    static final String JSON_LIST_PREFIX = LIST_PREFIX + "!";
    static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    public Object apply(MappingKey key, Object snapshot) {
        return decode(((Map) snapshot).get(key.name));
    }

    /** A platform list becomes a List, a double a Double; JSON lists and all else stay as stored. */
    static Object decode(Object value) {
        if (value instanceof String s) {
            if (s.startsWith(LIST_PREFIX) && !s.startsWith(JSON_LIST_PREFIX)) {
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                        Base64.decode(s.substring(LIST_PREFIX.length()), 0)))) {
                    return in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (s.startsWith(DOUBLE_PREFIX)) {
                return Double.valueOf(s.substring(DOUBLE_PREFIX.length()));
            }
        }
        return value;
    }

    static String encode(List list) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(list));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return LIST_PREFIX + Base64.encodeToString(bytes.toByteArray(), 0);
    }
}
