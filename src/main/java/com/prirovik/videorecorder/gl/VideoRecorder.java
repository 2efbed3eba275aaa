/*
 * Records the preview by handing GL-thread frames to a HandlerThread that owns the encoder and its
 * EGL surface. start creates that thread and asks the preview's GL thread, through queueEvent, for
 * its current EGL context, which reaches the recorder thread as MSG_PREPARE. Each later frame
 * arrives as MSG_FRAME, and a full stop sends MSG_STOP. Pause time is summed in pausedNs on the
 * main thread, subtracted from frame timestamps on the GL thread, and passed to the encoder so the
 * audio track leaves it out too.
 */
package com.prirovik.videorecorder.gl;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.prirovik.filter.Filter;
import com.prirovik.videorecorder.gl.encoder.EncoderConfig;
import com.prirovik.videorecorder.gl.encoder.VideoEncoder;
import com.prirovik.zenutilis.error.ErrorReporter;

/**
 * Records the camera texture into an mp4 through {@link VideoEncoder}. The encoder's EGL context
 * shares the preview's, so the texture and the filter program drawn by {@link CameraRenderer} are
 * drawn again here, on the recorder's own thread, under the common lock.
 *
 * start/stop run on the main thread; {@link #frameAvailable} runs on the GL thread. A stop with
 * pauseOnly keeps the file open and the next start resumes it, leaving the pause out of the
 * timestamps. Callbacks come on the main thread.
 */
public class VideoRecorder implements Handler.Callback {
    /**
     * Goes into the encoder format only; each frame's written time comes from the preview
     * timestamp set in drawFrame.
     */
    private static final int FRAME_RATE = 30;

    /**
     * Handled in handleMessage on the recorder thread; MSG_FRAME does nothing until MSG_PREPARE
     * has made an encoder.
     */
    private static final int MSG_PREPARE = 0;
    private static final int MSG_FRAME = 1;
    private static final int MSG_STOP = 2;

    private final Context context;
    /**
     * Held around every filter draw here and in setFilter, so the filter cannot be swapped in the
     * middle of drawFrame.
     */
    private final Object lock;
    private Filter filter;
    private RecorderCallback callback;
    private GLSurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // main thread state
    private boolean started;
    /**
     * System.nanoTime at the last pause; the next start adds the time since then to pausedNs.
     */
    private long pauseStartNs;
    private EncoderConfig config;
    private boolean withAudio;
    private HandlerThread thread;

    // read by the GL thread
    private volatile Handler handler;
    /**
     * Written on the main thread; frameAvailable drops frames while it is false, and prepare reads
     * it to decide whether the encoder starts paused.
     */
    private volatile boolean recording;
    /**
     * Total pause so far in ns. Example: a 2 s pause gives 2,000,000,000, so a frame stamped 12 s
     * is written at 10 s, right after the frames before the pause.
     */
    private volatile long pausedNs;

    // recorder thread state
    private VideoEncoder encoder;
    /**
     * Made in prepare and used only on the recorder thread; the NO_ values mark them as absent for
     * releaseEncoder.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Time of the last frame written; -1 lets the first frame through the ordering check in
     * drawFrame.
     */
    private long lastPtsNs = -1;

