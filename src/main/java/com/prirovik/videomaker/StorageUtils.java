/*
 * Builds the file-system paths for audio, recordings, thumbnails and videos. Cache-backed folders
 * live under the external cache directory, or under the internal cache when there is none. Public
 * folders live under DCIM/videoMaker on shared storage and need mounted media. Every getter
 * creates its folder as a side effect.
 */
package com.prirovik.videomaker;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.prirovik.videomaker.error.ApiException;
import com.prirovik.videomaker.thread.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {
    public static StorageUtils getInstance() {
        return CachedStorageUtils.createInstance(VideoMakerApplication.getAppContext());
    }

    /**
     * Every folder is created on demand by its getter, so there is nothing to prepare here.
     */
    public static void init() {
    }

    /**
     * createNewFile does nothing if the marker already exists; an IOException is printed and
     * swallowed, so callers never see a failure.
     */
    public static void createNoMediaFile(File dir) {
        try {
            (new File(dir, ".nomedia")).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getAudioPath() {
        return getOrCreateDir("audio").getAbsolutePath();
    }

    /**
     * For a timestamp t the result is <record dir>/t/t.record.mp4, with the folder taken from
     * getRecordDir.
     */
    public static String getRecordPath(String timestamp) {
        return getRecordDir(timestamp) + File.separator + timestamp + ".record.mp4";
    }

    public static String getRecordThumbPath() {
        return getPublicDir("recordThumb").getAbsolutePath();
    }

    public static String getTimestampName() {
        // A new formatter is made on each call. The pattern includes milliseconds, so two calls in
        // the same second still give different names, and it uses no colons, so the result can be
        // used as a file name.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss_SSS");
        return simpleDateFormat.format(new Date());
    }

    public static File getOrCreateDir(String folderName) {
        final Context context = VideoMakerApplication.getAppContext();
        File externalCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // is the fallback.
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        final File file = new File(externalCacheDir, folderName);
        // The result of mkdirs is ignored, so the returned path may not exist if creation failed.
        file.mkdirs();
        return file;
    }

    public static File getVideoDir() {
        // The explicit null array (not an empty call) leaves subFolders null, so no .nomedia
        // marker is written and the videos stay visible to media scanners.
        return getPublicDir((String[]) null);
    }

    public static File getPublicDir(String... subFolders) {
        final String state = Environment.getExternalStorageState();
        // Throws ApiException instead of returning a path when the external storage state is
        // anything other than mounted.
        if (!TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            throw new ApiException("sdcard not ready.");
        }

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "videoMaker");
        if (subFolders != null) {
            for (int i = 0; i < subFolders.length; i++) {
                // Null or empty names are skipped, so getPublicDir("record", "") resolves to
                // DCIM/videoMaker/record.
                if (!TextUtils.isEmpty(subFolders[i])) {
                    file = new File(file, subFolders[i]);
                    file.mkdirs();
                }
            }
        }
        file.mkdirs();
        // Any non-null array, even an empty one, gets a .nomedia file in the deepest folder, which
        // hides its contents from the gallery.
        if (subFolders != null) {
            createNoMediaFile(file);
        }
        return file;
    }

    public static File getRecordDir(final String timestamp) {
        final File file = getPublicDir("record", timestamp);
        // getPublicDir never returns null, so this branch fails only when the folder is still
        // missing after mkdirs; an unmounted card instead propagates getPublicDir's ApiException.
        if (file != null && file.exists()) {
            return file;
        }

        final Context context = VideoMakerApplication.getAppContext();
        File externalCacheDir = context.getExternalCacheDir();
        File recordDir = new File(externalCacheDir, "record");
        // Without a timestamp, the fallback is the shared cache "record" folder itself.
        if (!TextUtils.isEmpty(timestamp)) {
            recordDir = new File(recordDir, timestamp);
        }
        recordDir.mkdirs();
        return recordDir;
    }

    public static String hashName(final String url) {
        return Md5Utils.md5(url);
    }
}
