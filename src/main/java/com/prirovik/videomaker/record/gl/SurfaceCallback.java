/*
 * CameraGLSurfaceView calls these methods when its surface is created or destroyed.
 */
package com.prirovik.videomaker.record.gl;

import android.view.SurfaceHolder;

public interface SurfaceCallback {
  void onSurfaceCreated(SurfaceHolder holder);

  void onSurfaceDestroyed(SurfaceHolder holder);
}
