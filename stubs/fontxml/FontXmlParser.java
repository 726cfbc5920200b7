// Stand-in for androidx.core's FontResourcesParserCompat.parse: reads a <font-family> of <font> files.
package fontxml;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import fonts.FontFamilyEntry;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontXmlParser {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** Null when the root is not a font-family. */
    public static FontFamilyEntry parse(XmlResourceParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {}
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        // Provider attributes on font-family are ignored; androidx returns a provider entry for
        // them.
        if (!parser.getName().equals("font-family")) {
            return null;
        }
        FontFamilyEntry entry = new FontFamilyEntry();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG && parser.getName().equals("font")) {
                // Reads android: attributes only, without ttcIndex or variation settings.
                entry.fonts.add(new int[] {parser.getAttributeResourceValue(ANDROID, "font", 0),
                        parser.getAttributeIntValue(ANDROID, "fontWeight", 400),
                        parser.getAttributeIntValue(ANDROID, "fontStyle", 0)});
            }
        }
        return entry;
    }
}
