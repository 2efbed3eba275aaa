/*
 * Abstract FrameLayout base for camera screens. It holds the previewing and recording flags and
 * two listeners. Subclasses carry out the camera lifecycle and recording, update the flags, and
 * then call notifyState to push the pair to the CameraListener. setup only forwards to init, so a
 * subclass's init is the single setup entry point.
 */
package com.prirovik.videomaker.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prirovik.videorecorder.gl.RecorderCallback;
import com.prirovik.zenutilis.error.ErrorReporter;

public abstract class CameraView extends FrameLayout {

  protected boolean previewing;
  protected boolean recording;
  /**
   * Receives the previewing and recording flags on each notifyState.
   */
  protected CameraListener callback;
  /**
   * Kept here for subclasses to forward recorder start, stop and finish events to.
   */
  protected RecorderCallback videoRecorderCallback;

  public CameraView(Context context) {
    super(context);
  }

  public CameraView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }


  public void setCameraViewCallback(CameraListener callback) {
    this.callback = callback;
  }

  public void setVideoRecorderCallback(RecorderCallback callback) {
    videoRecorderCallback = callback;
  }

  public void setup(FilterEntry config) {
    init(config);
  }

  public abstract void init(FilterEntry config);

  public abstract void startRecording(boolean withAudio);

  public abstract void stopRecording(boolean pauseOnly);

  public abstract void hide();

  public abstract void show();

  public abstract void setPortrait(boolean portrait);

  public abstract void setFaceFront(boolean faceFront);

  public boolean isPreviewing() {
    return previewing;
  }

  public boolean isRecording() {
    return recording;
  }

  /**
   * Reports the current flags. A listener exception goes to ErrorReporter and is not rethrown, so
   * a faulty listener cannot break the subclass's camera code that called this.
   */
  protected void notifyState() {

    try {
      if (callback != null)
        callback.onStateChanged(previewing, recording);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }


}
