// Stand-in for an unidentified ref-counted registry.
package registry;

import java.util.HashMap;
import keys.ResourceKey;

public class ResourceRegistry {
    public final HashMap<ResourceKey, RefCountedEntry> entries = new HashMap<>();
}
