// Stand-in for androidx.core's FontResourcesParserCompat.FontFamilyFilesResourceEntry: a family's font files.
package fonts;

import java.util.ArrayList;

public class FontFamilyEntry {
    /** One {font resource id, weight, italic (1) or not (0)} per font. */
    public final ArrayList<int[]> fonts = new ArrayList<>();
}
