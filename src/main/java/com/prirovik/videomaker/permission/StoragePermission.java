package com.prirovik.videomaker.permission;

import android.Manifest;
import android.app.Activity;

import com.prirovik.videomaker.permission.callback.PermissionResultCallback;

/**
 * Unlike CameraAudioPermission, this class has no SDK check in hasPermission, so
 * checkSelfPermission runs on every API level.
 */
public class StoragePermission extends BasePermissionChecker {

    private String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This display name is paired by index with WRITE_EXTERNAL_STORAGE.
     */
    private String[] permissionNames = new String[] {"write external storage"};

    public StoragePermission(Activity activity, PermissionResultCallback callback) {
        super(activity, callback);
    }

    @Override
    public void requestPermission(int requestCode) {
        requestPermissions(permissions, permissionNames, requestCode);
    }

    @Override
    public boolean hasPermission() {
        return hasAllPermissions(permissions);
    }
}
