package app.hls;

import b0.d1_2;
import b0.k0_2;
import b0.o0_2;

import io.flutter.embedding.engine.renderer.h_2;

import app.player.VideoPlayerBridge;

/** Normal oynatıcı geri çağrıları — durum/boyut/hata olaylarını köprüye iletir. */
public final class RecordingListener implements o0_2 {

    public final VideoPlayerBridge host;
    public final long handle;
    public final h_2 texture;

    public RecordingListener(VideoPlayerBridge host, long handle, h_2 texture) {
        this.host = host;
        this.handle = handle;
        this.texture = texture;
    }

    @Override
    public void x(int durum) {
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
    public void E(k0_2 hata) {
        String ileti = hata.getMessage();
        VideoPlayerBridge.postEvent(host, handle, "hata",
            hata.a() + ": " + (ileti != null ? ileti : ""));
    }

    @Override
    public void a(d1_2 boyut) {
        int w = boyut.a;
        int h = boyut.b;
        if (w > 0 && h > 0) {
            texture.b.surfaceTexture().setDefaultBufferSize(w, h);
            VideoPlayerBridge.postEvent(host, handle, "boyut", "" + w + "x" + h);
        }
    }
}
