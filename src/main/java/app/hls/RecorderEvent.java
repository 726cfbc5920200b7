package app.hls;

import host.Host;

/** Hands a recorder event (name, value) to the Dart side through the host's channel. */
public final class RecorderEvent implements Runnable {
    private final Host host;
    private final String name;
    private final String value;

    public RecorderEvent(Host host, String name, String value) {
        this.host = host;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        host.channel.sendMessage(name, value, null);
    }
}
