// Stand-in for media3's LoudnessCodecController.LoudnessParameterUpdateListener.DEFAULT: keeps the parameters.
package loudness;

import android.os.Bundle;

public class DefaultLoudnessListener {
    public static final DefaultLoudnessListener INSTANCE = new DefaultLoudnessListener();

    public Bundle onLoudnessParameterUpdate(Bundle parameters) {
        return parameters;
    }
}
