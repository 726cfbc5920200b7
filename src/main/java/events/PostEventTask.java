package events;

import app.player.VideoPlayerBridge;

import java.util.HashMap;

import shared.preferences.bridge.PluginHandler;

/** Sends a player event to the Dart side: the event name as the method, {id, deger} as the arguments. */
public final class PostEventTask implements Runnable {
    private final VideoPlayerBridge bridge;
    private final long textureId;
    private final String name;
    private final String value;

    public PostEventTask(VideoPlayerBridge bridge, long textureId, String name, String value) {
        this.bridge = bridge;
        this.textureId = textureId;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        HashMap<String, Object> event = new HashMap<>();
        event.put("id", textureId);
        event.put("deger", value);
        ((PluginHandler) bridge.third).sendMessage(name, event, null);
    }
}
