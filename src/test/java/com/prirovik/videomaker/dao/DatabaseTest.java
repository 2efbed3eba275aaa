/*
 * Exercises DatabaseHelper.runInTransaction with DbTransaction objects that insert
 * MyVideo.VideoRecord rows through the video DAO. The AppDatabase singleton is cleared before each
 * test so the helper opens a database for the current application. One test reads the records back
 * newest first by createTime. The other makes its transaction throw after the insert and expects
 * the row to be rolled back and the exception handed to ErrorReporter's listener.
 */
package com.prirovik.videomaker.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.j256.ormlite.stmt.QueryBuilder;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.zenutilis.error.ErrorListener;
import com.prirovik.zenutilis.error.ErrorReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void forgetDatabaseOfEarlierTests() throws Exception {
        // AppDatabase is a process-wide singleton; each test runs on a fresh application
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * With thenFail the exception comes after the insert has already run, so any surviving row
     * would show the rollback did not happen.
     */
    private static DbTransaction save(final String path, final String title, final boolean thenFail) {
        return new DbTransaction() {
            @Override
            public boolean execute(DatabaseHelper helper) {
                Audio audio = new Audio();
                audio.setTitle(title);
                helper.getVideoDao().create(new MyVideo.VideoRecord(path, audio));
                if (thenFail) {
                    throw new IllegalStateException("after insert");
                }
                return false;
            }
        };
    }

    /** Read as "My videos" reads them: newest first. */
    private static List<MyVideo.VideoRecord> myVideos() throws Exception {
        QueryBuilder<MyVideo.VideoRecord, String> query = DatabaseHelper.getInstance().getVideoDao().queryBuilder();
        // false makes the order descending, so index 0 is the most recent record.
        query.orderBy("createTime", false);
        return query.query();
    }

    @Test
    public void savedVideoIsReadBackWithItsAudio() throws Exception {
        DatabaseHelper.getInstance().runInTransaction(save("/videos/first.mp4", "Song", false));
        // Keeps the two saves apart in time, so their createTime order is deterministic.
        Thread.sleep(5);
        DatabaseHelper.getInstance().runInTransaction(save("/videos/second.mp4", "Other", false));

        List<MyVideo.VideoRecord> records = myVideos();
        assertEquals(2, records.size());
        assertEquals("/videos/second.mp4", records.get(0).getVideoFilePath());
        // extract rebuilds a MyVideo from the stored record, including its audio's title.
        MyVideo first = records.get(1).extract();
        assertEquals("/videos/first.mp4", first.getVideoFilePath());
        assertEquals("Song", first.getAudio().getTitle());
    }

    @Test
    public void failingTransactionIsRolledBackAndReported() throws Exception {
        final List<Exception> reported = new ArrayList<>();
        // Only onReport collects the error; onError does nothing.
        ErrorReporter.setListener(new ErrorListener() {
            public void onError(Exception error) {
            }

            public void onReport(Exception error) {
                reported.add(error);
            }
        });

        DatabaseHelper.getInstance().runInTransaction(save("/videos/broken.mp4", "Song", true));

        // Zero rows shows the insert made before the throw was undone.
        assertEquals(0, myVideos().size());
        assertEquals(1, reported.size());
        // The exact class is compared, so the thrown exception must be reported as it is and not
        // wrapped.
        assertSame(IllegalStateException.class, reported.get(0).getClass());
    }
}
