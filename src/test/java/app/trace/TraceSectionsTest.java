/*
 * Checks that a label short enough is returned as the same instance, and that a 200-character
 * label begins its section cut to 124 characters plus "...", which is 127 in total.
 */
package app.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TraceSectionsTest {
    @Test
    public void labelsAreCutTo127() {
        String shortLabel = "a".repeat(123);
        assertSame(shortLabel, TraceSections.truncate(shortLabel));
        TraceSections.beginTrace("b".repeat(200));
        assertEquals("b".repeat(124) + "...", ShadowTrace.getCurrentSections().peekLast());
    }
}
