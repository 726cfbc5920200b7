// Stand-in for Flutter's TextInputPlugin: j is the open input connection; b stands for the
// InputMethodManager, which accepts text while a connection is open.
package io.flutter.plugin.editing;

public class l_2 {
    public d_2 j;
    public final Imm b = new Imm();

    public class Imm {
        public boolean isAcceptingText() {
            return j != null;
        }
    }
}
