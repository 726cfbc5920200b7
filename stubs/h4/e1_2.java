// Stand-in for kotlinx's Waiter (a = invokeOnCancellation).
package h4;

public interface e1_2 {
    void a(m4.r_2 segment, int index);
}
