package com.prirovik.videorecorder.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.prirovik.filter.Filter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview: makes the external (OES) texture and its SurfaceTexture on the GL
 * thread, and on each frame updates the texture, draws it through the current filter and hands it
 * to the recorder. Texture updates and filter draws hold the lock shared with the recorder.
 */
public class CameraRenderer implements GLSurfaceView.Renderer {

    private final Context context;
    /**
     * Shared with VideoRecorder, which draws the same texture with the same filter on its own
     * thread. Texture updates, filter draws and filter releases all hold it.
     */
    private final Object lock;
    private Filter filter;
    private RenderCallback callback;
    private VideoRecorder recorder;
    private GLSurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile SurfaceTexture surfaceTexture;
    /**
     * 0 means no texture. It is only touched on the GL thread.
     */
    private int textureId;
    /**
     * Reused for every frame. VideoRecorder clones it before queueing, because the next frame
     * overwrites it.
     */
    private final float[] stMatrix = new float[16];
    private volatile boolean rendering;
    private volatile int previewWidth;
    private volatile int previewHeight;

    public CameraRenderer(Context context, Filter filter, Object lock) {
        this.context = context;
        this.filter = filter;
        this.lock = lock;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public void setRecorder(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Becomes the view's renderer, which starts its GL thread.
     */
    public void setSurfaceView(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // GLSurfaceView accepts setRenderer only once, so this is called once per view.
        surfaceView.setRenderer(this);
    }

    /**
     * The previous filter's program is deleted on the GL thread.
     */
    public void setFilter(Filter filter) {
        final Filter old;
        synchronized (lock) {
            old = this.filter;
            this.filter = filter;
        }
        // Nothing is queued when the same filter is set again, or before a view is set.
        if (old != null && old != filter && surfaceView != null) {
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Released under the lock, so the release cannot overlap a draw on the
                    // recorder thread.
                    synchronized (lock) {
                        old.release();
                    }
                }
            });
        }
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * Frames that arrive from now on are not drawn, until the surface is created again.
     */
    public void stopRendering() {
        rendering = false;
    }

    /**
     * Frees the SurfaceTexture, the texture and the filter program on the GL thread.
     */
    public void release() {
        if (surfaceView == null) return;
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                        surfaceTexture = null;
                    }
                    if (textureId != 0) {
                        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                        textureId = 0;
                    }
                    if (filter != null) {
                        filter.release();
                    }
                }
            }
        });
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Runs again whenever the GL context is recreated. A new texture and SurfaceTexture are
        // then made, and rendering starts again here.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // The camera writes into this SurfaceTexture. updateTexImage moves the latest image into
        // textureId on this thread.
        final SurfaceTexture texture = new SurfaceTexture(textureId);
        surfaceTexture = texture;
        rendering = true;
        // The camera view lays itself out and starts the preview from here, on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Passes the local copy, because release may clear the field before this runs.
                if (callback != null) {
                    callback.onSurfaceTextureCreated(texture);
                }
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // The viewport follows the surface size. The preview size is only passed to the callback.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Read once into a local, because release can clear the field on this thread between
        // frames.
        SurfaceTexture texture = surfaceTexture;
        if (!rendering || texture == null) return;
        long timestamp;
        // Held while the texture is updated and drawn, so the recorder never draws a texture that
        // is mid-update.
        synchronized (lock) {
            texture.updateTexImage();
            texture.getTransformMatrix(stMatrix);
            // Timestamp in ns of the image just latched. The recorder uses it as the presentation
            // time.
            timestamp = texture.getTimestamp();
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.draw(textureId, stMatrix);
        }
        // Called after the lock is released. The recorder draws this texture later, on its own
        // thread.
        if (recorder != null) {
            recorder.frameAvailable(textureId, stMatrix, timestamp);
        }
        if (callback != null) {
            callback.onDrawFrame(textureId, stMatrix, previewWidth, previewHeight, timestamp);
        }
    }
}
