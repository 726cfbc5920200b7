// Stand-in for media3's listener that hands the platform's loudness updates to the owner's listener.
package loudness;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;
import shared.preferences.bridge.PluginHandler;

public class LoudnessUpdateForwarder implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    private final PluginHandler owner;

    public LoudnessUpdateForwarder(PluginHandler owner) {
        this.owner = owner;
    }

    @Override
    public Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle parameters) {
        return ((DefaultLoudnessListener) owner.second).onLoudnessParameterUpdate(parameters);
    }
}
