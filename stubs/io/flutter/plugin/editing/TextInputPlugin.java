// Stand-in for Flutter's TextInputPlugin: lastInputConnection is the open input connection; mImm stands for the
// InputMethodManager, which accepts text while a connection is open.
package io.flutter.plugin.editing;

public class TextInputPlugin {
    public InputConnectionAdaptor lastInputConnection;
    public final Imm mImm = new Imm();

    public class Imm {
        public boolean isAcceptingText() {
            return lastInputConnection != null;
        }
    }
}
