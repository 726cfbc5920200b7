/*
 * Player listener that, on the first ready state, seeks to basmaSonrasiMs before the end of the
 * media. It then forwards ready, ended and error events to VideoPlayerBridge. The once-only flag
 * is held in a Ref.BooleanRef, so later ready transitions do not repeat the seek. Size changes
 * only resize the texture buffer and post no event.
 */
package app.hls;

import media.PlaybackException;
import media.PlayerListener;
import media.VideoSize;

import kotlin.jvm.internal.Ref;

import engine.PlayerEngine;

import io.flutter.embedding.engine.renderer.SurfaceTextureRegistryEntry;

import app.player.VideoPlayerBridge;

/** Hazır olunca bir kez, sürenin sonundan belirli bir miktar geriye saran oynatıcı geri çağrıları. */
public final class StartListener implements PlayerListener {

    public final Ref.BooleanRef kayit;
    public final PlayerEngine player;
    public final long basmaSonrasiMs;
    public final VideoPlayerBridge host;
    public final long handle;
    public final SurfaceTextureRegistryEntry texture;

    public StartListener(Ref.BooleanRef kayit, PlayerEngine player, long basmaSonrasiMs,
                  VideoPlayerBridge host, long handle, SurfaceTextureRegistryEntry texture) {
        this.kayit = kayit;
        this.player = player;
        this.basmaSonrasiMs = basmaSonrasiMs;
        this.host = host;
        this.handle = handle;
        this.texture = texture;
    }

    @Override
    public void onPlaybackStateChanged(int durum) {
        // The flag is set before the duration check, so a duration of zero or less skips the seek
        // permanently.
        if (durum == 3 && !kayit.element) {
            kayit.element = true;
            long sure = player.getDuration();
            if (sure > 0) {
                // Example: a duration of 600000 ms with basmaSonrasiMs of 10000 seeks to 590000; a
                // target below zero is clamped to 0.
                long hedef = sure - basmaSonrasiMs;
                player.seekTo(hedef >= 0 ? hedef : 0);
            }
        }
        switch (durum) {
            case 3: // hazır
                VideoPlayerBridge.postEvent(host, handle, "", null);
                break;
            case 4: // bitti
                VideoPlayerBridge.postEvent(host, handle, "bitti", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException hata) {
        String ileti = hata.getMessage();
        VideoPlayerBridge.postEvent(host, handle, "hata",
            hata.getErrorCodeName() + ": " + (ileti != null ? ileti : ""));
    }

    @Override
    public void onVideoSizeChanged(VideoSize boyut) {
        int w = boyut.width;
        int h = boyut.height;
        if (w > 0 && h > 0) {
            texture.textureWrapper.surfaceTexture().setDefaultBufferSize(w, h);
        }
    }
}
