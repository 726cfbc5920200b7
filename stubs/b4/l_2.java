// Stand-in for kotlin's Function1 (invoke named a).
package b4;

public interface l_2 {
    Object a(Object p1);
}
