/*
 * Camera preview and recording view built on OpenGL. init creates a VideoRecorder, then a
 * CameraGLSurfaceView and a CameraRenderer that share one lock object. The renderer is wired to
 * the recorder and the surface. When the GL surface or its SurfaceTexture appears, the camera is
 * opened, bound to the renderer's texture and started. Each new camera frame requests one render.
 * When the surface is destroyed, recording, preview, camera and renderer are torn down.
 * startRecording and stopRecording drive the recorder. Each state change updates the inherited
 * previewing and recording flags and reports them through notifyState.
 */
package com.prirovik.videomaker.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.prirovik.filter.Filter;
import com.prirovik.videomaker.record.gl.CameraGLSurfaceView;
import com.prirovik.videomaker.record.gl.SurfaceCallback;
import com.prirovik.videorecorder.gl.CameraRenderer;
import com.prirovik.videorecorder.gl.RecorderCallback;
import com.prirovik.videorecorder.gl.RenderCallback;
import com.prirovik.videorecorder.gl.VideoRecorder;
import com.prirovik.videorecorder.gl.encoder.EncoderConfig;
import com.prirovik.zenutilis.error.ErrorReporter;

import java.io.File;
import java.io.IOException;

public class GLCameraView extends CameraView implements SurfaceTexture.OnFrameAvailableListener,
    SurfaceCallback, RenderCallback, RecorderCallback {

  protected CameraGLSurfaceView glSurface;
  /**
   * Same object given to both the recorder and the renderer.
   */
  private Object lock;
  private Filter initialFilter;
  /**
   * True between SurfaceTexture creation and surface destruction; while true, onMeasure sizes the
   * GL surface itself.
   */
  private boolean surfaceReady;
  private VideoRecorder recorder;
  private CameraRenderer renderer;
  private CameraController camera;
  private boolean portrait;
  private boolean withAudio;
  private FilterEntry config;
  /**
   * Keeps startCamera and stopCamera from acting twice, since both surface callbacks try to start
   * the camera.
   */
  private boolean cameraOpened;
  private boolean faceFront;
  /**
   * Set only on a failed open and never cleared here, so after one failure startCamera does
   * nothing for this view's life.
   */
  private boolean cameraFailed;


  public GLCameraView(Context context) {
    super(context);
  }

  public GLCameraView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GLCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GLCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /*for camera preview*/
  @Override
  public void setPortrait(boolean portrait) {

    // Only a real change turns the camera preview and resets preview sizes on the renderer and
    // surface.
    if (portrait != this.portrait) {
      this.portrait = portrait;
      if (camera != null) {
        camera.setPortrait(portrait);
        // Renderer and surface get the new preview size so texture and layout follow the turned
        // preview.
        Resolution size = camera.getPreviewSize();
        if (size != null) {
          /*reset texture*/
          if (renderer != null)
            renderer.setPreviewSize(size.width, size.height);
          if (glSurface != null) {
            glSurface.setPreviewSize(size.width, size.height);
          }
        }
      }
    }

  }

  @Override
  public void setFaceFront(boolean faceFront) {
    // Read only in openCamera, so a change takes effect the next time the camera is opened.
    this.faceFront = faceFront;
  }

  @Override
  public void init(FilterEntry config) {
    // glSurface is created in initViews, so a second call fails here before anything is rebuilt.
    if (this.glSurface != null)
      throw new RuntimeException("Could not init twice.");

    lock = new Object();
    this.config = config;
    initialFilter = config.filter;

    // The recorder must exist before initViews, which hands it the surface and gives it to the
    // renderer.
    recorder = new VideoRecorder(getContext(), initialFilter, lock);
    recorder.setCallback(this);

    initViews();
  }

  /**
   * Valid only after init. Both recorder and renderer get the same filter so the recording matches
   * the preview.
   */
  public void setFilter(Filter filter) {
    recorder.setFilter(filter);
    renderer.setFilter(filter);
  }


  private void initViews() {
    glSurface = new CameraGLSurfaceView(getContext());
    FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    layoutParams.width = LayoutParams.MATCH_PARENT;
    layoutParams.gravity = Gravity.CENTER;
    // Index 0 puts the GL surface beneath any other children of this layout.
    addView(glSurface, 0, layoutParams);
    glSurface.setCallback(this);
    recorder.setSurfaceView(glSurface);

    renderer = new CameraRenderer(getContext().getApplicationContext(), initialFilter, lock);
    renderer.setCallback(this);
    renderer.setRecorder(recorder);
    renderer.setSurfaceView(glSurface);
    // Frames are drawn only on requestRender, which onFrameAvailable calls once per camera frame.
    glSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

    recorder.setFilter(initialFilter);
    renderer.setFilter(initialFilter);
  }

  /**
   * Safe to call repeatedly: it acts only if the camera is neither open nor failed. On failure the
   * error is reported, the listener's onError is called, and the surface is not resumed.
   */
  private void startCamera() {
    if (!cameraOpened && !cameraFailed) {
      try {
        openCamera();
      } catch (Exception e) {
        cameraFailed = true;
        ErrorReporter.reportError(e);
        if (callback != null)
          callback.onError(e);
        return;
      }

      cameraOpened = true;
      glSurface.onResume();
      // The renderer's texture is sized to the camera's preview size right after opening.
      Resolution size = camera.getPreviewSize();
      renderer.setPreviewSize(size.width, size.height);
    }
  }

  /**
   * Each teardown step has its own try so one failure does not skip the rest. cameraOpened is
   * cleared first so a repeated call does nothing. The order is: recording, then preview, then
   * camera, then renderer and surface.
   */
  private void stopCamera() {
    if (cameraOpened) {
      cameraOpened = false;
      try {
        stopRecorder(false);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        stopPreview();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        releaseCamera();
      } catch (Exception e) {
        e.printStackTrace();
      }
      previewing = false;
      recording = false;
      notifyState();
      if (glSurface != null) {
        renderer.stopRendering();
        renderer.release();
        glSurface.onPause();
      }
    }
  }

  /**
   * Needs an open camera, since startEncoder reads its preview size. Listeners are notified
   * whether the start succeeded or failed.
   */
  @Override
  public void startRecording(boolean withAudio) {
    this.withAudio = withAudio;
    try {
      startEncoder();
      recording = true;
      previewing = false;
    } catch (Exception e) {
      ErrorReporter.report(e);
      previewing = false;
      recording = false;
    }
    notifyState();
  }

  /**
   * Does nothing unless recording. On success the state goes back to previewing; on failure both
   * flags end false.
   */
  @Override
  public void stopRecording(boolean pauseOnly) {
    if (isRecording()) {
      try {
        stopRecorder(pauseOnly);
        recording = false;
        previewing = true;
      } catch (Exception e) {
        e.printStackTrace();
        recording = false;
        previewing = false;
      }
      notifyState();
    }
  }

  @Override
  public void hide() {
    if (glSurface != null)
      glSurface.setVisibility(GONE);
    setVisibility(GONE);
  }

  @Override
  public void show() {
    setVisibility(VISIBLE);
    if (glSurface != null)
      glSurface.setVisibility(VISIBLE);
  }

  /**
   * Uses the portrait and faceFront values as they are at open time.
   */
  private void openCamera() {
    camera = CameraController.create(getContext(), isPortrait());
    camera.setFaceFront(faceFront);
    camera.openCamera();
  }

  private void releaseCamera() {
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  /**
   * The camera is bound to the renderer's SurfaceTexture, and the surface is sized to the preview,
   * before the preview starts.
   */
  private void startPreview() throws IOException {
    if (!camera.isOpen()) throw new RuntimeException("CameraView: Camera is not ready.");
    camera.getCamera().setPreviewTexture(renderer.getSurfaceTexture());
    Resolution size = camera.getPreviewSize();
    glSurface.setPreviewSize(size.width, size.height);
    camera.getCamera().startPreview();
  }

  private void stopPreview() {
    camera.stopPreview();
  }

  private void stopRecorder(boolean pauseOnly) {
    recorder.stop(pauseOnly);
  }

  /**
   * Output size equals the preview size, and the file is config.outputPath, so each start writes
   * to the same path.
   */
  private void startEncoder() {
    Resolution size = camera.getPreviewSize();
    int bitRate = calcBitRate(size.width, size.height);
    EncoderConfig output = new EncoderConfig(new File(config.outputPath), size.width, size.height, bitRate);
    recorder.start(output, withAudio);
  }

  /**
   * Four bits a second per pixel; e.g. 1280x720 gives 3,686,400 bits per second.
   */
  private int calcBitRate(int previewWidth, int previewHeight) {
    return previewWidth * previewHeight * 4;
  }

  private boolean isPortrait() {
    return portrait;
  }


  /**
   * Until the texture exists, normal FrameLayout measuring applies. After that, the GL surface
   * gets the full width and an unconstrained height, and this view takes the sizes given by its
   * parent.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (surfaceReady) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      if (glSurface != null) {
        glSurface.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
      }
      setMeasuredDimension(width, height);
    }
  }

  /*for recorder*/
  @Override
  public void onRecordingStateChanged(boolean startStop) {
    if (videoRecorderCallback != null)
      videoRecorderCallback.onRecordingStateChanged(startStop);
  }

  @Override
  public void onRecordingFinished() {
    if (videoRecorderCallback != null)
      videoRecorderCallback.onRecordingFinished();
  }

  /*for Ui*/
  @Override
  public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
    startCamera();
    surfaceReady = true;
    try {
      surfaceTexture.setOnFrameAvailableListener(this);
      startPreview();
      previewing = true;
      recording = false;
    } catch (Exception e) {
      ErrorReporter.reportError(e);
      previewing = false;
      recording = false;
    }
    notifyState();

  }

  @Override
  public void onDrawFrame(int currentTexId, float[] stMatrix, float w, float h, long timestamp) {

  }



  /*for camera*/

  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    if (glSurface != null)
      glSurface.requestRender();
  }

  /*for opengl*/

  @Override
  public void onSurfaceCreated(SurfaceHolder holder) {
    startCamera();
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    // Clearing surfaceReady returns onMeasure to default measuring before the camera is stopped.
    surfaceReady = false;
    stopCamera();
  }
}
