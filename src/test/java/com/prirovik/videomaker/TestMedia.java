/*
 * Helpers shared by the Robolectric tests that need real media files and a MediaStore. setUp must
 * run before each such test: it marks storage as mounted, clears the AppDatabase and Bus
 * singletons by reflection, and registers MediaStoreProvider under the MediaStore authority.
 * Content-resolver calls then land in a fresh in-memory database. video, audio and streams run
 * ffmpeg and ffprobe through exec, so those tools must be on the PATH. waitFor lets background
 * work finish by repeatedly draining the main looper.
 */
package com.prirovik.videomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.prirovik.videomaker.dao.AppDatabase;
import com.prirovik.videomaker.events.Bus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test media made with ffmpeg, a media store over an in-memory database, and waiting for background
 * work to reach the main thread.
 */
public final class TestMedia {
    private TestMedia() {
    }

    /**
     * Mounts storage, drops the app singletons an earlier test left behind and installs an empty
     * media store.
     */
    public static void setUp() throws Exception {
        // Without the mounted state, code that checks external storage would treat it as
        // unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the singletons makes the next getInstance build new ones bound to this test's
        // application.
        reset(AppDatabase.class, "instance");
        reset(Bus.class, "instance");
        // Registering per test gives a new provider and therefore a new empty database each time.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static void reset(Class<?> type, String field) throws Exception {
        // getDeclaredField finds only fields declared on that class itself; an unknown name throws
        // NoSuchFieldException.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The target is null because the field is static.
        f.set(null, null);
    }

    public static File video(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        // The lavfi testsrc source generates a synthetic 64x48 pattern at 10 frames per second. -t
        // stops it after the requested seconds, and -y overwrites an existing file.
        exec("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10",
                "-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    public static File audio(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        // The sine source's own duration option sets the length; the output format follows the
        // file's extension.
        exec("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    /** The streams of a media file, e.g. "video,audio". */
    public static String streams(File file) throws Exception {
        // csv=p=0 prints one codec type per stream line with no section prefix. Trimming drops the
        // final newline before the remaining ones become commas, so one video and one audio stream
        // give video,audio.
        return exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                file.getPath()).trim().replace('\n', ',');
    }

    private static String exec(String... cmd) throws Exception {
        // stderr is merged into stdout so one read loop drains everything, and reading before
        // waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream; the loop also stops on 0, which a blocking read only
        // returns for an empty buffer.
        for (int n; (n = p.getInputStream().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String out = bytes.toString();
        // A non-zero exit code throws with the tool's collected output as the message.
        if (p.waitFor() != 0) {
            throw new IllegalStateException(out);
        }
        return out;
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is called before the deadline is checked, so it is evaluated at least once
        // even with no time left.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives background threads time to post, then idle runs what they posted on
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Adds a video to the media store. */
    public static void addVideo(File file, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        // Goes through the content resolver, so the row reaches whichever provider setUp
        // registered.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The paths of the media store's videos, in the order they were added. */
    public static List<String> videoPaths() {
        List<String> paths = new ArrayList<>();
        // A null selection returns every row; try-with-resources closes the cursor even if reading
        // a row throws.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA},
                null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    /**
     * MediaStore's images, video and audio tables in an in-memory database, each served at its
     * external content uri (external/&lt;table&gt;/media).
     */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null to create opens a database held only in memory, living as long as this
            // provider.
            db = SQLiteDatabase.create(null);
            // Column names match the MediaStore constants that the code under test reads, such as
            // _data and date_added.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " date_added INTEGER)");
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT,"
                    + " duration INTEGER, album_id INTEGER, artist TEXT, _data TEXT, _display_name TEXT,"
                    + " is_music INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned uri ends with the row id from insert, which is -1 when the insert
            // fails.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are accepted but change nothing and report zero rows.
            return 0;
        }
    }
}
