package com.prirovik.videomaker.photo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.prirovik.videomaker.TestMedia;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Test side of the device: the images table of the test media store, and real image files in DCIM
 * folders.
 */
public final class DevicePhotos {
    /**
     * Static helpers only; not meant to be instantiated.
     */
    private DevicePhotos() {
    }

    public static void installMediaStore() {
        // Registers the test provider under the MediaStore authority, so inserts and queries
        // through the content resolver reach it.
        Robolectric.setupContentProvider(TestMedia.MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a PNG of the given size into DCIM/folder and adds it to MediaStore. */
    public static String add(String folder, String name, int width, int height, long dateAdded) throws Exception {
        String path = file(folder, name, width, height);
        addRow(path, dateAdded);
        return path;
    }

    /** Writes a PNG of the given size into DCIM/folder. */
    public static String file(String folder, String name, int width, int height) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        // The result is ignored, because the folder may already exist from an earlier call.
        dir.mkdirs();
        File file = new File(dir, name);
        // Only the size matters; the pixels are left black.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /**
     * Does not check that the file exists, so it can add rows whose file is missing.
     */
    public static void addRow(String path, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Runs the main looper, in 50 ms steps of its clock, until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // The timeout is wall-clock time, while the looper's own clock moves 50 ms per step.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real pause, so work on background threads can post its results before the next
            // check.
            Thread.sleep(5);
        }
    }
}
