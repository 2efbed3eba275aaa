/*
 * Tests MainThreadDownloadTask against a local HTTP server on a free port. The server serves one
 * fixed 5000-byte body in five flushed 1000-byte writes, either with a known length, chunked, or
 * as a 404, and counts every request in hits. The listener appends each callback to events. At
 * onSuccess it also records the saved file's size and whether a .temp file remains, so the file
 * must already be in place when success is reported. runUntilFinished starts a task and idles the
 * main looper until a failure or success appears or ten seconds pass.
 */
package com.prirovik.videomaker.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.TypedData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private static final byte[] FILE = new byte[5000];

    static {
        for (int i = 0; i < FILE.length; i++) {
            // Byte i holds i mod 256, so a misplaced or missing chunk changes the content and
            // assertArrayEquals catches it.
            FILE[i] = (byte) i;
        }
    }

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final List<String> events = new ArrayList<>();
    private String savePath;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the operating system pick a free port, which url reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/missing")) {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    // 0 makes the body chunked, so its length is unknown to the client
                    exchange.sendResponseHeaders(200, path.startsWith("/chunked") ? 0 : FILE.length);
                    OutputStream out = exchange.getResponseBody();
                    // 5000 is a multiple of 1000, so the loop writes the whole array in exactly
                    // five chunks.
                    for (int i = 0; i < FILE.length; i += 1000) {
                        out.write(FILE, i, 1000);
                        out.flush();
                    }
                }
                // Closing the exchange ends the response, so the client sees the end of the body.
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Records callbacks; at onSuccess also what is on disk at that moment. */
    private final DownloadListener listener = new DownloadListener() {
        public void onStart() {
            events.add("start");
        }

        public void onProgress(int progress) {
            events.add(String.valueOf(progress));
        }

        public void onFailure() {
            events.add("failure");
        }

        public void onSuccess() {
            File saved = new File(savePath);
            events.add("success " + (saved.exists() ? saved.length() : -1)
                    + (new File(savePath + ".temp").exists() ? " temp left" : ""));
        }
    };

    private void runUntilFinished(MainThreadDownloadTask task) throws InterruptedException {
        // savePath is set before start so that onSuccess can inspect the file.
        savePath = task.getSavePath();
        task.start();
        long deadline = System.currentTimeMillis() + 10000;
        // The loop ends on a failure event, on a last event starting with success, or at the
        // deadline. A timeout does not fail here; the assertions afterwards report what was
        // missing.
        while (System.currentTimeMillis() < deadline && !events.contains("failure")
                && !(events.size() > 0 && events.get(events.size() - 1).startsWith("success"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String lastEvent() {
        return events.get(events.size() - 1);
    }

    @Test
    public void knownLengthReportsProgressAndSucceedsOnceTheFileIsInPlace() throws Exception {
        Audio audio = new Audio();
        audio.setAudioFile(new TypedData("itunes", url("/song.m4a")));
        runUntilFinished(DownloadTaskBuilder.fromAudio(audio).setListener(listener).build());

        assertEquals("start", events.get(0));
        // The event just before success must be 100, the final progress value when the length is
        // known.
        assertEquals("100", events.get(events.size() - 2));
        // 5000 bytes with no temp left suffix: the file was complete and the .temp file was gone
        // when success fired.
        assertEquals("success " + FILE.length, lastEvent());
        assertArrayEquals(FILE, Files.readAllBytes(new File(savePath).toPath()));

        // the audio file is kept: a second download of the same audio reuses it without a request
        events.clear();
        // The same audio maps to the same save path, where the file from the first run already
        // sits.
        runUntilFinished(DownloadTaskBuilder.fromAudio(audio).setListener(listener).build());
        assertEquals("[start, success " + FILE.length + "]", events.toString());
        // hits stays at 1 across both downloads, so the second one made no request.
        assertEquals(1, hits.get());
    }

    @Test
    public void unknownLengthStillSucceedsWithoutProgress() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/chunked.aac").getPath();
        // Built with an explicit url and path instead of fromAudio.
        runUntilFinished(new DownloadTaskBuilder().setUrl(url("/chunked")).setFilePath(path)
                .setListener(listener).build());

        // With a chunked body no progress numbers appear between start and success.
        assertEquals("[start, success " + FILE.length + "]", events.toString());
        assertArrayEquals(FILE, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void aFileAlreadyAtThePathIsDownloadedAgainWhenTheCacheIsOff() throws Exception {
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/old.aac");
        old.getParentFile().mkdirs();
        // Three stale bytes sit at the target; success with 5000 bytes shows they were replaced.
        Files.write(old.toPath(), new byte[] {1, 2, 3});
        runUntilFinished(new DownloadTaskBuilder().setUrl(url("/song")).setFilePath(old.getPath())
                .setListener(listener).build());

        assertEquals("success " + FILE.length, lastEvent());
        // One request proves the old file was downloaded again rather than reused.
        assertEquals(1, hits.get());
    }

    @Test
    public void notFoundFailsAndLeavesNoFile() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/missing.aac").getPath();
        runUntilFinished(new DownloadTaskBuilder().setUrl(url("/missing")).setFilePath(path)
                .setListener(listener).build());

        // After a 404 there is no progress and no success, only start and failure.
        assertEquals("[start, failure]", events.toString());
        // Neither the final file nor its .temp file may be left behind.
        assertFalse(new File(path).exists());
        assertFalse(new File(path + ".temp").exists());
        assertEquals(1, hits.get());
    }
}
