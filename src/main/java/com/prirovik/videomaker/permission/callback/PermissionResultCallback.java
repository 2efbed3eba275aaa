/*
 * Receives the request code and a ready message listing permissions to grant.
 */
package com.prirovik.videomaker.permission.callback;

public interface PermissionResultCallback {
    void showRationale(int requestCode, String message);
}
