// Stand-in for media3's API-35 outline around LoudnessCodecController.create (updates run on the calling thread).
package audio;

import android.media.LoudnessCodecController;

public final class LoudnessControllers {
    public static LoudnessCodecController create(int audioSessionId, LoudnessCodecController.OnLoudnessCodecUpdateListener listener) {
        return LoudnessCodecController.create(audioSessionId, Runnable::run, listener);
    }
}
