package app.hls;

import host.Host;

/** Kind 2: hands a recorder event (name, value) to the Dart side through the host's channel. */
public final class RecorderEvent implements Runnable {
    private final Host host;
    private final String name;
    private final String value;
    private final int kind;

    public RecorderEvent(Host host, String name, String value, int kind) {
        this.host = host;
        this.name = name;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        host.channel.sendMessage(name, value, null);
    }
}
