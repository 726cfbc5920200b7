package app.hls;

import android.view.Surface;

import engine.PlayerEngine;

import io.flutter.embedding.engine.renderer.h_2;

/** Oynatıcı, doku girişi ve yüzey bir arada. */
public final class RenderTarget {
    public final PlayerEngine player;
    public final h_2 texture;
    public final Surface surface;

    public RenderTarget(PlayerEngine player, h_2 texture, Surface surface) {
        this.player = player;
        this.texture = texture;
        this.surface = surface;
    }
}
