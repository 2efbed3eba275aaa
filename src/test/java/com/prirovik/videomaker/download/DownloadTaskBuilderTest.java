package com.prirovik.videomaker.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        final HttpResponse[] top = {null};
        ApiRequests.audioPageList(ApiUrls.getDefault().getTopSongsUrl(), new ResultListener() {
            @Override
            public void onComplete(HttpRequest request, HttpResponse response) {
                top[0] = response;
            }
        }).execute();
        idleUntil(top, null);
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
        idleUntil(null, "success");

        File file = new File(task.getSavePath());
        assertEquals(new File(StorageUtils.getAudioPath(),
                StorageUtils.hashName(audio.getDownloadUrl()) + ".aac"), file);
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress 100"));
        // The whole WAV arrived: its RIFF size covers the file, and no side file is left.
        byte[] header = new byte[8];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(header);
        }
        assertArrayEquals("RIFF".getBytes("US-ASCII"), java.util.Arrays.copyOf(header, 4));
        assertEquals(file.length(), ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() + 8);
        assertFalse(new File(task.getSavePath() + ".temp").exists());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        server.failWith(500);
        MainThreadDownloadTask task = DownloadTaskBuilder.fromAudio(audio).setListener(listener()).build();
        task.start();
        idleUntil(null, "failure");

        assertFalse(events.contains("success"));
        assertFalse(new File(task.getSavePath()).exists());
        assertFalse(new File(task.getSavePath() + ".temp").exists());
    }

    private DownloadListener listener() {
        return new BaseFileDownloadTask() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }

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

    private void idleUntil(Object[] slot, String event) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (slot != null ? slot[0] == null : !events.contains(event)) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time: " + events);
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
