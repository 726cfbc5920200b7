/*
 * Packs three unrelated roles into one class, chosen by the constructor and recorded in kind, with
 * first, second, third, state and fourth holding different things for each. In kind 1 it answers
 * Flutter method-channel calls: it builds a player for a local HLS playlist file or an RTSP URL,
 * renders it into a new Flutter surface texture, keeps the player in the state map under that
 * texture id, and serves position, seek, pause and close calls against that map until
 * releasePlayer removes the entry and tears the player down. postEvent sends events back through
 * the main-looper Handler held in fourth. In kind 2 it is a cue timeline: the constructor flattens
 * the cue tree's event times into a sorted array for index lookups, and getCues builds image and
 * text cues for a time. In kind 0 it only describes a font request through toString.
 */
package app.player;

import analytics.AnalyticsHub;
import analytics.PlayerTag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;
import android.view.Surface;

import androidx.media3.exoplayer.hls.HlsMediaSource$Factory;
import androidx.media3.exoplayer.rtsp.RtspMediaSource$Factory;

import calls.BoundValue;
import calls.MethodCall;

import captions.CueBuilder;
import captions.CueStyle;
import captions.SpanMarker;

import channel.MethodCallHandler;

import checks.StateChecks;

import collections.FrozenArrayList;
import collections.FrozenCollection;
import collections.FrozenIterator;
import collections.FrozenList;

import com.bilardosalonu.skorboard.MainActivity;

import cues.CueBuilderOut;
import cues.CueInfo;
import cues.CueSet;

import datasource.DataSourceProvider;

import engine.DeviceIdListener;
import engine.LoadControlConfig;
import engine.PlaybackSnapshot;
import engine.PlaybackThread;
import engine.PlayerBuilder;
import engine.PlayerEngine;

import events.PostEventTask;

import io.flutter.embedding.engine.renderer.SurfaceTextureRegistryEntry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.SocketFactory;

import kotlin.collections.MapsKt;

import media.ClipSettings;
import media.ClipSettingsBuilder;
import media.LiveSettings;
import media.LiveSettingsBuilder;
import media.LocalSource;
import media.MediaDetails;
import media.MediaEntry;
import media.RegisteredModules;
import media.RequestInfo;


import parsing.ParserSource;

import app.hls.RecordingListener;
import app.hls.RenderTarget;
import app.hls.StartListener;

import playlists.PlaylistParserFactory;
import playlists.PlaylistSource;

import shared.preferences.bridge.PluginHandler;

import kotlin.jvm.internal.Ref;

import results.MethodResult;

import sources.ParserProvider;
import sources.PlaylistTracker;

import streaming.ChannelFactory;
import streaming.InterleavedChannelFactory;
import streaming.RtpChannelFactory;
import streaming.StreamSource;

import subtitle.CueTimeline;

import tasks.IndexedEvent;

import tracks.TrackChooser;
import tracks.TrackRules;
import tracks.TrackRulesBuilder;

import upstream.BandwidthTracker;
import upstream.BufferAllocator;
import upstream.ListenerEntry;

import util.ConditionGate;
import util.ListenerEvents;
import util.ListenerHolder;
import util.ListenerKey;
import util.ListenerSet;
import util.Logger;
import util.MediaUtil;
import util.PlayerStateToggle;
import util.PostingHandler;
import util.SessionHandle;

/**
 * Which methods make sense depends on kind: the CueTimeline methods expect kind 2 fields,
 * onMethodCall, releasePlayer and postEvent expect kind 1 fields, and toString formats only kind
 * 0.
 */
public final class VideoPlayerBridge implements CueTimeline, MethodCallHandler {
    // 0: font request, 1: player bridge for the method channel, 2: timed cue list
    public final int kind;
    /**
     * Kind 0: provider authority; kind 1: the MainActivity used as Context; kind 2: the root
     * CueBuilder.
     */
    public final Object first;
    /**
     * Kind 0: provider package; kind 1: the FlutterRenderer that makes textures; kind 2: the
     * sorted, distinct cue event times as long[].
     */
    public final Object second;
    /**
     * Kind 0: query string; kind 1: the PluginHandler; kind 2: an unmodifiable view of the styles
     * map.
     */
    public final Object third;
    /**
     * Kind 0: authority, package and query joined with '-'; kind 1: HashMap from texture id to
     * RenderTarget; kind 2: HashMap from region id to CueStyle.
     */
    public final Serializable state;
    /**
     * Kind 0: certificate lists; kind 1: Handler on the main looper; kind 2: HashMap from image
     * key to base64 image data.
     */
    public final Object fourth;

