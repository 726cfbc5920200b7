// Stand-in for media3's StuckPlayerDetector: its listener on the player and its handler.
package util;

import engine.PlayerEngine;

public class SessionHandle {
    public final PostingHandler task;
    public final PlayerEngine player;
    public final ListenerKey listener = new ListenerKey();

    public SessionHandle(PlayerEngine player, PostingHandler task) {
        this.player = player;
        this.task = task;
        player.listeners.add(listener);
    }
}
