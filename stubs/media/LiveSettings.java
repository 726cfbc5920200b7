// Stand-in for media3's MediaItem.LiveConfiguration.
package media;

/**
 * equals is not overridden, unlike media3, so instances compare by identity.
 */
public class LiveSettings {
    public final long targetOffset;
    public final long minOffset;
    public final long maxOffset;
    public final float minSpeed;
    public final float maxSpeed;

    public LiveSettings(LiveSettingsBuilder builder) {
        targetOffset = builder.targetOffset;
        minOffset = builder.minOffset;
        maxOffset = builder.maxOffset;
        minSpeed = builder.minSpeed;
        maxSpeed = builder.maxSpeed;
    }
}
