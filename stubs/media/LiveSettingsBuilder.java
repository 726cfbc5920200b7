// Stand-in for media3's MediaItem.LiveConfiguration.Builder; the int form is the copy constructor's
// dummy-argument form, whose fields the caller fills.
package media;

public class LiveSettingsBuilder {
    public long targetOffset;
    public long minOffset;
    public long maxOffset;
    public float minSpeed;
    public float maxSpeed;

    public LiveSettingsBuilder() {
        targetOffset = minOffset = maxOffset = -9223372036854775807L;
        minSpeed = maxSpeed = -3.4028235E38F;
    }

    public LiveSettingsBuilder(int marker) {}
}
