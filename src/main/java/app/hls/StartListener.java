package app.hls;

import b0.d1_2;
import b0.k0_2;
import b0.o0_2;

import kotlin.jvm.internal.Ref;

import engine.PlayerEngine;

import io.flutter.embedding.engine.renderer.h_2;

import app.player.VideoPlayerBridge;

/** Hazır olunca bir kez, sürenin sonundan belirli bir miktar geriye saran oynatıcı geri çağrıları. */
public final class StartListener implements o0_2 {

    public final Ref.BooleanRef kayit;
    public final PlayerEngine player;
    public final long basmaSonrasiMs;
    public final VideoPlayerBridge host;
    public final long handle;
    public final h_2 texture;

    public StartListener(Ref.BooleanRef kayit, PlayerEngine player, long basmaSonrasiMs,
                  VideoPlayerBridge host, long handle, h_2 texture) {
        this.kayit = kayit;
        this.player = player;
        this.basmaSonrasiMs = basmaSonrasiMs;
        this.host = host;
        this.handle = handle;
        this.texture = texture;
    }

    @Override
    public void x(int durum) {
        if (durum == 3 && !kayit.element) {
            kayit.element = true;
            long sure = player.getDuration();
            if (sure > 0) {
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
        }
    }
}
