/*
 * Narrows a permission set down to the denied ones, then either asks the system for them or sends
 * a joined list of their display names to the callback. A per-set preference flag tells a first
 * request from later ones. Subclasses supply parallel arrays of permission strings and display
 * names.
 */
package com.prirovik.videomaker.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.permission.callback.PermissionResultCallback;
import com.prirovik.videomaker.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions on {@link Build.VERSION#SDK_INT} >= Android M.
 *
 * The first request for a set of permissions goes straight to the system dialog. Later requests
 * with denied permissions whose rationale should not be shown pass a message listing them to the
 * callback instead of requesting again.
 */
public abstract class BasePermissionChecker implements PermissionRequester {

    private Activity activity;
    private PermissionResultCallback callback;
    /**
     * Holds the first-request flags, keyed by buildPrefKey.
     */
    private SharedPreferences prefs;

    public BasePermissionChecker(Activity activity, PermissionResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        prefs = new AppPreferences(activity).getPreferences();
    }

    protected void requestPermissions(String[] permissions, String[] permissionNames, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // Names are matched to permissions by index, so arrays of different lengths make the call
        // do nothing.
        if (permissions.length != permissionNames.length) return;

        List<String> deniedPermissions = new ArrayList<>();
        List<String> deniedPermissionNames = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Every denied permission goes into deniedPermissions, but only those whose rationale
            // should not be shown add their name.
            if (!collectIfDenied(deniedPermissions, permissions[i])) {
                deniedPermissionNames.add(permissionNames[i]);
            }
        }

        if (deniedPermissions.size() > 0) {
            String prefKey = buildPrefKey(permissions);
            // The flag defaults to true and is set to false on the first request, so the message
            // path needs an earlier request plus at least one name. The name check also guarantees
            // that the trim below has a trailing separator to remove.
            if (deniedPermissionNames.size() > 0 && !prefs.getBoolean(prefKey, true)) {
                StringBuffer sb = new StringBuffer();
                sb.append(activity.getString(R.string.permission_grant_message));
                for (int i = 0; i < deniedPermissionNames.size(); i++) {
                    sb.append(deniedPermissionNames.get(i));
                    sb.append(", ");
                }
                String msg = sb.toString();
                // Drops the trailing ", ", so two names give the grant message followed by
                // "CAMERA, RECORD_AUDIO.".
                msg = msg.substring(0, msg.length() - 2);
                msg = msg + ".";
                callback.showRationale(requestCode, msg);
            } else {
                prefs.edit().putBoolean(prefKey, false).commit();
                activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }
        }
    }

    private String buildPrefKey(String[] permissions) {
        StringBuffer sb = new StringBuffer();
        for (String p : permissions) {
            // Keeps the text after the last dot, so CAMERA and RECORD_AUDIO give
            // "CAMERA_RECORD_AUDIO_IS_FIRST".
            String substring = p.substring(p.lastIndexOf(".") + 1, p.length());
            sb.append(substring);
            sb.append("_");
        }
        sb.append("IS_FIRST");

        return sb.toString();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean collectIfDenied(List<String> permissionList, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(permission);
            // Returns false only for a denied permission whose rationale should not be shown; a
            // granted permission returns true.
            if(!activity.shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }
}
