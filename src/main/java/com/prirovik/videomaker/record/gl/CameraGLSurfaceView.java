package com.prirovik.videomaker.record.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import com.prirovik.zenutilis.SLogger;

/**
 * A {@link GLSurfaceView} that uses the dimensions of the camera preview frames
 * to resize itself to show a preview with the correct aspect ratio.
 */
public class CameraGLSurfaceView extends GLSurfaceView {

  private SurfaceCallback callback;

  private int previewWidth = -1;
  private int previewHeight = -1;

  public CameraGLSurfaceView(Context context) {
    super(context);
    // Renderers attached to this view must use OpenGL ES 2.0.
    setEGLContextClientVersion(2);
  }

  public CameraGLSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setEGLContextClientVersion(2);
  }

  public void setCallback(SurfaceCallback callback) {
    this.callback = callback;
  }

  // Set the preview size being used, so that the preview is not stretched.
  public void setPreviewSize(int width, int height) {
    SLogger.logVerbose("CameraGLSurfaceView setPreviewSize %d %d", width, height);
    previewWidth = width;
    previewHeight = height;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // Until setPreviewSize is called with a positive width, the default GLSurfaceView measuring
    // applies.
    if (previewWidth <= 0) {
      super.onMeasure(widthSpec, heightSpec);
      return;
    }
    // Get the size of the container element.
    int containerWidth = View.MeasureSpec.getSize(widthSpec);
    int containerHeight = View.MeasureSpec.getSize(heightSpec);
    // Scale the preview so that it covers the container while keeping its aspect ratio.

    int scaledHeight = previewHeight * containerWidth / previewWidth;
    int measuredWidth = containerWidth;
    int measuredHeight = scaledHeight;
    if (scaledHeight < containerHeight) {
      measuredWidth = previewWidth * containerHeight / previewHeight;
      measuredHeight = containerHeight;
    }

    SLogger.logVerbose("CameraGLSurfaceView onMeasure %d %d", measuredWidth, measuredHeight);
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The callback runs before GLSurfaceView's own handling, both on creation and on destruction
    // of the surface.
    if (callback != null) {
      callback.onSurfaceCreated(holder);
    }
    super.surfaceCreated(holder);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (callback != null) {
      callback.onSurfaceDestroyed(holder);
    }
    super.surfaceDestroyed(holder);
  }

}
