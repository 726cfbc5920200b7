/*
 * Keeps a player engine together with its texture registry entry and the Surface it renders into,
 * so the three are passed around as one value.
 */
package app.hls;

import android.view.Surface;

import engine.PlayerEngine;

import io.flutter.embedding.engine.renderer.SurfaceTextureRegistryEntry;

/** Oynatıcı, doku girişi ve yüzey bir arada. */
public final class RenderTarget {
    public final PlayerEngine player;
    public final SurfaceTextureRegistryEntry texture;
    public final Surface surface;

    public RenderTarget(PlayerEngine player, SurfaceTextureRegistryEntry texture, Surface surface) {
        this.player = player;
        this.texture = texture;
        this.surface = surface;
    }
}
