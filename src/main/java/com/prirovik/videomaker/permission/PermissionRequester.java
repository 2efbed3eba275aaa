/*
 * Contract to request permissions by code or check they are held.
 */
package com.prirovik.videomaker.permission;

public interface PermissionRequester {
    void requestPermission(int requestCode);
    boolean hasPermission();
}
