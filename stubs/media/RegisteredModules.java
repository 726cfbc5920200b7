// Stand-in for media3's MediaLibraryInfo: the registered modules.
package media;

import java.util.HashSet;
import java.util.List;

public class RegisteredModules {
    public static String modulesString = "media3.common, media3.exoplayer, media3.exoplayer.hls, media3.exoplayer.rtsp";
    public static final HashSet modules = new HashSet<>(List.of(modulesString.split(", ")));
}