    /**
     * Builds a kind 2 timeline; styles is wrapped read-only while regions and images are stored as
     * passed and read later by getCues.
     */
    public VideoPlayerBridge(CueBuilder cueBuilder, HashMap styles, HashMap regions, HashMap images) {
        kind = 2;
        first = cueBuilder;
        state = regions;
        this.fourth = images;
        third = Collections.unmodifiableMap(styles);
        // A TreeSet sorts the times and drops duplicates, so times 5000, 0, 1000, 1000 become the
        // array 0, 1000, 5000, which indexForTime needs for binary search.
        TreeSet times = new TreeSet<>();
        int index = 0;
        cueBuilder.collectTimes(times, false);
        // The array is sized once from the set, so the copy loop below fills every slot exactly.
        long[] eventTimes = new long[times.size()];
        Iterator iterator = times.iterator();
        while (iterator.hasNext()) {
            eventTimes[index] = (Long) iterator.next();
            index++;
        }
        second = eventTimes;
    }

    /**
     * Posts a PostEventTask to the Handler in fourth; only the kind 1 constructor puts a Handler
     * there, so the bridge must be kind 1.
     */
    public static final void postEvent(VideoPlayerBridge bridge, long textureId, String name, String value) {
        ((Handler) bridge.fourth).post(new PostEventTask(bridge, textureId, name, value));
    }

