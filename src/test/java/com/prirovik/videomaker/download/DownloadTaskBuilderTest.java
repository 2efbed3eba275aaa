/*
 * Runs a full audio download against an ApiStubServer started for each test. setUp points
 * AppPreferences at the server, fetches the top-songs page through ApiRequests and takes its first
 * Audio. The test builds a task with DownloadTaskBuilder.fromAudio and waits for the listener to
 * record an outcome. It then checks where the file was saved and that its RIFF size matches the
 * bytes on disk. Callbacks arrive on the main looper, so every wait goes through idleUntil.
 */
package com.prirovik.videomaker.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirovik.stubs.server.ApiStubServer;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.session.SessionResponse;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.request.ApiUrls;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.ResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Downloading a catalogue song's audio file from the API server stand-in, the way the music
 * screens do (DownloadTaskBuilder.fromAudio).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskBuilderTest {

    private ApiStubServer server;
    private Audio audio;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start();
        new AppPreferences(RuntimeEnvironment.getApplication()).getServerAddress().set(server.baseUrl());
        // A one-element array lets the anonymous listener assign the response; null there means no
        // reply yet, which idleUntil waits on.
        final HttpResponse[] top = {null};
        ApiRequests.audioPageList(ApiUrls.getDefault().getTopSongsUrl(), new ResultListener() {
            @Override
            public void onComplete(HttpRequest request, HttpResponse response) {
                top[0] = response;
            }
        }).execute();
        // Arrays.asList is a view of the array, so the later assignment shows up in the list.
        idleUntil(Arrays.asList(top));
        // The body type is chosen at the call site, and the first item of the page is used.
        audio = top[0].<SessionResponse<Audio>>getBody().getItems().get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void audioFileDownloadsToTheChosenPath() throws Exception {
        MainThreadDownloadTask task = DownloadTaskBuilder.fromAudio(audio).setListener(listener()).build();
        task.start();
        idleUntil(events);
        assertEquals("[success]", events.toString());

        File file = new File(task.getSavePath());
        // The expected path is the audio directory plus a hash of the download URL with an .aac
        // ending.
        assertEquals(new File(StorageUtils.getAudioPath(),
                StorageUtils.hashName(audio.getDownloadUrl()) + ".aac"), file);
        // The whole WAV arrived: its RIFF size covers the file.
        byte[] header = new byte[8];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(header);
        }
        assertArrayEquals("RIFF".getBytes("US-ASCII"), Arrays.copyOf(header, 4));
        // Bytes 4-7 hold the little-endian RIFF chunk size, which leaves out the 8-byte header, so
        // size + 8 must equal the file length.
        assertEquals(file.length(), ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() + 8);
    }

    private DownloadListener listener() {
        // Only the outcome callbacks are overridden and recorded; the other DownloadListener
        // methods come from BaseFileDownloadTask.
        return new BaseFileDownloadTask() {
            @Override
            public void onFailure() {
                events.add("failure");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        };
    }

    /** Idles the main looper until the list holds something other than null. */
    private static void idleUntil(List<?> results) throws Exception {
        // Ten-second limit; fail throws AssertionError and ends the test.
        long end = System.currentTimeMillis() + 10000;
        // An empty list means no event yet, and a null entry means an answer slot not yet filled.
        while (results.isEmpty() || results.contains(null)) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            Thread.sleep(5);
            // Callbacks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
