// Stand-in for media3's WakeLockManager, WifiLockManager and AudioBecomingNoisyManager: an on/off state.
package util;

public class PlayerStateToggle {
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeld(boolean held) {
        enabled = held;
    }

    public void disable() {
        enabled = false;
    }
}
