// Stand-in for kotlin's Function2 (invoke named h).
package b4;

public interface p_2 {
    Object h(Object p1, Object p2);
}
