/*
 * Keeps three untyped slots, first, second and third, whose meaning depends on the constructor
 * used. Each method casts the slots to the types it needs, so a method works only on an instance
 * built for its role. The roles are: an asynchronous shared-preferences API that runs each read or
 * write as a task on the execution context held in third; a timed-metadata track writer whose
 * attach must run before writeFrame; cue lookup over start/end time pairs; key event routing with
 * redispatch; a line reader that peeks one non-blank line; message-channel sending; per-activity
 * window layout fan-out; loudness codec tracking; and attribute-based drawable and font loading.
 * State carries between calls only through these slots, such as the peeked line in third or the
 * current track format in first.
 */
package shared.preferences.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import util.MediaUtils;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import prefs.KeyReadTask;
import prefs.ListTask;
import prefs.SetBoolTask;
import prefs.SetDoubleTask;
import prefs.SetLongTask;
import prefs.StringWriteTask;
import prefs.ValueTransform;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements four unrelated interfaces over the same three slots, so calling a method on an
 * instance built for another role fails with a ClassCastException or a NullPointerException.
 */
public final class PluginHandler
        implements
        SharedPreferencesAsyncApi,
        flows.ValueStream, timeline.TimedEvents, transport.SectionReader {
    /**
     * Role-dependent: a Context, a set of codecs, a queue, a TrackFormat, a reader, a message bus,
     * a cue list, a responder array, a map or a holder, depending on the constructor.
     */
    public Object first;
    /**
     * Role-dependent: for example the TypedArray of attributes, the TimestampShifter set by
     * attach, the channel name, the cue time pairs or the set of expected redispatched key events.
     */
    public Object second;
    /**
     * Role-dependent and often filled later: the coroutine execution context, the SampleSink from
     * attach, the peeked line, the reusable TypedValue, the current loudness controller or the
     * codec.
     */
    public Object third;

    /**
     * Kind 13 sets up codec tracking: an empty codec set in first, the default listener in second,
     * and third left null until setLoudnessTarget creates a controller. Any other kind puts an
     * empty concurrent queue in first and leaves the other slots null.
     */
    public PluginHandler(int kind) {
        switch (kind) {
            case 13:
                {
                    loudness.DefaultLoudnessListener listener = loudness.DefaultLoudnessListener.INSTANCE;
                    first = new HashSet<>();
                    second = listener;
                    return;
                }
            default:
                first = new ConcurrentLinkedQueue<>();
                return;
        }
    }

    /**
     * Needs a Context in first. Without an explicit file name it opens the default file named
     * after the package, so a package "a.b" gives "a.b_preferences". Both branches open the file
     * in private mode.
     */
    public static final SharedPreferences getSharedPreferences(
            PluginHandler pluginHandler,
            SharedPreferencesPigeonOptions options) {
        String fileName = options.getFileName();
        Context context = (Context) pluginHandler.first;
        if (fileName == null) {
            String packageName = context.getPackageName();
            SharedPreferences prefs = context
                    .getSharedPreferences(
                            packageName
                                    + "_preferences",
                            Context.MODE_PRIVATE);
            return prefs;
        }
        SharedPreferences prefs2 = context
                .getSharedPreferences(options.getFileName(),
                        Context.MODE_PRIVATE);
        return prefs2;
    }

    /**
     * Must run before writeFrame, and first must already hold the TrackFormat made by the mimeType
     * constructor. It keeps the shifter in second, requests a new id before reading trackId, opens
     * track type 5 on the output, keeps that sink in third and sends it the initial format.
     */
    @Override
    public void attach(util.TimestampShifter usDivisionFactor, extract.ExtractorTarget output, transport.TrackIds code) {
        second = usDivisionFactor;
        code.generateNewId();
        code.checkInitialized();
        extract.SampleSink track = output.track(code.trackId, 5);
        third = track;
        track.setFormat((media.TrackFormat) first);
    }

    /**
     * Writes every remaining byte as one sample stamped with the time derived from the shifter. If
     * either the sample time or the offset is still unset, the frame is dropped without writing
     * anything.
     */
    @Override
    public void writeFrame(util.ByteReader bytes) {
        Objects.requireNonNull((util.TimestampShifter) second);
        String name = MediaUtils.NAME;
        util.TimestampShifter shifter = (util.TimestampShifter) second;
        // -9223372036854775807L marks an unset time
        long sampleTimeUs;
        synchronized (shifter) {
            long lastUnadjustedUs = shifter.lastUnadjustedUs;
            // When an earlier timestamp has been seen, the time is that raw value plus the offset.
            // For example, a last value of 1000 and an offset of 500 give 1500. Otherwise it falls
            // back to firstSampleUs.
            if (lastUnadjustedUs != -9223372036854775807L) {
                sampleTimeUs = lastUnadjustedUs + shifter.offsetUs;
            } else {
                // The inner lock is on the same monitor already held, and Java monitors are
                // reentrant, so this cannot deadlock.
                synchronized (shifter) {
                    sampleTimeUs = shifter.firstSampleUs;
                    // Long.MAX_VALUE and the value just below it both count as having no first
                    // sample, so they are turned into the unset marker.
                    if (sampleTimeUs == Long.MAX_VALUE || sampleTimeUs == 9223372036854775806L) {
                        sampleTimeUs = -9223372036854775807L;
                    }
                }
            }
        }
        util.TimestampShifter offsetSource = (util.TimestampShifter) second;
        long offsetUs;
        // The offset is read under a separate lock acquisition, so it can change between this read
        // and the sample-time read above.
        synchronized (offsetSource) {
            offsetUs = offsetSource.offsetUs;
        }
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            media.TrackFormat format = (media.TrackFormat) first;
            // The format is rebuilt and re-sent only when the offset differs from the one
            // recorded. Storing the updated format back in first makes later frames compare
            // against it and not re-send it.
            if (offsetUs != format.subsampleOffsetUs) {
                media.TrackFormatBuilder builder = format.buildUpon();
                builder.subsampleOffsetUs = offsetUs;
                media.TrackFormat updated = new media.TrackFormat(builder);
                first = updated;
                ((extract.SampleSink) third).setFormat(updated);
            }
            // The length is captured once and passed to both the data write and the metadata call,
            // which uses flags 1, offset 0 and no crypto data.
            int size = bytes.bytesLeft();
            ((extract.SampleSink) third).writeData(bytes, size, 0);
            ((extract.SampleSink) third).writeMetadata(sampleTimeUs, 1, size, 0, null);
        }
    }

    /**
     * Runs ListTask in mode 0 on the context in third. A suspended call passes the suspension
     * marker up, and any finished result is replaced with Unit, the same pattern each setter below
     * uses.
     */
    @Override
    public Object clear(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation) {
        Object result = coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new ListTask(this, options, allowList, null, 0), continuation);
        if (result == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Forwards to the FlutterJNI kept in second, without arguments.
     */
    public void dispatchSemanticsAction2(int value, io.flutter.view.AccessibilityBridge.Action flag) {
        ((FlutterJNI) second).dispatchSemanticsAction(value, flag);
    }

    public void dispatchSemanticsActionWithArgs(int value, io.flutter.view.AccessibilityBridge.Action flag, Serializable unsupported) {
        ((FlutterJNI) second).dispatchSemanticsAction(value, flag, unsupported);
    }

    /**
     * Searches the sorted times in third. A result equal to the array length means no usable time
     * was found and becomes -1. For example, with times {0, 1000, 2000} an index of 3 is reported
     * as -1.
     */
    @Override
    public int findIndex(long us) {
        long[] times = (long[]) third;
        int index = MediaUtils.searchCeil(times, us, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    /**
     * Accepts only indices in [0, length). Anything else fails the argument checks before the
     * array is read.
     */
    @Override
    public long getLongAt(int total) {
        long[] times = (long[]) third;
        checks.Checks.checkArgument(total >= 0);
        checks.Checks.checkArgument(total < times.length);
        return times[total];
    }

    /**
     * Unlike clear and the setters, each getter returns the withContext result unchanged, whether
     * that is the suspension marker or the value read.
     */
    @Override
    public Object getAll(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new ListTask(this, options, allowList, null, 1), continuation);
    }

    /**
     * Each key read uses KeyReadTask, and the last argument chooses the kind of read: 0 here, 1
     * for double, 2 for int, 3 for the platform-encoded list, 4 for string and 5 for string list.
     */
    @Override
    public Object getBool(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new KeyReadTask(this, options, key, null, 0), continuation);
    }

    @Override
    public Object getDouble(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new KeyReadTask(this, options, key, null, 1), continuation);
    }

    @Override
    public Object getInt(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new KeyReadTask(this, options, key, null, 2), continuation);
    }

    /**
     * ListTask modes in use: 0 for clear, 1 for getAll and 2 for getKeys, each limited by the same
     * allowList argument.
     */
    @Override
    public Object getKeys(List allowList, SharedPreferencesPigeonOptions options, Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new ListTask(this, options, allowList, null, 2), continuation);
    }

    @Override
    public Object getPlatformEncodedStringList(String key, SharedPreferencesPigeonOptions options,
            Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new KeyReadTask(this, options, key, null, 3), continuation);
    }

    @Override
    public Object getString(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new KeyReadTask(this, options, key, null, 4), continuation);
    }

    @Override
    public Object getStringList(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
        return coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new KeyReadTask(this, options, key, null, 5), continuation);
    }

    /**
     * Needs the Context and TypedArray from the two-argument constructor. When the attribute names
     * a nonzero resource id, the drawable comes from DrawableLookup with the context. Otherwise it
     * falls back to the TypedArray's own getDrawable.
     */
    public Drawable loadDrawable(int id) {
        TypedArray wrapped = (TypedArray) second;
        if (wrapped.hasValue(id)) {
            int resourceId = wrapped.getResourceId(id, 0);
            if (resourceId != 0) {
                Context that = (Context) first;
                int mode = drawables.DrawableResources.mode;
                return DrawableLookup.getInstance().getDrawable(that, resourceId);
            }
        }
        return wrapped.getDrawable(id);
    }

    /**
     * Returns null when the attribute has no resource or the context is restricted. Otherwise the
     * callback always receives either a typeface posted to the main looper or a failAsync call,
     * and the method returns the typeface if it was available at once.
     */
    public Typeface loadFont(
            int id,
            int style,
            FontLoadCallback fontCallback) {
        int resourceId = ((TypedArray) second).getResourceId(id, 0);
        Typeface typeface = null;
        if (resourceId != 0) {
            // One TypedValue is created lazily and kept in third, so later calls reuse it and do
            // not allocate again.
            if (third == null) {
                third = new TypedValue();
            }
            Context that = (Context) first;
            TypedValue value = (TypedValue) third;
            int mode = fonts.FontResources.mode;
            if (!that.isRestricted()) {
                Resources resources = that.getResources();
                // Passing true resolves references, so value.string holds the final file path.
                resources.getValue(resourceId, value, true);
                CharSequence string = value.string;
                if (string == null) {
                    // A resource with no string value is not file-backed, so it cannot be a font
                    // and the lookup fails with NotFoundException.
                    throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                            + Integer.toHexString(resourceId) + ") is not a Font: " + value);
                }
                String file = string.toString();
                // Only paths inside res/ are loaded, and any other path is reported as a failure
                // with a null return.
                if (!file.startsWith("res/")) {
                    fontCallback.failAsync();
                } else {
                    int assetCookie = value.assetCookie;
                    extract.BoundedCache cache = fontcache.TypefaceLoader.CACHE;
                    // The cache key combines resources, id, path, asset cookie and style, so the
                    // same file requested with different styles is cached separately.
                    Typeface cached = (Typeface) cache.get(fontcache.TypefaceLoader.resourceKey(resources, resourceId, file, assetCookie, style));
                    if (cached != null) {
                        // Even a cache hit is delivered through a main-looper post, so the
                        // callback always runs on the main thread after this method has returned.
                        new Handler(Looper.getMainLooper()).post(new tasks.DeferredCall(20, fontCallback, cached));
                        typeface = cached;
                    } else {
                        try {
                            if (file.toLowerCase().endsWith(".xml")) {
                                fonts.FontFamilyEntry entry = fontxml.FontXmlParser.parse(resources.getXml(resourceId), resources);
                                if (entry == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                                    fontCallback.failAsync();
                                    return typeface;
                                }
                                // Font-family XML is handed off whole, and its result is returned
                                // without being stored in the cache at this level.
                                return fontcache.TypefaceLoader.createFromFamily(that, entry, resources, resourceId, file, value.assetCookie, style, fontCallback);
                            }
                            int fileAssetCookie = value.assetCookie;
                            Typeface loaded = fontcache.TypefaceLoader.IMPL.createFromFontFile(that, resources, resourceId, file, style);
                            // Only successful loads are cached, so a failed file is tried again on
                            // the next request.
                            if (loaded != null) {
                                cache.put(fontcache.TypefaceLoader.resourceKey(resources, resourceId, file, fileAssetCookie, style), loaded);
                            }
                            if (loaded != null) {
                                new Handler(Looper.getMainLooper()).post(new tasks.DeferredCall(20, fontCallback, loaded));
                            } else {
                                fontCallback.failAsync();
                            }
                            return loaded;
                        } catch (XmlPullParserException e) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(file), e);
                        } catch (IOException e) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".concat(file), e);
                        }
                        fontCallback.failAsync();
                    }
                }
                return typeface;
            }
        }
        return null;
    }

    /**
     * first holds the TimedCue list and second holds times in pairs, start at 2*i and end at
     * 2*i+1. A cue is active when start <= t < end, so with the pair {0, 1000} it is active at 999
     * and not at 1000. Cues with a set line are returned as they are.
     */
    @Override
    public List getActiveCues(long interval) {
        List outputCues = (List) first;
        ArrayList activeCues = new ArrayList<>();
        ArrayList regionOutputCues = new ArrayList<>();
        int i = 0;
        for (int index = 0; index < outputCues.size(); index++) {
            long[] cuesResolvedTime = (long[]) second;
            int timeIndex = index * 2;
            if (cuesResolvedTime[timeIndex] <= interval) {
                timeIndex++;
                if (interval < cuesResolvedTime[timeIndex]) {
                    subtitle.TimedCue cue = (subtitle.TimedCue) outputCues.get(index);
                    captions.SubtitleCue cueData = cue.cue;
                    // cues without a line position are placed one after another below
                    if (cueData.line == -3.4028235E38F) {
                        regionOutputCues.add(cue);
                    } else {
                        activeCues.add(cueData);
                    }
                }
            }
        }
        // Cues without a line are sorted by SortOrder(6). They are then rebuilt with line -1 - i
        // and line type 1, so the first gets -1, the second -2, and so on, with every other field
        // copied.
        Collections.sort(regionOutputCues, new support.SortOrder(6));
        for (; i < regionOutputCues.size(); i++) {
            captions.SubtitleCue cue = ((subtitle.TimedCue) regionOutputCues.get(i)).cue;
            captions.SubtitleCue regionOutputCue = new captions.SubtitleCue(cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap, -1 - i, 1, cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size, cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees, cue.zIndex);
            activeCues.add(regionOutputCue);
        }
        return activeCues;
    }

    /**
     * Needs the responder array in first and the expected-event set in second. An event found in
     * that set is one this object redispatched, so the mark is removed and false is returned to
     * let it pass. Other events go to each responder with a shared pending record, or are
     * redispatched at once when there are no responders.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        keyboard.KeyResponder[] responders = (keyboard.KeyResponder[]) first;
        // Removing the event also clears the mark, so a redispatched event is let through only
        // once.
        boolean remove = ((HashSet) second).remove(keyEvent);
        int j = 0;
        if (remove) {
            return false;
        }
        if (responders.length > 0) {
            keyboard.PendingKeyEvent pending = new keyboard.PendingKeyEvent(this, keyEvent);
            int length = responders.length;
            for (; j < length; j++) {
                responders[j].handleEvent(keyEvent, new media.KeyReplyCallback(pending));
            }
            return true;
        }
        redispatchKeyEvent(keyEvent);
        return true;
    }

    /**
     * third holds one peeked line. Queued extra lines are served first and as they are, without
     * trimming or a blank check. Lines from the reader are trimmed and blank ones are skipped, so
     * "  a " is returned as "a". At end of input third is left null and false is returned.
     */
    public boolean hasNextLine() throws IOException {
        ArrayDeque extraLines = (ArrayDeque) second;
        if (third == null) {
            if (!extraLines.isEmpty()) {
                String poll = (String) extraLines.poll();
                Objects.requireNonNull(poll);
                third = poll;
                return true;
            }
            // skip blank lines
            String trim;
            do {
                String line = ((BufferedReader) first).readLine();
                third = line;
                if (line == null) {
                    return false;
                }
                trim = line.trim();
                third = trim;
            } while (trim.isEmpty());
        }
        return true;
    }

    /**
     * Encodes the key and message as a call through the codec in third and sends it on the channel
     * named in second. A reply adapter is attached only when a callback is given.
     */
    public void sendMessage(String key, Object message, results.ResultSink callback) {
        ((messaging.MessageBus) first)
                .send((String) second, ((messaging.CallCodec) third).encodeCall(new tasks.CallPayload(key, message, 22, false)), callback == null ? null : new messaging.ReplyAdapter(1, this, callback));
    }

    /**
     * Clearing third after taking the line makes the next hasNextLine read a fresh one rather than
     * returning the same line again.
     */
    public String nextLine() throws IOException {
        if (!hasNextLine()) {
            throw new NoSuchElementException();
        }
        String line = (String) third;
        third = null;
        return line;
    }

    /**
     * Collects from the stream in first through a MappingCollector built from the key in second
     * and the transform in third. A suspended collection passes the marker up, and a finished one
     * returns Unit.
     */
    @Override
    public Object collect(flows.ValueCollector collector, Continuation continuation) {
        Object collect = ((flows.ValueStream) first).collect(new flows.MappingCollector(collector, (mapping.MappingKey) second, (ValueTransform) third), continuation);
        if (collect == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    @Override
    public int size() {
        return ((long[]) third).length;
    }

    /**
     * Does nothing when third has no target. It first tries to apply a key-down event directly to
     * the active input connection: arrows move or extend the selection, Enter on a single-line
     * field runs the editor action, and a printable character replaces the selection. Anything not
     * handled, including every key-up, is sent through the root view.
     */
    public void redispatchKeyEvent(KeyEvent event) {
        HashSet expectedKeyEvents = (HashSet) second;
        keyboard.KeyEventTarget target = (keyboard.KeyEventTarget) third;
        if (target != null) {
            keyboard.HostView hostView = (keyboard.HostView) target;
            io.flutter.plugin.editing.TextInputPlugin textInputPlugin = hostView.textInputPlugin;
            boolean acceptingText = textInputPlugin.mImm.isAcceptingText();
            boolean handled = false;
            if (acceptingText) {
                io.flutter.plugin.editing.InputConnectionAdaptor imm = textInputPlugin.lastInputConnection;
                if (imm != null) {
                    SpannableStringBuilder text = imm.mEditable;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            handled = imm.handleHorizontalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            handled = imm.handleHorizontalMovement(false, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            handled = imm.handleVerticalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            handled = imm.handleVerticalMovement(false, event.isShiftPressed());
                        } else {
                            EditorInfo editorInfo;
                            // enter on a single-line field runs the editor action
                            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)
                                    && ((editorInfo = imm.mEditorInfo).inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                                // Only the action bits of imeOptions are passed on, masked with
                                // IME_MASK_ACTION.
                                imm.performEditorAction(editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
                                handled = true;
                            } else {
                                int selStart = Selection.getSelectionStart(text);
                                int selEnd = Selection.getSelectionEnd(text);
                                int character = event.getUnicodeChar();
                                // A negative selection means there is none, and a Unicode value of
                                // 0 means the key has no printable character. Either case leaves
                                // the event unhandled.
                                if (selStart >= 0 && selEnd >= 0 && character != 0) {
                                    int min = Math.min(selStart, selEnd);
                                    int max = Math.max(selStart, selEnd);
                                    // The batch groups the delete, insert and caret move into one
                                    // edit. For example, a selection from 5 to 2 with 'x' deletes
                                    // [2, 5), inserts at 2 and puts the caret at 3.
                                    imm.beginBatchEdit();
                                    if (min != max) {
                                        text.delete(min, max);
                                    }
                                    // Casting to char keeps only the low 16 bits of the Unicode
                                    // value.
                                    text.insert(min, String.valueOf((char) character));
                                    int newSel = min + 1;
                                    imm.setSelection(newSel, newSel);
                                    imm.endBatchEdit();
                                    handled = true;
                                }
                            }
                        }
                    }
                }
            }
            if (!handled) {
                // The event is marked before dispatch so handleKeyEvent recognises it and returns
                // false. If the mark is still present afterwards, the event never reached
                // handleKeyEvent and a warning is logged.
                expectedKeyEvents.add(event);
                hostView.getRootView().dispatchKeyEvent(event);
                if (expectedKeyEvents.remove(event)) {
                    Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
                }
            }
        }
    }

    /**
     * Needs the holder in first, the lock in second and the layout map in third. Under the lock it
     * drops a layout equal to the last one stored for that activity and otherwise records it. The
     * map is weak-keyed, so it does not keep the activity reachable.
     */
    public void updateWindowLayout(Activity activity, window.WindowLayout newLayout) {
        WeakHashMap lastLayouts = (WeakHashMap) third;
        ReentrantLock lock = (ReentrantLock) second;
        lock.lock();
        try {
            if (newLayout.equals(lastLayouts.get(activity))) {
                return;
            }
            lastLayouts.put(activity, newLayout);
        } finally {
            lock.unlock();
        }
        // Listeners run after the lock is released. The copy-on-write list is iterated over a
        // snapshot, so listeners may register or unregister during the callbacks. Only entries
        // whose context equals the activity are updated and notified.
        for (layout.LayoutListenerEntry entry : (CopyOnWriteArrayList<layout.LayoutListenerEntry>) ((layout.LayoutListenerRegistry) ((support.Holder) first).value).listeners) {
            if (!entry.context.equals(activity)) {
                continue;
            }
            entry.lastLayout = newLayout;
            entry.consumer.accept(newLayout);
        }
    }

    /**
     * After this the TypedArray in second must not be used again by loadDrawable or loadFont.
     */
    public void recycleAttributes() {
        ((TypedArray) second).recycle();
    }

    /**
     * The setters pass the value into the task. A suspended call returns the marker, and any other
     * result is replaced with Unit.
     */
    @Override
    public Object setBool(String key, boolean value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        Object result = coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new SetBoolTask(this, options, key,
                value, null), continuation);
        if (result == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object setDeprecatedStringList(String key, List list, SharedPreferencesPigeonOptions options,
            Continuation continuation) {
        // The list version of StringWriteTask, used for the deprecated string list. The other two
        // string writes select mode 0 for the encoded list and 1 for a plain string.
        Object result = coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new StringWriteTask(this, list, options, key, null), continuation);
        if (result == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object setDouble(String key, double value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        Object result = coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new SetDoubleTask(this, options, key,
                value, null), continuation);
        if (result == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object setEncodedStringList(String key, String list, SharedPreferencesPigeonOptions options,
            Continuation continuation) {
        Object result = coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new StringWriteTask(this, options, key,
                list, null, 0), continuation);
        if (result == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object setInt(String key, long value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        Object result = coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new SetLongTask(this, options, key,
                value, null), continuation);
        if (result == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object setString(String key, String value, SharedPreferencesPigeonOptions options, Continuation continuation) {
        Object result = coroutines.ContextRunner.withContext((coroutines.ExecutionContext) third, new StringWriteTask(this, options, key,
                value, null, 1), continuation);
        if (result == intrinsics.SuspendMarkers.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Needs the client map in first and the registry in third. requireNonNull runs after the
     * removal, so an unregistered client throws a NullPointerException. The matching entry's count
     * is decremented under the entry's own monitor, and a missing entry is ignored.
     */
    public void removeProvider(clients.ClientHandle client) {
        keys.ResourceKey key = (keys.ResourceKey) ((HashMap) first).remove(client);
        Objects.requireNonNull(key);
        registry.RefCountedEntry entry = (registry.RefCountedEntry) ((registry.ResourceRegistry) third).entries.get(key);
        if (entry != null) {
            synchronized (entry) {
                entry.refCount--;
            }
        }
    }

    /**
     * The current controller is touched only when the codec was actually being tracked, and it is
     * skipped when no controller exists yet.
     */
    public void removeMediaCodec(MediaCodec codec) {
        if (((HashSet) first).remove(codec)) {
            LoudnessCodecController tmpController = (LoudnessCodecController) third;
            if (tmpController != null) {
                tmpController.removeMediaCodec(codec);
            }
        }
    }

    /**
     * Same channel send as sendMessage, but the payload is encoded directly through the
     * PayloadCodec in third rather than as a method call.
     */
    public void sendEncodedMessage(Serializable message, messaging.ReplyHandler callback) {
        ((messaging.MessageBus) first).send((String) second, ((messaging.PayloadCodec) third).encode(message), callback == null ? null : new messaging.ReplyAdapter(0, this, callback));
    }

    /**
     * Needs the codec set built by kind 13. The old controller is closed and cleared before the
     * new one is created. Every tracked codec is then offered to the new controller, so the set
     * afterwards holds only codecs it accepted.
     */
    public void setLoudnessTarget(int modeBypass) {
        LoudnessCodecController oldController = (LoudnessCodecController) third;
        if (oldController != null) {
            oldController.close();
            third = null;
        }
        LoudnessCodecController newController = audio.LoudnessControllers.create(modeBypass, new loudness.LoudnessUpdateForwarder(this));
        third = newController;
        // codecs the new controller refuses are dropped
        Iterator iterator = ((HashSet) first).iterator();
        while (iterator.hasNext()) {
            if (!newController.addMediaCodec((MediaCodec) iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Registers a handler on the channel named in second and wraps the listener together with this
     * instance.
     */
    public void setMessageListener(messaging.MessageListener listener) {
        ((messaging.MessageBus) first).setHandler((String) second, new tasks.CallPayload(23, this,
                listener));
    }

    /**
     * Uses the default codec for the two-argument channel form.
     */
    public PluginHandler(messaging.MessageBus binaryMessenger, String channelName) {
        this(binaryMessenger, channelName, messaging.DefaultCodecs.INSTANCE);
    }

    /**
     * Builds the TrackFormat that attach and writeFrame use: an MPEG transport-stream container
     * with the given sample type, both normalised.
     */
    public PluginHandler(String mimeType) {
        media.TrackFormatBuilder builder = new media.TrackFormatBuilder();
        builder.containerMimeType = media.MimeTypeUtil.normalize("video/mp2t");
        builder.sampleMimeType = media.MimeTypeUtil.normalize(mimeType);
        first = new media.TrackFormat(builder);
    }

    /**
     * Prepares the drawable and font loaders. third stays null until loadFont creates its
     * TypedValue.
     */
    public PluginHandler(Context context, TypedArray wrapped) {
        first = context;
        second = wrapped;
    }

    public PluginHandler(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Sets up the line reader. third starts null, meaning no line has been peeked yet.
     */
    public PluginHandler(ArrayDeque extraLines, BufferedReader reader) {
        second = extraLines;
        first = reader;
    }

    public PluginHandler() {}
}
