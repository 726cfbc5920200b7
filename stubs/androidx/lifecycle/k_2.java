// Stand-in for an R8 lambda group; kind 12 is DefaultAnalyticsCollector's releaseInternal.
package androidx.lifecycle;

import analytics.AnalyticsHub;

public final class k_2 implements Runnable {
    private final AnalyticsHub hub;

    public k_2(int kind, AnalyticsHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        hub.released = true;
    }
}
