// Stand-in for Flutter's AccessibilityBridge: its Action enum (the actions used here).
package io.flutter.view;

public final class AccessibilityBridge {
    public enum Action {
        TAP(1),
        SET_TEXT(1 << 21);

        public final int value;

        Action(int value) {
            this.value = value;
        }
    }
}
