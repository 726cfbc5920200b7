/*
 * Exercises several PluginHandler roles on a Robolectric activity: reading drawables and fonts
 * from styled attributes, routing key events through responders to text input or the view,
 * delivering window layouts to one activity's listeners, and pruning codecs in a loudness
 * controller. Callbacks from the handlers are collected in got, and font callbacks arrive only
 * after the main looper is idled.
 */
package shared.preferences.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.bilardosalonu.skorboard.R;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;
import keyboard.HostView;
import keyboard.KeyResponder;
import layout.LayoutListenerEntry;
import layout.LayoutListenerRegistry;
import media.KeyReplyCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import support.Holder;
import window.WindowLayout;

@RunWith(RobolectricTestRunner.class)
public class AndroidPurposesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ArrayList<Object> got = new ArrayList<>();

    private PluginHandler styled(String icon, String face) {
        // Builds a TypedArray from the Styled styleable with the given icon and face values.
        return new PluginHandler(activity, activity.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.icon, icon).addAttribute(R.attr.face, face).build(), R.styleable.Styled));
    }

    @Test
    public void styledAttributesLoadDrawablesAndFonts() {
        FontLoadCallback callback = new FontLoadCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                got.add(typeface);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                got.add(reason);
            }
        };
        // Clears the typeface cache so the first loadFont reads the font resource instead of
        // finding a cached typeface.
        fontcache.TypefaceLoader.CACHE.evictAll();
        PluginHandler attrs = styled("@drawable/dot", "@font/mono");
        assertEquals(GradientDrawable.class, attrs.loadDrawable(R.styleable.Styled_icon).getClass());
        Typeface file = attrs.loadFont(R.styleable.Styled_face, Typeface.NORMAL, callback);
        // The second load returns the same Typeface instance.
        assertSame(file, attrs.loadFont(R.styleable.Styled_face, Typeface.NORMAL, callback));
        // The callbacks are posted to the main looper, so nothing has arrived before the idle
        // call.
        assertEquals(List.of(), got);
        attrs.recycleAttributes();
        // Reading from the recycled TypedArray throws.
        assertThrows(RuntimeException.class, () -> attrs.loadDrawable(R.styleable.Styled_icon));
        PluginHandler inline = styled("#ff00ff00", "@font/mono_family");
        // An inline color value produces a ColorDrawable with exactly that ARGB value.
        assertEquals(0xff00ff00, ((ColorDrawable) inline.loadDrawable(R.styleable.Styled_icon)).getColor());
        Typeface family = inline.loadFont(R.styleable.Styled_face, Typeface.BOLD, callback);
        // A string resource is not a font, so the call returns null and the callback later
        // receives reason -3.
        assertNull(styled("#f00", "@string/app_name").loadFont(R.styleable.Styled_face, 0, callback));
        shadowOf(Looper.getMainLooper()).idle();
        // Callbacks arrive in request order: the file font twice, then the family, then the
        // failure reason.
        assertEquals(List.of(file, file, family, -3), got);
    }

    @Test
    public void unhandledKeysGoToTextInputOrOnceToRootView() {
        HostView view = new HostView(activity);
        activity.setContentView(view);
        view.setFocusable(true);
        view.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        view.setOnKeyListener((v, code, event) -> got.add(code));
        ArrayList<KeyReplyCallback> replies = new ArrayList<>();
        KeyResponder responder = (event, reply) -> replies.add(reply);
        // With two responders, an event counts as unhandled only after both have replied false;
        // only then does it reach the view's key listener, and only once.
        view.keyboardManager = new PluginHandler(new KeyResponder[] {responder, responder}, new HashSet<>(), view);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        replies.get(0).onKeyEventHandled(false);
        assertEquals(List.of(), got);
        replies.get(1).onKeyEventHandled(false);
        assertEquals(List.of(KeyEvent.KEYCODE_A), got);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        // One true reply marks KEYCODE_B as handled, so it never reaches the listener.
        replies.get(2).onKeyEventHandled(true);
        replies.get(3).onKeyEventHandled(false);
        assertEquals(4, replies.size());
        // The text "ab" with the cursor at 1. With no responders, each key goes to the text input
        // connection.
        InputConnectionAdaptor input = new InputConnectionAdaptor(view, new EditorInfo());
        input.mEditorInfo.imeOptions = EditorInfo.IME_ACTION_DONE;
        input.mEditable.append("ab");
        Selection.setSelection(input.mEditable, 1);
        view.textInputPlugin.lastInputConnection = input;
        view.keyboardManager = new PluginHandler(new KeyResponder[0], new HashSet<>(), view);
        // DPAD_LEFT moves the cursor to 0, X inserts "x" to give "xab", DPAD_DOWN moves the cursor
        // to the end at 3, and ENTER performs the Done action, which is recorded as 6.
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X));
        assertEquals("xab 3 [6]", input.mEditable + " " + Selection.getSelectionStart(input.mEditable) + " " + input.actions);
        // Only one KEYCODE_X from this sequence reaches the view's listener.
        assertEquals(List.of(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_X), got);
    }

    @Test
    public void changedLayoutReachesThatActivitysListeners() {
        Activity other = Robolectric.buildActivity(Activity.class).get();
        LayoutListenerRegistry registry = new LayoutListenerRegistry();
        LayoutListenerEntry mine = new LayoutListenerEntry(activity, got::add);
        // Two listener entries, each tied to a different activity.
        registry.listeners.add(mine);
        registry.listeners.add(new LayoutListenerEntry(other, layout -> got.add("other")));
        PluginHandler callback = new PluginHandler(new Holder(registry), new ReentrantLock(), new WeakHashMap<>());
        WindowLayout fold = new WindowLayout(List.of("fold"));
        callback.updateWindowLayout(activity, fold);
        // A second layout with the same contents is not delivered again, and lastLayout keeps the
        // first instance.
        callback.updateWindowLayout(activity, new WindowLayout(List.of("fold")));
        callback.updateWindowLayout(other, fold);
        assertEquals(List.of(fold, "other"), got);
        assertSame(fold, mine.lastLayout);
    }

    private static MediaCodec codec(String mime) throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat(mime, 44100, 2);
        // Registers a codec named after the MIME type with that format, so createByCodecName can
        // find it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(mime).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        MediaCodec codec = MediaCodec.createByCodecName(mime);
        codec.configure(format, null, null, 0);
        return codec;
    }

    @Test
    public void newLoudnessControllerKeepsOnlyTheCodecsItAccepts() throws Exception {
        PluginHandler loudness = new PluginHandler(13);
        MediaCodec aac = codec("audio/mp4a-latm");
        MediaCodec opus = codec("audio/opus");
        // first holds the set of codecs the controller manages.
        HashSet<MediaCodec> codecs = (HashSet<MediaCodec>) loudness.first;
        codecs.add(aac);
        codecs.add(opus);
        // Each new target replaces third and drops every codec the new controller does not accept;
        // here only the AAC codec stays.
        loudness.setLoudnessTarget(5);
        Object old = loudness.third;
        loudness.setLoudnessTarget(6);
        assertNotSame(old, loudness.third);
        assertEquals(Set.of(aac), codecs);
        loudness.removeMediaCodec(aac);
        assertEquals(Set.of(), codecs);
    }
}
