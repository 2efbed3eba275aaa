/*
 * Picks and applies the camera preview size for the current display, on top of the
 * CameraController base, which supplies faceFront, parameters and the size setters used here.
 * configure measures the display and turns its size back to the unrotated orientation. It then
 * asks findBestPreviewSize for a size whose aspect ratio matches the screen and whose width is at
 * least 800. The chosen size is used for both preview and picture.
 */
package com.prirovik.videomaker.record.gl;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import com.prirovik.videomaker.record.CameraController;
import com.prirovik.videomaker.record.Resolution;
import com.prirovik.zenutilis.SLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelperV18 extends CameraController {

  public CameraHelperV18(Context context, boolean portrait) {
    super(context, portrait);
  }

  @Override
  public void openCamera() {
    // The front camera opens when faceFront is set, otherwise the back camera.
    if (faceFront) {
      openFrontCamera();
    } else {
      openBackCamera();
    }
  }

  @Override protected void configure(Display display) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);

    int screenWidth = displayMetrics.widthPixels;
    int screenHeight = displayMetrics.heightPixels;

    int rotation = display.getRotation();

    // With the display turned a quarter turn, the width and height are swapped so they refer to
    // the unrotated screen.
    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
      screenWidth = displayMetrics.heightPixels;
      screenHeight = displayMetrics.widthPixels;
    }
    Resolution preferredPreviewSize = findBestPreviewSize(screenWidth, screenHeight, parameters.getSupportedPreviewSizes());
    if (preferredPreviewSize == null) {
      throw new RuntimeException("CameraHelperV18: VideoSize not supported.");
    }
    parameters.setPreviewSize(preferredPreviewSize.width, preferredPreviewSize.height);
    parameters.setPreviewFormat(ImageFormat.NV21);
    SLogger.logVerbose("preview size %d, %d", preferredPreviewSize.width, preferredPreviewSize.height);
    setPreviewSize(preferredPreviewSize);
    setPictureSize(preferredPreviewSize);
  }

  private Resolution findBestPreviewSize(int width, int height, List<Camera.Size> previews) {
    if (width < height) {
      int t = width;
      width = height;
      height = t;
    }
    SLogger.logVerbose("screen width height %d, %d", width, height);
    // Sorting by ascending width reorders the caller's list in place, so both searches below
    // prefer the smallest size that qualifies.
    Collections.sort(previews, new Comparator<Camera.Size>() {
      @Override
      public int compare(Camera.Size o1, Camera.Size o2) {
        return o1.width - o2.width;
      }
    });
    for (Camera.Size size : previews) {
      // Example: a 1080x1920 screen becomes 1920x1080, a 16:9 ratio; of the sorted sizes 640x480,
      // 1280x720 and 1920x1080, the 1280x720 entry gives the same float ratio and is returned.
      if (Math.abs((float) width / height - (float) size.width / (float) size.height) < 0.0000001) {
        if (size.width >= 800) {
          return new Resolution(size);
        }
      }
    }

    SLogger.logVerbose("not found best");

    for (Camera.Size size : previews) {
      if (size.width >= 800) {
        return new Resolution(size);
      }
    }

    // No size reaches 800 wide, so the widest is used; an empty list throws here.
    return new Resolution(previews.get(previews.size() - 1));
  }
}
