// Stand-in for kotlinx's internal Symbol (id 1 of an R8-merged class): an identity marker.
package coroutines;

public final class Symbol {
    private final String name;

    public Symbol(String name, int classId) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
