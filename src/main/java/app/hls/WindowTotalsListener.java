package app.hls;

/** Kind 2: HlsWriter's window totals (duration ms, bytes); the bytes go to the recorder. */
public final class WindowTotalsListener implements kotlin.jvm.functions.Function2 {
    private final Object target;

    public WindowTotalsListener(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object durationMs, Object bytes) {
        ((StreamRecorder) target).bytesWritten = ((Number) bytes).longValue();
        return kotlin.Unit.INSTANCE;
    }
}
