// Stand-in for Flutter's FlutterRenderer.SurfaceTextureRegistryEntry: a texture id with its surface texture.
package io.flutter.embedding.engine.renderer;

public class SurfaceTextureRegistryEntry {
    /** The texture id. */
    public final long id;
    /** The surface texture the player draws into. */
    public final SurfaceTextureWrapper textureWrapper;
    public boolean released;

    public SurfaceTextureRegistryEntry(long id, SurfaceTextureWrapper wrapper) {
        this.id = id;
        textureWrapper = wrapper;
    }

    public void release() {
        if (!released) {
            released = true;
            textureWrapper.surfaceTexture().release();
        }
    }
}
