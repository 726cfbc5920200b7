/*
 * Holds the single shared NO_OWNER marker symbol.
 */
package app.semaphore;

public abstract class SemaphoreSymbols {
    public static final coroutines.Symbol noOwner = new coroutines.Symbol("NO_OWNER", 1);
}
