// Stand-in for androidx.window's WindowLayoutInfo: equal when the display features are equal.
package window;

import java.util.List;

public class WindowLayout {
    public final List<?> displayFeatures;

    public WindowLayout(List<?> displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WindowLayout w && displayFeatures.equals(w.displayFeatures);
    }

    @Override
    public int hashCode() {
        return displayFeatures.hashCode();
    }
}
