package g4;

import app.hls.StreamRecorder;

/** Kind 2: HlsWriter's window totals (duration ms, bytes); the bytes go to the recorder. */
public final class p_2 implements kotlin.jvm.functions.Function2 {
    private final Object target;

    public p_2(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object durationMs, Object bytes) {
        ((StreamRecorder) target).bytesWritten = ((Number) bytes).longValue();
        return kotlin.Unit.INSTANCE;
    }
}
