package app.hls;

/** Tells the RTSP reader whether the recorder was asked to stop. */
public final class StopCheck implements kotlin.jvm.functions.Function0 {
    private final StreamRecorder recorder;

    public StopCheck(StreamRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public Object invoke() {
        return recorder.stopRequested;
    }
}
