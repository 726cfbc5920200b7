// Stand-in for kotlin's Function0 (invoke named get).
package functions;

public interface ValueSource {
    Object get();
}
