// Stand-in for Flutter's FlutterRenderer (its texture registry): hands out texture entries with new ids.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

public class FlutterRenderer {
    private long nextId;

    /** A new entry with the next id and a real SurfaceTexture. */
    public SurfaceTextureRegistryEntry createSurfaceTexture() {
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.detachFromGLContext();
        return new SurfaceTextureRegistryEntry(nextId++, new SurfaceTextureWrapper(texture));
    }
}
