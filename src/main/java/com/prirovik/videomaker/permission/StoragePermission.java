/*
 * Applies the shared request flow to external-storage writing alone. The first-request flag key
 * becomes WRITE_EXTERNAL_STORAGE_IS_FIRST, and a later message names a single permission.
 */
package com.prirovik.videomaker.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.prirovik.videomaker.permission.callback.PermissionResultCallback;

/**
 * Like CameraAudioPermission, hasPermission checks nothing below API 23.
 */
public class StoragePermission extends BasePermissionChecker {

    private String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This name appears verbatim after the grant message, giving a text ending in "write external
     * storage.".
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return hasAllPermissions(permissions);
    }
}
