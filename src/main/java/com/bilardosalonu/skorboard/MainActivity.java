/*
 * Sets up three handlers when the engine is configured, all sharing the engine's Dart executor as
 * the message bus. The player channel is answered by a VideoPlayerBridge and the recording channel
 * by a Host. The shared preferences API goes to a handler whose work runs on Dispatchers.IO.
 */
package com.bilardosalonu.skorboard;

import app.player.VideoPlayerBridge;

import host.Host;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;

import java.io.File;

import kotlinx.coroutines.Dispatchers;

import messaging.MessageBus;

import shared.preferences.bridge.PluginHandler;

/** Connects the player channel, the recording channel and the shared preferences backend. */
public class MainActivity extends FlutterActivity {
    public static final String PLAYER_CHANNEL = "kamera/oynatici";
    public static final String RECORDING_CHANNEL = "kamera/kayit";

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        MessageBus messenger = flutterEngine.getDartExecutor();
        PluginHandler playerChannel = new PluginHandler(messenger, PLAYER_CHANNEL);
        playerChannel.setMessageListener(new VideoPlayerBridge(this, flutterEngine.getRenderer(), playerChannel));
        // The Host is not stored here because its constructor registers itself as the recording
        // channel's listener; recordings go into the kayitlar folder under the app's files
        // directory.
        new Host(new File(getFilesDir(), "kayitlar"), new PluginHandler(messenger, RECORDING_CHANNEL));
        SharedPreferencesAsyncApi.setUp(messenger,
                new PluginHandler(this, null, new coroutines.ExecutionContext(Dispatchers.getIO())));
    }
}
