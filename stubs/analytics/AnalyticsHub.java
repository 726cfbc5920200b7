// Stand-in for media3's DefaultAnalyticsCollector: released on its own handler.
package analytics;

import util.PostingHandler;

public class AnalyticsHub {
    public final PostingHandler handler;
    public boolean released;

    public AnalyticsHub(PostingHandler handler) {
        this.handler = handler;
    }

    public void releaseInternal() {
        released = true;
    }
}
