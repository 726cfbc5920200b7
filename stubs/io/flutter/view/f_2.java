// Stand-in for Flutter's AccessibilityBridge.Action (the actions used here).
package io.flutter.view;

public enum f_2 {
    TAP(1),
    SET_TEXT(1 << 21);

    public final int value;

    f_2(int value) {
        this.value = value;
    }
}