    /**
     * Takes the player for a texture id out of the map and shuts down its locks, listeners,
     * playback thread, analytics and surfaces, then frees the Flutter texture.
     */
    public void releasePlayer(long id) {
        // Removing first means a second call with the same id, or an unknown id, finds nothing and
        // returns at once.
        RenderTarget target = (RenderTarget) ((HashMap) state).remove(Long.valueOf(id));
        if (target == null) {
            return;
        }
        PlayerEngine player = target.player;
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(player)))
                .append(" [AndroidXMedia3/1.11.1] [").append(MediaUtil.deviceInfo).append("] [");
        HashSet modules = RegisteredModules.modules;
        String modulesString;
        // The module string is read under the RegisteredModules class lock, the same monitor other
        // code can hold while updating it.
        synchronized (RegisteredModules.class) {
            modulesString = RegisteredModules.modulesString;
        }
        Logger.info("ExoPlayerImpl", builder.append(modulesString).append("]").toString());
        // Player state below is changed without locks, so verifyThread checks that the call is on
        // the player's own thread before anything is touched.
        player.verifyThread();
        player.noiseGuard.disable();
        PlayerStateToggle wakeLock = player.wakeLock;
        wakeLock.setEnabled(false);
        player.wifiLock.setHeld(false);
        PluginHandler deviceIdHelper = player.deviceIdHelper;
        // The device-id listener exists only from API 34, and the Context is held weakly, so it is
        // unregistered only when both the API level allows it and the Context is still alive.
        if (deviceIdHelper != null && Build.VERSION.SDK_INT >= 34) {
            Context context = (Context) ((WeakReference) deviceIdHelper.first).get();
            if (context != null) {
                context.unregisterDeviceIdChangeListener((DeviceIdListener) deviceIdHelper.second);
            }
        }
        SessionHandle session = player.session;
        // Cancels the session's task before removing its listener, so the task does not run
        // against a listener that is gone.
        session.task.cancel();
        PlayerEngine sessionPlayer = session.player;
        ListenerKey listenerKey = session.listener;
        sessionPlayer.verifyThread();
        ListenerSet listenerSet = sessionPlayer.listeners;
        listenerKey.getClass();
        if (listenerSet.threadChecks) {
            StateChecks.checkState(Thread.currentThread() == listenerSet.thread);
        }
        CopyOnWriteArraySet holders = listenerSet.holders;
        // Iterating a CopyOnWriteArraySet works on a snapshot, so removing matching holders inside
        // the loop does not disturb the iteration.
        for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) holders) {
            if (holder.listener.equals(listenerKey)) {
                ListenerEvents events = listenerSet.events;
                holder.released = true;
                // A holder with pending events gets them flushed once before it is marked released
                // and removed, so queued callbacks are not lost.
                if (events != null && holder.pendingFlush) {
                    holder.pendingFlush = false;
                    events.invoke(holder.listener, holder.flags.build());
                }
                holders.remove(holder);
            }
        }
        PlaybackThread playbackThread = player.internal;
        boolean releasedCleanly;
        // Release is sent to the playback thread only once and only while its looper thread lives;
        // otherwise the release counts as clean without waiting.
        if (!playbackThread.released && playbackThread.looper.getThread().isAlive()) {
            playbackThread.released = true;
            ConditionGate gate = new ConditionGate(playbackThread.clock);
            playbackThread.handler.obtainMessage(7, gate).sendToTarget();
            // blockUntil waits at most releaseTimeoutMs on the gate the playback thread signals
            // after handling message 7; false means it did not answer in time.
            releasedCleanly = gate.blockUntil(playbackThread.releaseTimeoutMs);
        } else {
            releasedCleanly = true;
        }
        // A timed-out release is reported by queueing event 10 with IndexedEvent(13) before the
        // listener set is released.
        if (!releasedCleanly) {
            player.listeners.queueEvent(10, new IndexedEvent(13));
        }
        player.listeners.release();
        player.callbackHandler.clear();
        BandwidthTracker bandwidth = player.bandwidth;
        AnalyticsHub analytics = player.analytics;
        // Detaches the analytics hub from the bandwidth dispatcher; the copy-on-write list allows
        // removal while iterating.
        CopyOnWriteArrayList entries = (CopyOnWriteArrayList) bandwidth.dispatcher.listeners;
        for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) entries) {
            if (entry.listener == analytics) {
                entry.released = true;
                entries.remove(entry);
            }
        }
        PlaybackSnapshot snapshot = player.snapshot;
        // A frozen snapshot is copied first, so the field writes below go to the player's own
        // copy.
        if (snapshot.frozen) {
            player.snapshot = snapshot.copy();
        }
        // Moves the snapshot to state 1, rebuilds it for the same period, then makes buffered
        // position equal the current position and sets total buffered to zero.
        PlaybackSnapshot idleSnapshot = PlayerEngine.withState(player.snapshot, 1);
        player.snapshot = idleSnapshot;
        PlaybackSnapshot resetSnapshot = idleSnapshot.withPeriod(idleSnapshot.periodId);
        player.snapshot = resetSnapshot;
        resetSnapshot.bufferedPosition = resetSnapshot.position;
        player.snapshot.totalBuffered = 0L;
        AnalyticsHub analyticsHub = player.analytics;
        PostingHandler handler = analyticsHub.handler;
        // releaseInternal runs later on the analytics hub's own handler thread, not inside this
        // call.
        handler.post(analyticsHub::releaseInternal);
        Surface surface = player.ownedSurface;
        // Only a Surface the player owns is released here; the texture's Surface is released at
        // the end.
        if (surface != null) {
            surface.release();
            player.ownedSurface = null;
        }
        FrozenList emptyCues = CueSet.EMPTY;
        player.released = true;
        // When the timeline has periods, the current period uid must be found in it; the check
        // message names the uid, timeline class and period count.
        if (!player.snapshot.timeline.isEmpty()) {
            PlaybackSnapshot current = player.snapshot;
            boolean periodFound = current.timeline.indexOfPeriod(current.periodId.uid) != -1;
            Locale locale = Locale.US;
            Object[] args = new Object[3];
            PlaybackSnapshot latest = player.snapshot;
            args[0] = latest.periodId.uid;
            args[1] = latest.timeline.getClass().getName();
            args[2] = player.snapshot.timeline.periodCount();
            StateChecks.checkWithMessage(String.format(locale, "periodUid %s not found in timeline %s with size %d", args),
                    periodFound);
        }
        // The texture's Surface and registry entry are released last, after the player has stopped
        // using them.
        target.surface.release();
        target.texture.release();
    }

    /**
     * Finds the first event index for timeUs by binary search over the sorted times; a result at
     * or past the array length means no such event and is returned as -1.
     */
    @Override
    public int indexForTime(long timeUs) {
        long[] times = (long[]) second;
        int index = MediaUtil.binarySearchCeil(times, timeUs, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    /**
     * Index must lie in 0 to size()-1; there is no check beyond the array's own bounds.
     */
    @Override
    public long timeAt(int index) {
        return ((long[]) second)[index];
    }

    /**
     * Builds all cues active at timeUs: image cues first, then one text cue per region, each
     * placed from its region's CueStyle.
     */
    @Override
    public List getCues(long timeUs) {
        CueBuilder cueBuilder = (CueBuilder) first;
        Map styles = (Map) third;
        HashMap regions = (HashMap) state;
        HashMap images = (HashMap) this.fourth;
        ArrayList imageRefs = new ArrayList<>();
        // Image refs come back as Pair(region id, image key), and text comes back as builders
        // keyed by region in a TreeMap, so text cues are added in region-key order.
        cueBuilder.collectImages(timeUs, cueBuilder.regionId, imageRefs);
        TreeMap texts = new TreeMap<>();
        cueBuilder.collectTexts(timeUs, false, cueBuilder.regionId, texts);
        // Styles must be applied after the texts are collected, since applyStyles works on the
        // texts map just filled.
        cueBuilder.applyStyles(timeUs, styles, regions, cueBuilder.regionId, texts);
        ArrayList cues = new ArrayList<>();
        int size = imageRefs.size();
        int imageIndex = 0;
        while (imageIndex < size) {
            Object item = imageRefs.get(imageIndex);
            imageIndex++;
            Pair pair = (Pair) item;
            String encoded = (String) images.get(pair.second);
            // An image key with no entry in images is skipped rather than producing an empty cue.
            if (encoded == null) {
                continue;
            }
            // The image data is base64 text; flag 0 is Base64.DEFAULT, and the bytes are decoded
            // straight into a Bitmap.
            byte[] bytes = Base64.decode(encoded, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The region must have a CueStyle; a missing one fails when its fields are read just
            // below.
            CueStyle cueStyle = (CueStyle) regions.get(pair.first);
            float position = cueStyle.position;
            float line = cueStyle.line;
            int lineAnchor = cueStyle.lineAnchor;
            float width = cueStyle.width;
            float height = cueStyle.height;
            int verticalType = cueStyle.verticalType;
            cues.add(new CueInfo(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE,
                    -3.4028235E38F, width, height, false, -16777216, verticalType, 0.0F, 0));
        }
        for (Map.Entry entry : (Set<Map.Entry>) texts.entrySet()) {
            CueStyle cueStyle = (CueStyle) regions.get(entry.getKey());
            // getClass is a null check: a text region without a CueStyle fails here before any
            // text is changed.
            cueStyle.getClass();
            CueBuilderOut cueBuilderOut = (CueBuilderOut) entry.getValue();
            CharSequence text = cueBuilderOut.text;
            SpannableStringBuilder builder = (SpannableStringBuilder) text;
            // Text covered by SpanMarker spans is removed before whitespace is tidied, so the
            // tidying sees only visible text.
            for (SpanMarker marker : builder.getSpans(0, builder.length(), SpanMarker.class)) {
                builder.replace(builder.getSpanStart(marker), builder.getSpanEnd(marker), "");
            }
            // collapse runs of spaces
            for (int i = 0; i < builder.length(); i++) {
                if (builder.charAt(i) == ' ') {
                    int end;
                    int start = end = i + 1;
                    for (; end < builder.length() && builder.charAt(end) == ' '; end++) {}
                    int count = end - start;
                    if (count > 0) {
                        builder.delete(i, count + i);
                    }
                }
            }
            // Whitespace cleanup runs in order: collapse space runs, drop a leading space, drop a
            // space after each newline, drop a trailing space, drop a space before each newline,
            // drop a trailing newline. Example: " a  b \n c \n" becomes " a b \n c \n", then "a b
            // \n c \n", then "a b \nc \n", then "a b\nc\n", then "a b\nc".
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // The loop stops one short of the end because it reads the character after i.
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == '\n') {
                    int next = i + 1;
                    if (builder.charAt(next) == ' ') {
                        builder.delete(next, i + 2);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == ' ') {
                    int next = i + 1;
                    if (builder.charAt(next) == '\n') {
                        builder.delete(i, next);
                    }
                }
            }
            // Only one trailing newline is removed, which is enough after the earlier steps have
            // already merged spaces.
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Position, line, size, text size and vertical type are copied from the region style
            // onto the builder before the cue is built.
            float line = cueStyle.line;
            int lineType = cueStyle.lineType;
            cueBuilderOut.line = line;
            cueBuilderOut.lineType = lineType;
            cueBuilderOut.lineAnchor = cueStyle.lineAnchor;
            cueBuilderOut.position = cueStyle.position;
            cueBuilderOut.size = cueStyle.width;
            float textSize = cueStyle.textSize;
            int textSizeType = cueStyle.textSizeType;
            cueBuilderOut.textSize = textSize;
            cueBuilderOut.textSizeType = textSizeType;
            cueBuilderOut.verticalType = cueStyle.verticalType;
            cues.add(cueBuilderOut.build());
        }
        return cues;
    }

    /**
     * Dispatches on the method name; each recognised name either answers or reports an error, and
     * anything else falls through to notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        // Used in place of a missing "id" argument, so lookups by -1 find no player and return
        // null.
        Number missingId = -1;
        String method = (String) methodCall.method;
        int hashCode = method.hashCode();
        Object renderer = second;
        Object context = first;
        Serializable players = state;
        // The switch is on String.hashCode, and every case checks equals again, so a different
        // name with the same hash breaks out to notImplemented.
        switch (hashCode) {
            case -1561148179:
                {
                    if (!method.equals("tekrarOlustur")) {
                        break;
                    }
                    // Path of the local playlist file; without it the call ends with an error and
                    // nothing is created.
                    String path = (String) methodCall.argument("yol");
                    if (path == null) {
                        methodResult.error("yol", "Kay\u0131t yok", null);
                        return;
                    }
                    Number rewindArg = (Number) methodCall.argument("geriMs");
                    // Rewind amount in milliseconds, 15000 when absent, handed to StartListener.
                    long rewindMs = (rewindArg == null ? Integer.valueOf(15000) : rewindArg).longValue();
                    // Each player gets its own Flutter surface texture; its id becomes the
                    // player's key and the value returned to the caller.
                    SurfaceTextureRegistryEntry textureEntry = ((FlutterRenderer) renderer).createSurfaceTexture();
                    long textureId = textureEntry.id;
                    SurfaceTexture texture = textureEntry.textureWrapper.surfaceTexture();
                    Surface surface = new Surface(texture);
                    Context playerContext = (Context) context;
                    PlayerBuilder playerBuilder = new PlayerBuilder(playerContext);
                    // A PlayerBuilder builds only once: built must be false and is set true before
                    // the engine is created from it.
                    StateChecks.checkState(!playerBuilder.built);
                    playerBuilder.built = true;
                    PlayerEngine player = new PlayerEngine(playerBuilder);
                    player.verifyThread();
                    player.setSurface(surface);
                    player.setSurfaceSize(-1, -1);
                    // This player is always muted; volume is fixed at 0.
                    player.setVolume(0.0F);
                    ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
                    FrozenIterator emptyIterator = FrozenCollection.EMPTY_ITERATOR;
                    FrozenArrayList emptyList = FrozenArrayList.EMPTY;
                    List noSubtitles = Collections.EMPTY_LIST;
                    RequestInfo requestInfo = RequestInfo.EMPTY;
                    // The file path becomes a file Uri and is given the HLS playlist MIME type
                    // below, so it is loaded as an HLS source.
                    Uri uri = Uri.fromFile(new File(path));
                    LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
                    liveBuilder.minSpeed = 1.0F;
                    liveBuilder.maxSpeed = 1.0F;
                    // Live playback speed is pinned to 1.0 at both ends, and these settings are
                    // copied into a fresh builder for the entry.
                    LiveSettings defaultLive = new LiveSettings(liveBuilder);
                    LiveSettingsBuilder liveCopy = new LiveSettingsBuilder(0);
                    liveCopy.targetOffset = defaultLive.targetOffset;
                    liveCopy.minOffset = defaultLive.minOffset;
                    liveCopy.maxOffset = defaultLive.maxOffset;
                    liveCopy.minSpeed = defaultLive.minSpeed;
                    liveCopy.maxSpeed = defaultLive.maxSpeed;
                    LocalSource localSource;
                    if (uri != null) {
                        localSource = new LocalSource(uri, "application/x-mpegURL", emptyList);
                    } else {
                        localSource = null;
                    }
                    ClipSettings clipSettings = new ClipSettings(clipBuilder);
                    LiveSettings liveSettings = new LiveSettings(liveCopy);
                    MediaDetails details = MediaDetails.EMPTY;
                    MediaEntry mediaEntry = new MediaEntry("", clipSettings, localSource, liveSettings, details, requestInfo);
                    Object sharedState = MethodCall.sharedState;
                    Context factoryContext = (Context) context;
                    // MethodCall with kind 3 serves as the data source factory passed to the HLS
                    // factory.
                    MethodCall dataSourceFactory = new MethodCall(factoryContext, 3);
                    HlsMediaSource$Factory factory = new HlsMediaSource$Factory(dataSourceFactory);
                    // The factory gets a default playlist parser factory only when it has none,
                    // then its subtitle and mode settings are copied onto it.
                    if (factory.b == null) {
                        PlaylistParserFactory createdParserFactory = new PlaylistParserFactory();
                        createdParserFactory.delegate = new ParserSource(23);
                        createdParserFactory.mode = 3;
                        factory.b = createdParserFactory;
                    }
                    PlaylistParserFactory parserFactory = factory.b;
                    parserFactory.parseSubtitles = factory.c;
                    parserFactory.mode = factory.d;
                    List streamKeys = localSource.streamKeys;
                    boolean empty = streamKeys.isEmpty();
                    ParserProvider baseProvider = factory.e;
                    // With stream keys present, the base parser provider is wrapped with them;
                    // with none, it is used as is.
                    ParserProvider parserProvider = !empty ? new MethodCall(baseProvider, streamKeys, 29, false) : baseProvider;
                    factory.h.getClass();
                    factory.f.getClass();
                    DataSourceProvider trackerSources = factory.a;
                    ChannelFactory trackerChannels = factory.i;
                    // The tracker and the source share the same data source provider and tracker
                    // channel factory from the HLS factory.
                    PlaylistTracker tracker = new PlaylistTracker(trackerSources, trackerChannels, parserProvider);
                    boolean chunklessPreparation = factory.j;
                    int metadataType = factory.k;
                    DataSourceProvider dataSources = factory.a;
                    ChannelFactory loadChannels = factory.g;
                    long timeoutMs = factory.l;
                    PlaylistSource playlistSource = new PlaylistSource(mediaEntry, dataSources, parserFactory, loadChannels,
                            trackerChannels, tracker, timeoutMs, chunklessPreparation, metadataType);
                    // The listener is attached before setSource and prepare so it receives the
                    // player's first state changes; it gets the flag, rewind amount and texture to
                    // work with.
                    Ref.BooleanRef startedFlag = new Ref.BooleanRef();
                    StartListener startListener = new StartListener(startedFlag, player, rewindMs, this, textureId,
                            textureEntry);
                    player.listeners.add(startListener);
                    player.setSource(playlistSource);
                    player.verifyThread();
                    // Play-when-ready is set before prepare, so playback starts as soon as the
                    // source is ready.
                    player.setPlayWhenReady(1, true);
                    player.prepare();
                    ((HashMap) players).put(textureId, new RenderTarget(player, textureEntry, surface));
                    // The player is stored under its texture id before the id is returned, so
                    // later calls with that id find it.
                    methodResult.success(textureId);
                    return;
                }
            case -1362765066:
                {
                    if (!method.equals("olustur")) {
                        break;
                    }
                    String url = (String) methodCall.argument("url");
                    if (url == null) {
                        methodResult.error("url", "Adres yok", null);
                        return;
                    }
                    // Buffer delay in milliseconds; missing, zero or negative values become 500
                    // below.
                    Integer delayArg = (Integer) methodCall.argument("gecikmeMs");
                    int delayMs;
                    if (delayArg != null) {
                        delayMs = delayArg;
                    } else {
                        delayMs = 0;
                    }
                    Boolean tcpArg = (Boolean) methodCall.argument("tcp");
                    // TCP is the default transport when "tcp" is absent; sound is off unless "ses"
                    // is true.
                    boolean forceTcp = tcpArg != null ? tcpArg.booleanValue() : true;
                    Boolean soundArg = (Boolean) methodCall.argument("ses");
                    boolean sound = soundArg != null ? soundArg.booleanValue() : false;
                    SurfaceTextureRegistryEntry textureEntry = ((FlutterRenderer) renderer).createSurfaceTexture();
                    long textureId = textureEntry.id;
                    SurfaceTexture texture = textureEntry.textureWrapper.surfaceTexture();
                    Surface surface = new Surface(texture);
                    if (delayMs <= 0) {
                        delayMs = 500;
                    }
                    HashMap targetBuffers = new HashMap<>();
                    targetBuffers.put(PlayerTag.DEFAULT.name, 144179200);
                    // The maximum buffer is 60 seconds above the delay; with no delay given, delay
                    // is 500 and the maximum is 60500.
                    int maxBufferMs = 60000 + delayMs;
                    // These checks hold the load-control ordering: playback thresholds are at
                    // least 0, the minimum buffer is at least the playback thresholds, and the
                    // maximum is at least the minimum.
                    LoadControlConfig.assertAtLeast(delayMs, 0, "bufferForPlaybackMs", "0");
                    LoadControlConfig.assertAtLeast(delayMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
                    LoadControlConfig.assertAtLeast(delayMs, delayMs, "minBufferMs", "bufferForPlaybackMs");
                    LoadControlConfig.assertAtLeast(delayMs, delayMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
                    LoadControlConfig.assertAtLeast(maxBufferMs, delayMs, "maxBufferMs", "minBufferMs");
                    BufferAllocator allocator = new BufferAllocator();
                    // The delay serves as both playback thresholds and the minimum buffer, so
                    // playback starts once about that much is buffered.
                    LoadControlConfig loadControlConfig = new LoadControlConfig(allocator, delayMs, delayMs, maxBufferMs,
                            maxBufferMs, delayMs, delayMs, delayMs, delayMs, true, targetBuffers);
                    Context playerContext = (Context) context;
                    PlayerBuilder playerBuilder = new PlayerBuilder(playerContext);
                    StateChecks.checkState(!playerBuilder.built);
                    // Supplies this load control to the builder; it is set before built is marked
                    // true, since the builder refuses changes afterwards.
                    playerBuilder.loadControlSupplier = new BoundValue(2, loadControlConfig);
                    StateChecks.checkState(!playerBuilder.built);
                    playerBuilder.built = true;
                    PlayerEngine player = new PlayerEngine(playerBuilder);
                    player.verifyThread();
                    player.setSurface(surface);
                    player.setSurfaceSize(-1, -1);
                    player.setVolume(sound ? 1.0F : 0.0F);
                    ListenerSet listenerSet = player.listeners;
                    if (!sound) {
                        // disable the audio track type when sound is off
                        player.verifyThread();
                        TrackChooser trackChooser = player.trackSelector;
                        TrackRules currentRules = trackChooser.parameters;
                        TrackRulesBuilder rulesBuilder = new TrackRulesBuilder(currentRules);
                        // Track type 1 is added to the disabled types, so the track selector drops
                        // it entirely instead of only playing it at zero volume.
                        rulesBuilder.disabledTypes.add(1);
                        TrackRules mutedRules = new TrackRules(rulesBuilder);
                        player.verifyThread();
                        player.verifyThread();
                        TrackRules previousRules = trackChooser.parameters;
                        // New rules are applied only when they differ from the current ones; the
                        // second setParameters stores the current rules merged with the new ones.
                        if (!mutedRules.equals(trackChooser.parameters)) {
                            trackChooser.setParameters(mutedRules);
                            TrackRules appliedRules = trackChooser.parameters;
                            TrackRulesBuilder mergedBuilder = new TrackRulesBuilder(appliedRules);
                            mergedBuilder.apply(mutedRules);
                            trackChooser.setParameters(new TrackRules(mergedBuilder));
                        }
                        // Listeners are told (event 19) only when the rules actually changed from
                        // what was there before.
                        if (!previousRules.equals(mutedRules)) {
                            listenerSet.queueEvent(19, new BoundValue(4, mutedRules));
                        }
                    }
                    // Only the TCP choice is taken from the call; the rest of the RTSP factory
                    // keeps its defaults.
                    RtspMediaSource$Factory factory = new RtspMediaSource$Factory();
                    factory.forceUseRtpTcp = forceTcp;
                    Uri uri = Uri.parse(url);
                    ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
                    FrozenIterator emptyIterator = FrozenCollection.EMPTY_ITERATOR;
                    FrozenArrayList emptyList = FrozenArrayList.EMPTY;
                    List noSubtitles = Collections.EMPTY_LIST;
                    LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
                    RequestInfo requestInfo = RequestInfo.EMPTY;
                    LocalSource localSource;
                    if (uri != null) {
                        localSource = new LocalSource(uri, null, emptyList);
                    } else {
                        localSource = null;
                    }
                    ClipSettings clipSettings = new ClipSettings(clipBuilder);
                    LiveSettings liveSettings = new LiveSettings(liveBuilder);
                    MediaDetails details = MediaDetails.EMPTY;
                    MediaEntry mediaEntry = new MediaEntry("", clipSettings, localSource, liveSettings, details, requestInfo);
                    localSource.getClass();
                    RtpChannelFactory channelFactory;
                    chooseChannel: {
                        // The interleaved TCP channel is used when TCP is forced or the URL scheme
                        // is "rtspt" in any case; otherwise ChannelFactory(1) is used.
                        if (!factory.forceUseRtpTcp) {
                            String scheme = localSource.uri.getScheme();
                            if (scheme == null || !StateChecks.equalsIgnoreCase("rtspt", scheme)) {
                                channelFactory = new ChannelFactory(1);
                                break chooseChannel;
                            }
                        }
                        channelFactory = new InterleavedChannelFactory();
                    }
                    SocketFactory socketFactory = factory.socketFactory;
                    StreamSource streamSource = new StreamSource(mediaEntry, channelFactory, socketFactory);
                    // RecordingListener is attached before the source is set, so it sees the
                    // player from its first event.
                    listenerSet.add(new RecordingListener(this, textureId, textureEntry));
                    player.setSource(streamSource);
                    player.verifyThread();
                    player.setPlayWhenReady(1, true);
                    player.prepare();
                    ((HashMap) players).put(textureId, new RenderTarget(player, textureEntry, surface));
                    methodResult.success(textureId);
                    return;
                }
            case -443224231:
                {
                    if (!method.equals("tekrarKonum")) {
                        break;
                    }
                    HashMap playerMap = (HashMap) players;
                    Number idArg = (Number) methodCall.argument("id");
                    // Looks up the player by "id"; an unknown or missing id answers null instead
                    // of an error.
                    RenderTarget renderTarget = (RenderTarget) playerMap.get((idArg != null ? idArg : missingId).longValue());
                    if (renderTarget == null) {
                        methodResult.success(null);
                        return;
                    }
                    PlayerEngine player = renderTarget.player;
                    Long position = player.getPosition();
                    kotlin.Pair positionEntry = new kotlin.Pair("konum", position);
                    long duration = player.getDuration();
                    // An unknown duration comes back negative and is reported as 0.
                    long safeDuration = duration < 0L ? 0L : duration;
                    kotlin.Pair[] values = new kotlin.Pair[3];
                    values[0] = positionEntry;
                    Long durationValue = safeDuration;
                    values[1] = new kotlin.Pair("uzunluk", durationValue);
                    Boolean playing = player.isPlaying();
                    values[2] = new kotlin.Pair("oynuyor", playing);
                    // Answers a map with the position, duration and playing flag under the keys
                    // "konum", "uzunluk" and "oynuyor".
                    methodResult.success(MapsKt.mapOf(values));
                    return;
                }
            case 101817229:
                {
                    if (!method.equals("kapat")) {
                        break;
                    }
                    Number idArg = (Number) methodCall.argument("id");
                    // Succeeds with null whether or not a player existed for the id, because
                    // releasePlayer ignores unknown ids.
                    releasePlayer((idArg != null ? idArg : missingId).longValue());
                    methodResult.success(null);
                    return;
                }
            case 254277575:
                {
                    if (!method.equals("tekrarAra")) {
                        break;
                    }
                    HashMap playerMap = (HashMap) players;
                    Number idArg = (Number) methodCall.argument("id");
                    RenderTarget renderTarget = (RenderTarget) playerMap.get((idArg != null ? idArg : missingId).longValue());
                    if (renderTarget == null) {
                        methodResult.success(null);
                        return;
                    }
                    PlayerEngine player = renderTarget.player;
                    Number offsetArg = (Number) methodCall.argument("farkMs");
                    // Offset in milliseconds added to the current position, negative to go back; 0
                    // when absent.
                    long offsetMs = (offsetArg == null ? Integer.valueOf(0) : offsetArg).longValue();
                    long duration = player.getDuration();
                    // Seeking is clamped to 0 at the bottom and to the duration only when the
                    // duration is positive. Example: position 10000 with offset -15000 seeks to 0;
                    // position 58000 with offset 5000 and duration 60000 seeks to 60000.
                    long seekPosition = player.getPosition() + offsetMs;
                    if (seekPosition < 0L) {
                        seekPosition = 0L;
                    }
                    player.seekTo(duration > 0L ? seekPosition <= duration ? seekPosition : duration : seekPosition);
                    methodResult.success(null);
                    return;
                }
            case 447780029:
                {
                    if (!method.equals("tekrarDuraklat")) {
                        break;
                    }
                    HashMap playerMap = (HashMap) players;
                    Number idArg = (Number) methodCall.argument("id");
                    RenderTarget renderTarget = (RenderTarget) playerMap.get((idArg != null ? idArg : missingId).longValue());
                    if (renderTarget == null) {
                        methodResult.success(null);
                        return;
                    }
                    PlayerEngine player = renderTarget.player;
                    // Toggles by reading isPlaying: a playing player gets play-when-ready false,
                    // any other gets true.
                    boolean play = !player.isPlaying();
                    player.verifyThread();
                    player.setPlayWhenReady(1, play);
                    // The answer is isPlaying read again right after the change.
                    methodResult.success(renderTarget.player.isPlaying());
                    return;
                }
            default:
                break;
        }
        // Reached by any name that is unknown or fails the equals check inside its hash case.
        methodResult.notImplemented();
    }

    /**
     * Number of distinct event times in the timeline.
     */
    @Override
    public int size() {
        return ((long[]) second).length;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                {
                    // Each certificate entry is a list of byte arrays, printed one bracketed group
                    // per list with each array as base64.
                    List certificates = (List) this.fourth;
                    StringBuilder builder = new StringBuilder();
                    builder.append("FontRequest {mProviderAuthority: " + (String) first + ", mProviderPackage: "
                            + (String) second + ", mQuery: " + (String) third + ", mCertificates:");
                    for (int i = 0; i < certificates.size(); i++) {
                        builder.append(" [");
                        List list = (List) certificates.get(i);
                        for (int j = 0; j < list.size(); j++) {
                            builder.append(" \"");
                            builder.append(Base64.encodeToString((byte[]) list.get(j), 0));
                            builder.append("\"");
                        }
                        builder.append(" ]");
                    }
                    return builder.append("}mCertificatesArray: 0").toString();
                }
            default:
                // Kinds 1 and 2 use the default Object description.
                return super.toString();
        }
    }

    /**
     * Builds a kind 1 bridge for the method channel, starting with an empty player map.
     */
    public VideoPlayerBridge(MainActivity activity, FlutterRenderer renderer, PluginHandler pluginHandler) {
        kind = 1;
        // getClass calls are null checks: a null activity or renderer fails here rather than later
        // on use.
        activity.getClass();
        renderer.getClass();
        first = activity;
        second = renderer;
        this.third = pluginHandler;
        state = new HashMap<>();
        // A Handler on the main looper, used by postEvent, so events are always posted to the main
        // thread whatever thread calls it.
        fourth = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds a kind 0 font request description; state combines authority, package and query with
     * '-' separators.
     */
    public VideoPlayerBridge(String authority, String packageName, String query, List certificates) {
        kind = 0;
        first = authority;
        second = packageName;
        this.third = query;
        // getClass rejects a null certificates list here, since toString iterates it without a
        // check.
        certificates.getClass();
        this.fourth = certificates;
        state = authority + "-" + packageName + "-" + query;
    }
}
