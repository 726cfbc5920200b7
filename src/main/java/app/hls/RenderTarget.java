package app.hls;

import android.view.Surface;

import i0.c0_2;

import io.flutter.embedding.engine.renderer.h_2;

/** Oynatıcı, doku girişi ve yüzey bir arada. */
public final class RenderTarget {
    public final c0_2 player;
    public final h_2 texture;
    public final Surface surface;

    public RenderTarget(c0_2 player, h_2 texture, Surface surface) {
        this.player = player;
        this.texture = texture;
        this.surface = surface;
    }
}
