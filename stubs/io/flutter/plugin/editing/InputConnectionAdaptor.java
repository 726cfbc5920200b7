// Stand-in for Flutter's InputConnectionAdaptor: mEditable is the editing state, mEditorInfo the field's EditorInfo.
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

public class InputConnectionAdaptor extends BaseInputConnection {
    public final SpannableStringBuilder mEditable = new SpannableStringBuilder();
    public final EditorInfo mEditorInfo;
    /** Editor actions performed, in Flutter sent to the framework over the text input channel. */
    public final ArrayList<Integer> actions = new ArrayList<>();

    public InputConnectionAdaptor(View view, EditorInfo info) {
        super(view, true);
        mEditorInfo = info;
    }

    @Override
    public Editable getEditable() {
        return mEditable;
    }

    @Override
    public boolean performEditorAction(int action) {
        actions.add(action);
        return true;
    }

    /** Moves the caret a character left or right; with shift, or a selection, moves its end. */
    public boolean handleHorizontalMovement(boolean left, boolean shift) {
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        if (start < 0 || end < 0) {
            return false;
        }
        int to = left ? Math.max(TextUtils.getOffsetBefore(mEditable, end), 0) : Math.min(TextUtils.getOffsetAfter(mEditable, end), mEditable.length());
        setSelection(start == end && !shift ? to : start, to);
        return true;
    }

    /** Moves the caret a line up or down; with shift, or a selection, extends it. */
    public boolean handleVerticalMovement(boolean up, boolean shift) {
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        if (start < 0 || end < 0) {
            return false;
        }
        Layout layout = new DynamicLayout(mEditable, new TextPaint(), Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        if (start == end && !shift) {
            if (up) {
                Selection.moveUp(mEditable, layout);
            } else {
                Selection.moveDown(mEditable, layout);
            }
        } else if (up) {
            Selection.extendUp(mEditable, layout);
        } else {
            Selection.extendDown(mEditable, layout);
        }
        setSelection(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        return true;
    }
}
