package com.prirovik.videorecorder.gl;

import android.graphics.SurfaceTexture;

/**
 * Hears from {@link CameraRenderer}.
 */
public interface RenderCallback {
    /**
     * Called on the main thread once the camera's SurfaceTexture exists in the GL context.
     */
    void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

    /**
     * Called on the GL thread after each drawn frame.
     */
    void onDrawFrame(int texId, float[] stMatrix, float width, float height, long timestampNs);
}
