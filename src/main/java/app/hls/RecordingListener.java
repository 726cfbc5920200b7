/*
 * Forwards player callbacks to VideoPlayerBridge.postEvent for one handle. Playback states 2, 3
 * and 4 each post an event. Errors post their code name and message. A size change resizes the
 * texture's default buffer and then posts the dimensions.
 */
package app.hls;

import media.PlaybackException;
import media.PlayerListener;
import media.VideoSize;

import io.flutter.embedding.engine.renderer.SurfaceTextureRegistryEntry;

import app.player.VideoPlayerBridge;

/** Normal oynatıcı geri çağrıları — durum/boyut/hata olaylarını köprüye iletir. */
public final class RecordingListener implements PlayerListener {

    public final VideoPlayerBridge host;
    public final long handle;
    public final SurfaceTextureRegistryEntry texture;

    public RecordingListener(VideoPlayerBridge host, long handle, SurfaceTextureRegistryEntry texture) {
        this.host = host;
        this.handle = handle;
        this.texture = texture;
    }

    @Override
    public void onPlaybackStateChanged(int durum) {
        switch (durum) {
            case 2: // arabelleğe alınıyor
                VideoPlayerBridge.postEvent(host, handle, "", null);
                break;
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
        // A null message becomes an empty string, so the posted text then ends right after the
        // colon and space.
        String ileti = hata.getMessage();
        VideoPlayerBridge.postEvent(host, handle, "hata",
            hata.getErrorCodeName() + ": " + (ileti != null ? ileti : ""));
    }

    @Override
    public void onVideoSizeChanged(VideoSize boyut) {
        int w = boyut.width;
        int h = boyut.height;
        // Zero or negative sizes are ignored; a 1920 by 1080 video resizes the buffer and posts
        // "1920x1080".
        if (w > 0 && h > 0) {
            texture.textureWrapper.surfaceTexture().setDefaultBufferSize(w, h);
            VideoPlayerBridge.postEvent(host, handle, "boyut", "" + w + "x" + h);
        }
    }
}
