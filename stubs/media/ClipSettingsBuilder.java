// Stand-in for media3's MediaItem.ClippingConfiguration.Builder.
package media;

public class ClipSettingsBuilder {}
