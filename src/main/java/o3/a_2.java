package o3;

import app.hls.StreamRecorder;

/** Kind 1: tells the RTSP reader whether the recorder was asked to stop. */
public final class a_2 implements kotlin.jvm.functions.Function0 {
    private final Object target;

    public a_2(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        return ((StreamRecorder) target).running;
    }
}