    public VideoRecorder(Context context, Filter filter, Object lock) {
        this.context = context;
        this.filter = filter;
        this.lock = lock;
    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    /**
     * The preview's view; the encoder context is made from the context current on its GL thread.
     */
    public void setSurfaceView(GLSurfaceView surfaceView) {
        // Must be set before the first start, which queues the context request on this view.
        this.surfaceView = surfaceView;
    }

    public void setFilter(Filter filter) {
        synchronized (lock) {
            this.filter = filter;
        }
    }

    /**
     * Starts recording into the config's file, or resumes after a pause.
     */
    public void start(EncoderConfig config, boolean withAudio) {
        // Does nothing while frames are already being taken.
        if (recording) return;
        // The first start opens a new file; a start while started but not recording is a resume.
        if (!started) {
            started = true;
            this.config = config;
            this.withAudio = withAudio;
            // A new file begins with no pause to subtract.
            pausedNs = 0;
            thread = new HandlerThread("VideoRecorder");
            thread.start();
            final Handler h = new Handler(thread.getLooper(), this);
            handler = h;
            // EGL14.eglGetCurrentContext returns the preview's context only on the preview's GL
            // thread, so the lookup runs there and its result is posted to the recorder thread.
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    h.obtainMessage(MSG_PREPARE, EGL14.eglGetCurrentContext()).sendToTarget();
                }
            });
        } else {
            // Adds this pause to the total. Example: paused at 5 s and resumed at 8 s adds
            // 3,000,000,000 ns.
            pausedNs += System.nanoTime() - pauseStartNs;
            // Runs after pausedNs is updated, so the audio gets the new total.
            setEncoderPaused(false);
        }
        recording = true;
        notifyStateChanged(true);
    }

    /**
     * pauseOnly keeps the file open for a later start; otherwise the file is finished and
     * onRecordingFinished follows. Does nothing when not started.
     */
    public void stop(boolean pauseOnly) {
        if (!started) return;
        // Kept so the state callback fires only if frames were being taken.
        boolean wasRecording = recording;
        recording = false;
        // A pause keeps the thread, the handler and the open file.
        if (pauseOnly) {
            if (wasRecording) {
                // Only the first pause of a run sets the start time, so a second pause call does
                // not shorten the pause.
                pauseStartNs = System.nanoTime();
                setEncoderPaused(true);
                notifyStateChanged(false);
            }
            return;
        }
        // MSG_STOP is sent before quitSafely, which still runs every message already due, so the
        // queued frames and the stop are handled before the looper ends.
        started = false;
        handler.sendEmptyMessage(MSG_STOP);
        thread.quitSafely();
        // Later frameAvailable and setEncoderPaused calls see null and do nothing.
        handler = null;
        // Stopping from a pause sends no second false, since the pause already sent one.
        if (wasRecording) {
            notifyStateChanged(false);
        }
    }

    /**
     * Called on the GL thread for each preview frame, after the texture is updated.
     */
    public void frameAvailable(int texId, float[] stMatrix, long timestampNs) {
        // Read once into a local, because stop may null the field on the main thread between the
        // check and the send.
        Handler h = handler;
        if (!recording || h == null) return;
        // The frame is drawn later on another thread, so it keeps its own copy of the matrix.
        Frame frame = new Frame(texId, stMatrix.clone(), timestampNs - pausedNs);
        h.obtainMessage(MSG_FRAME, frame).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A failed prepare is reported and leaves encoder null, so later frames are skipped
            // and MSG_STOP only releases and reports the end.
            case MSG_PREPARE:
                try {
                    prepare((EGLContext) msg.obj);
                } catch (Exception e) {
                    ErrorReporter.reportError(e);
                    releaseEncoder();
                }
                break;
            case MSG_FRAME:
                if (encoder != null) {
                    drawFrame((Frame) msg.obj);
                }
                break;
            // Draining to end of stream writes the last frames before release; onRecordingFinished
            // is posted even if draining fails or no encoder was made.
            case MSG_STOP:
                try {
                    if (encoder != null) {
                        encoder.drainEncoder(true);
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
                releaseEncoder();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRecordingFinished();
                        }
                    }
                });
                break;
        }
        // Every message counts as handled.
        return true;
    }

    /**
     * Builds the encoder, then an EGL context sharing the preview's and a window surface on the
     * encoder's input Surface, and makes them current here so drawFrame's GL calls draw into the
     * encoder. Any failure throws, and handleMessage releases what was made.
     */
    private void prepare(EGLContext sharedContext) throws Exception {
        lastPtsNs = -1;
        encoder = new VideoEncoder(config.getWidth(), config.getHeight(), config.getBitRate(),
                config.getOutput(), FRAME_RATE, 0, withAudio);
        // Covers a pause that began before this message ran: the audio then starts paused with the
        // current total.
        encoder.setPaused(!recording, pausedNs);

        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1].
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("VideoRecorder: no EGL display.");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is requested; count stays 0 when none matches.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("VideoRecorder: no recordable EGL config.");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Sharing the preview's context gives this one access to the camera texture and the
        // filter's program.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], sharedContext, contextAttribs, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("VideoRecorder: eglCreateContext failed.");
        }
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], encoder.getInputSurface(),
                new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("VideoRecorder: could not make the encoder surface current.");
        }
    }

    private void drawFrame(Frame frame) {
        // Frames queued around a resume may be older than the last one written.
        if (frame.timestampNs <= lastPtsNs) return;
        lastPtsNs = frame.timestampNs;
        // Writes out what the encoder made from earlier frames before the new one is drawn.
        encoder.drainEncoder(false);
        // The viewport is the encoder's frame size, not the preview's.
        GLES20.glViewport(0, 0, config.getWidth(), config.getHeight());
        synchronized (lock) {
            filter.draw(frame.texId, frame.stMatrix);
        }
        // The encoder takes this shifted time as the sample's timestamp; the swap then hands the
        // frame over.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, frame.timestampNs);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /**
     * Works after a partial prepare: each EGL object is destroyed only if made, and all fields
     * return to their absent values, so a second call touches nothing. Errors from encoder.release
     * are reported, not thrown, so MSG_STOP still posts its callback.
     */
    private void releaseEncoder() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context and surface from this thread before they are destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            EGL14.eglReleaseThread();
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (encoder != null) {
            try {
                encoder.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            encoder = null;
        }
    }

    /**
     * Copies pausedNs on the calling thread so the posted task sends the total as of this call;
     * does nothing before start or after a full stop.
     */
    private void setEncoderPaused(final boolean paused) {
        final long total = pausedNs;
        Handler h = handler;
        if (h == null) return;
        h.post(new Runnable() {
            @Override
            public void run() {
                if (encoder != null) {
                    encoder.setPaused(paused, total);
                }
            }
        });
    }

    /**
     * The parameter shadows the field; the value is sent to the callback on the main thread.
     */
    private void notifyStateChanged(final boolean recording) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRecordingStateChanged(recording);
                }
            }
        });
    }

    /**
     * One queued frame: texture name, its own matrix copy and the pause-shifted time.
     */
    private static class Frame {
        final int texId;
        final float[] stMatrix;
        final long timestampNs;

        Frame(int texId, float[] stMatrix, long timestampNs) {
            this.texId = texId;
            this.stMatrix = stMatrix;
            this.timestampNs = timestampNs;
        }
    }
}
