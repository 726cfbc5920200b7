// Stand-in for Flutter's FlutterRenderer (its texture registry): hands out texture entries with new ids.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

public class k_2 {
    private long nextId;

    /** createSurfaceTexture: a new entry with the next id and a real SurfaceTexture. */
    public h_2 b() {
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.detachFromGLContext();
        return new h_2(nextId++, new SurfaceTextureWrapper(texture));
    }
}
