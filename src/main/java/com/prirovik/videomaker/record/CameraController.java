package com.prirovik.videomaker.record;

import android.content.Context;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import com.prirovik.videomaker.record.gl.CameraHelperV18;

/**
 * Opens the front or back camera, lets the subclass choose its sizes, and turns the preview to
 * the device's orientation.
 */
public abstract class CameraController {

    protected final Context context;
    /**
     * true opens the front camera, false the back one.
     */
    protected boolean faceFront;
    protected Camera.Parameters parameters;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private boolean portrait;
    private Resolution previewSize;

    public CameraController(Context context, boolean portrait) {
        this.context = context;
        this.portrait = portrait;
    }

    public static CameraController create(Context context, boolean portrait) {
        // Always a CameraHelperV18, whatever the device.
        return new CameraHelperV18(context, portrait);
    }

    public void setFaceFront(boolean faceFront) {
        this.faceFront = faceFront;
    }

    /**
     * Opens the camera; the preview itself is started by the owner once it has a texture.
     */
    public abstract void openCamera();

    protected abstract void configure(Display display);

    protected void openFrontCamera() {
        open(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    protected void openBackCamera() {
        open(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private void open(int facing) {
        // If no camera faces the requested way, camera 0 is opened instead.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        // Read again for id, because after a full loop info holds the last camera checked rather
        // than camera 0.
        Camera.getCameraInfo(id, info);
        cameraInfo = info;
        camera = Camera.open(id);
        parameters = camera.getParameters();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // configure runs between getParameters and setParameters, so the changes it makes to
        // parameters reach the camera.
        configure(display);
        camera.setParameters(parameters);
        // Applies the stored orientation to the camera just opened.
        setPortrait(portrait);
    }

    protected void setPreviewSize(Resolution size) {
        // Only stored; unlike setPictureSize it does not touch parameters.
        previewSize = size;
    }

    protected void setPictureSize(Resolution size) {
        // Changes only the parameters object, which reaches the camera when open calls
        // setParameters after configure.
        parameters.setPictureSize(size.width, size.height);
    }

    /**
     * The preview size as the user sees it: width and height are swapped in portrait.
     */
    public Resolution getPreviewSize() {
        // Null until the subclass sets a size.
        if (previewSize == null) return null;
        if (portrait) {
            return new Resolution(previewSize.height, previewSize.width);
        }
        return previewSize;
    }

    /**
     * Turns the preview (and so the recorded frames) for a portrait or landscape device. The front
     * camera's turn is counted the other way, as its picture is mirrored.
     */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        // Before the camera is open only the flag is kept; open applies it later.
        if (camera == null) return;
        int degrees = portrait ? 0 : 90;
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera with orientation 270: portrait gives (270+0)%360=270, then 360-270=90;
            // landscape gives 360%360=0, then 0.
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera with orientation 90: portrait gives (90-0+360)%360=90; landscape gives
            // (90-90+360)%360=0.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            // Cleared so that isOpen turns false and later stopPreview and release calls do
            // nothing.
            camera = null;
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }
}
