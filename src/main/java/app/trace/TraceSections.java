package app.trace;

import android.os.Trace;

import tracing.TraceLabels;

public abstract class TraceSections implements AutoCloseable {

    /**
     * 124 karakter veya daha uzun etiketleri ilk 124 karaktere kısaltıp "..." ekler.
     * @param message İç dize etiketi
     */
    public static String truncate(String message) {
        // 124 characters plus "..." gives 127, the Android section-name limit. For example, a
        // 200-character label becomes 127 characters.
        if (message.length() < 124) {
            return message;
        }
         StringBuilder sb = new StringBuilder();
        return sb.append(message.substring(0, 124)).append("...").toString();
    }

    /**
     * Bir atrace bölümünü başlatır.
     * @param message Bölüm etiketi
     */
    public static void beginTrace(String message) {
        Trace.beginSection(TraceLabels.truncatedTraceSectionLabel(truncate(message)));
    }
}
