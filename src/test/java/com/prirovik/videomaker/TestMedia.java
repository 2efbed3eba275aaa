package com.prirovik.videomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.prirovik.videomaker.database2.AppDatabase;
import com.prirovik.videomaker.events.Bus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test media made with ffmpeg, a media store over a list of files, and waiting for background
 * work to reach the main thread.
 */
public final class TestMedia {
    private TestMedia() {
    }

    /**
     * Mounts storage, drops the app singletons an earlier test left behind and installs an empty
     * media store.
     */
    public static MediaStoreProvider setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        reset(AppDatabase.class, "instance");
        reset(Bus.class, "instance");
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static File video(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        exec("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10",
                "-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    public static File audio(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        exec("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    /** The streams of a media file, e.g. "video,audio". */
    public static String streams(File file) throws Exception {
        return exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                file.getPath()).trim().replace('\n', ',');
    }

    private static String exec(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = p.getInputStream().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String out = bytes.toString();
        if (p.waitFor() != 0) {
            throw new IllegalStateException(out);
        }
        return out;
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The media store's video table: path, display name and date added, newest first on DESC. */
    public static class MediaStoreProvider extends ContentProvider {
        public final List<Object[]> rows = Collections.synchronizedList(new ArrayList<Object[]>());

        public void add(File file, long dateAdded) {
            rows.add(new Object[]{file.getPath(), file.getName(), dateAdded});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Object[]> sorted = new ArrayList<>(rows);
            Collections.sort(sorted, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return Long.compare((Long) b[2], (Long) a[2]);
                }
            });
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED});
            for (Object[] row : sorted) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int count = 0;
            for (Object[] row : new ArrayList<>(rows)) {
                if ((MediaStore.Video.Media.DATA + "=?").equals(selection) && row[0].equals(args[0])) {
                    rows.remove(row);
                    count++;
                }
            }
            return count;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
