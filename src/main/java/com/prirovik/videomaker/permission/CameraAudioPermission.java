/*
 * Binds the camera and audio-recording permissions to the shared request flow, with display names
 * for the callback message. Below Android M it reports them as held.
 */
package com.prirovik.videomaker.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.prirovik.videomaker.permission.callback.PermissionResultCallback;

public class CameraAudioPermission extends BasePermissionChecker {

    private String[] permissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Must stay index-aligned with permissions, since the base class pairs them by position.
     */
    private String[] permissionNames = new String[] {"CAMERA", "RECORD_AUDIO"};

    public CameraAudioPermission(Activity activity, PermissionResultCallback callback) {
        super(activity, callback);
    }

    @Override
    public void requestPermission(int requestCode) {
        requestPermissions(permissions, permissionNames, requestCode);
    }

    @Override
    public boolean hasPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return hasAllPermissions(permissions);
    }
}
