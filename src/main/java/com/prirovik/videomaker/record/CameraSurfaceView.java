/*
 * SurfaceView that, once given a camera preview size, takes the full available width and picks its
 * height to match the preview's aspect ratio.
 */
package com.prirovik.videomaker.record;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class CameraSurfaceView extends SurfaceView {

  private Camera.Size previewSize;

  public CameraSurfaceView(Context context) {
    super(context);
  }

  public CameraSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setPreviewSize(Camera.Size previewSize) {
    this.previewSize = previewSize;
    requestLayout();
  }

  /**
   * Width and height of the preview are crossed because its size is given in landscape; for
   * example, width 1080 with a 1280x720 preview gives 1080 * 1280 / 720 = 1920.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With no size yet, or a zero width, normal SurfaceView measuring is used.
    if (previewSize == null || previewSize.width == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      int height = width * previewSize.width / previewSize.height;
      setMeasuredDimension(width, height);
    }
  }


}
