// Stand-in for Flutter's KeyboardManager.ViewDelegate.
package keyboard;

public interface KeyEventTarget {}
