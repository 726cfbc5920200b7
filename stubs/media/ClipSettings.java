// Stand-in for media3's MediaItem.ClippingProperties.
package media;

public class ClipSettings {
    public ClipSettings(ClipSettingsBuilder builder) {}
}
