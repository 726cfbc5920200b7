// Stand-in for the key of an unidentified ref-counted registry.
package keys;

public class ResourceKey {}
