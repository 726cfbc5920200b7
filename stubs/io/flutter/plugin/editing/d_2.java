// Stand-in for Flutter's InputConnectionAdaptor: d is the editing state, e the field's EditorInfo.
package io.flutter.plugin.editing;

import android.text.DynamicLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import java.util.ArrayList;

public class d_2 extends BaseInputConnection {
    public final SpannableStringBuilder d = new SpannableStringBuilder();
    public final EditorInfo e;
    /** Editor actions performed, in Flutter sent to the framework over the text input channel. */
    public final ArrayList<Integer> actions = new ArrayList<>();

    public d_2(View view, EditorInfo info) {
        super(view, true);
        e = info;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    @Override
    public boolean performEditorAction(int action) {
        actions.add(action);
        return true;
    }

    /** Moves the caret a character left or right; with shift, or a selection, moves its end. */
    public boolean d(boolean left, boolean shift) {
        int start = Selection.getSelectionStart(d);
        int end = Selection.getSelectionEnd(d);
        if (start < 0 || end < 0) {
            return false;
        }
        int to = left ? Math.max(TextUtils.getOffsetBefore(d, end), 0) : Math.min(TextUtils.getOffsetAfter(d, end), d.length());
        setSelection(start == end && !shift ? to : start, to);
        return true;
    }

    /** Moves the caret a line up or down; with shift, or a selection, extends it. */
    public boolean e(boolean up, boolean shift) {
        int start = Selection.getSelectionStart(d);
        int end = Selection.getSelectionEnd(d);
        if (start < 0 || end < 0) {
            return false;
        }
        Layout layout = new DynamicLayout(d, new TextPaint(), Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        if (start == end && !shift) {
            if (up) {
                Selection.moveUp(d, layout);
            } else {
                Selection.moveDown(d, layout);
            }
        } else if (up) {
            Selection.extendUp(d, layout);
        } else {
            Selection.extendDown(d, layout);
        }
        setSelection(Selection.getSelectionStart(d), Selection.getSelectionEnd(d));
        return true;
    }
}
