// Stand-in for Flutter's FlutterRenderer.SurfaceTextureRegistryEntry: a texture id with its surface texture.
package io.flutter.embedding.engine.renderer;

public class h_2 {
    /** The texture id. */
    public final long a;
    /** The surface texture the player draws into. */
    public final SurfaceTextureWrapper b;
    public boolean released;

    public h_2(long id, SurfaceTextureWrapper wrapper) {
        a = id;
        b = wrapper;
    }

    public void release() {
        if (!released) {
            released = true;
            b.surfaceTexture().release();
        }
    }
}
