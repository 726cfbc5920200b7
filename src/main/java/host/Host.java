package host;

import android.os.Handler;
import android.os.Looper;

import app.hls.StreamRecorder;

import calls.MethodCall;

import java.io.File;

import messaging.MessageListener;

import results.MethodResult;

import shared.preferences.bridge.PluginHandler;

/**
 * The recording channel. kayitBaslat {url, dakika} starts a StreamRecorder into directory and
 * answers its playlist path; kayitDurdur stops it. The recorder's events go back to the Dart side
 * through channel, posted on handler (the main looper).
 */
public final class Host implements MessageListener {
    public final File directory;
    public final Handler handler;
    public final PluginHandler channel;
    public StreamRecorder recorder;

    public Host(File directory, PluginHandler channel) {
        this.directory = directory;
        this.handler = new Handler(Looper.getMainLooper());
        this.channel = channel;
        channel.setMessageListener(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch ((String) call.method) {
            case "kayitBaslat":
                stop();
                Number minutes = (Number) call.argument("dakika");
                recorder = new StreamRecorder(this, (String) call.argument("url"), minutes == null ? 5 : minutes.intValue());
                recorder.start();
                result.success(recorder.playlistFile.getPath());
                return;
            case "kayitDurdur":
                stop();
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    private void stop() {
        StreamRecorder old = recorder;
        if (old == null) {
            return;
        }
        recorder = null;
        old.stopRequested = true;
        try {
            if (old.socket != null) {
                old.socket.close();
            }
        } catch (Exception ignored) {
        }
    }
}
