// Stand-in for kotlin's Function3 (invoke named f).
package b4;

public interface q_2 {
    Object f(Object p1, Object p2, Object p3);
}
