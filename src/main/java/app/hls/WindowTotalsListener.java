package app.hls;

/** HlsWriter's window totals (duration ms, bytes); the bytes go to the recorder. */
public final class WindowTotalsListener implements kotlin.jvm.functions.Function2 {
    private final StreamRecorder recorder;

    public WindowTotalsListener(StreamRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public Object invoke(Object durationMs, Object bytes) {
        recorder.bytesWritten = ((Number) bytes).longValue();
        return kotlin.Unit.INSTANCE;
    }
}
