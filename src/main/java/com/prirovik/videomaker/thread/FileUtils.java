/*
 * Small file helpers: a fixed switch that keeps API logging off, a media-scanner broadcast that
 * adds a file to the media index, and a delete that refuses a few top-level folders.
 */
package com.prirovik.videomaker.thread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileUtils {

    public static boolean isApiLogEnabled() {
        return false;
    }

    public static void scanMediaFile(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }

    public static boolean deleteFile(String path) {
        boolean deleted = false;

        if (isDeletable(path)) {
            File file = new File(path);
            // Returns false when the path is refused, the file is missing, or File.delete fails,
            // which it does for a non-empty directory.
            if (file.exists()) {
                deleted = file.delete();
            }
        }

        return deleted;
    }

    // Refuses the root and the sdcard and DCIM folders themselves
    public static boolean isDeletable(String path) {

        // Only the "/" check ignores case. The suffix checks are case-sensitive, so "/mnt/sdcard"
        // and "/x/myDCIM" are refused while "/mnt/sdcard/clip.mp4" and "/mnt/SDCARD" pass. A null
        // path throws.
        if (path.equalsIgnoreCase("/")
                || path.endsWith("sdcard/")
                || path.endsWith("sdcard")
                || path.endsWith("DCIM")
                || path.endsWith("DCIM/")) {
            return false;
        }

        return true;
    }
}
