// Stand-in for kotlinx's internal Symbol (id 1 of an R8-merged class): an identity marker.
package f0;

public final class a_2 {
    private final String name;

    public a_2(String name, int classId) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
