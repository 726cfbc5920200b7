// Stand-in for media3's ConditionVariable.
package util;

import java.time.Clock;

public class ConditionGate {
    private final Clock clock;
    private boolean open;

    public ConditionGate(Clock clock) {
        this.clock = clock;
    }

    public synchronized void open() {
        open = true;
        notifyAll();
    }

    /** Waits until opened or timeoutMs passes; true when opened. */
    public synchronized boolean blockUntil(long timeoutMs) {
        long end = clock.millis() + timeoutMs;
        boolean interrupted = false;
        for (long now = clock.millis(); !open && now < end; now = clock.millis()) {
            try {
                wait(end - now);
            } catch (InterruptedException e) {
                // Unlike media3's block(long), which throws InterruptedException, an interrupt
                // here does not end the wait, and the flag is restored afterwards.
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return open;
    }
}
