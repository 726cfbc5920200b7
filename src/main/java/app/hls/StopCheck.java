package app.hls;

/** Kind 1: tells the RTSP reader whether the recorder was asked to stop. */
public final class StopCheck implements kotlin.jvm.functions.Function0 {
    private final Object target;

    public StopCheck(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return ((StreamRecorder) target).stopRequested;
    }
}
