// Stand-in for Kotlin's Ref.BooleanRef.
package refs;

public class FlagHolder {
    public boolean g;
}
