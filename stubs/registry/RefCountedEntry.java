// Stand-in for an entry of an unidentified ref-counted registry.
package registry;

public class RefCountedEntry {
    public int refCount;
}
