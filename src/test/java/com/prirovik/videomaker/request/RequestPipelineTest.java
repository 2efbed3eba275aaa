/*
 * Exercises the request pipeline in three ways. run() pushes hand-built OkHttp responses straight
 * into a request's onResponse to test decoding, Link parsing, entity-type envelope choice, error
 * handling and gzip without a network. A local JDK HttpServer, started per test and stopped in
 * stopServer, serves two JSON pages for the paged loader, the in-flight check and retry counting,
 * and every request it handles is appended to served. The last test checks what
 * DefaultEventTracker logs through Answers. Each path records the outcome in delivered via the
 * capture listener, which is reset before each request.
 */
package com.prirovik.videomaker.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.reflect.TypeToken;
import com.prirovik.videomaker.analytics.impl.DefaultEventTracker;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.EntityAes;
import com.prirovik.videomaker.api.beans.EntityRsa;
import com.prirovik.videomaker.api.beans.ListResponse;
import com.prirovik.videomaker.api.session.SessionResponse;
import com.prirovik.videomaker.music.loader.DefaultCategoryLoader;
import com.prirovik.videomaker.paging.CachedPagedLoader;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    /**
     * One item titled "One"; the server swaps in "Two" for the second page so the two pages can be
     * told apart.
     */
    private static final String ITEMS =
            "{\"items\":[{\"title\":\"One\",\"audioFile\":{\"type\":\"itunes\",\"uri\":\"http://h/a.m4a\"}}]}";

    private HttpServer server;
    /**
     * The server's handler thread appends while the test thread reads, hence a concurrent list.
     */
    private final List<String> served = new CopyOnWriteArrayList<>();
    private HttpResponse delivered;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Stores whatever response a request delivers, for run() and execute() to return.
     */
    private final ResultListener capture = new ResultListener() {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {
            delivered = response;
        }
    };

    /**
     * Builds a response as if it came over HTTP; the request URL is only there because the builder
     * requires one. Extra headers are name,value pairs, so "Link", "<...>" sets one Link header,
     * and an odd count runs past the end of the array.
     */
    private static Response canned(int code, String contentType, byte[] body, String... headers) {
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/canned").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("canned")
                .body(ResponseBody.create(MediaType.parse(contentType), body))
                .header("Content-Type", contentType);
        for (int i = 0; i < headers.length; i += 2) {
            builder.header(headers[i], headers[i + 1]);
        }
        return builder.build();
    }

    /** Runs a canned response through the request's listeners and returns what is delivered. */
    private HttpResponse run(HttpRequest request, Response response) {
        delivered = null;
        request.setListener(capture).onResponse(response);
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    private static ApiRequest pageRequest() {
        // The null listener is replaced by capture in run().
        return ApiRequests.audioPageList("http://127.0.0.1/canned", null);
    }

    @Test
    public void jsonIsDecodedAndLinkRelsReachTheBody() {
        // The mixed-case content type is still treated as JSON. The next rel of the Link header
        // becomes the body's next link and the prev rel ends up in the response headers under
        // "prev".
        HttpResponse response = run(pageRequest(), canned(200, "Application/JSON; charset=utf-8",
                ITEMS.getBytes(StandardCharsets.UTF_8),
                "Link", "</vm/v1/audios/itunes/topsongs?page=2>; rel=\"next\", </vm/v1/audios/itunes/topsongs?page=0>; rel=\"prev\""));

        assertTrue(response.isSuccess());
        SessionResponse<Audio> body = response.getBody();
        assertEquals(1, body.getItems().size());
        assertEquals("One", body.getItems().get(0).getTitle());
        assertEquals("http://h/a.m4a", body.getItems().get(0).getDownloadUrl());
        assertEquals("/vm/v1/audios/itunes/topsongs?page=2", body.getNextLink());
        assertEquals("/vm/v1/audios/itunes/topsongs?page=0", response.getResponseHeaders().get("prev"));

        // no Link header: no next cursor
        SessionResponse<Audio> last = run(pageRequest(), canned(200, "application/json",
                ITEMS.getBytes(StandardCharsets.UTF_8))).getBody();
        assertNull(last.getNextLink());
    }

    @Test
    public void entityTypeHeaderPicksTheEnvelopeClass() {
        byte[] json = "{}".getBytes(StandardCharsets.UTF_8);
        // The same empty object decodes into a different envelope class per entity-type value; an
        // unknown value falls back to the request's own response type.
        Object aes = run(pageRequest(), canned(200, "application/json", json,
                "entity-type", "vnd.mideo.envelope/aes")).getBody();
        Object rsa = run(pageRequest(), canned(200, "application/json", json,
                "entity-type", "vnd.mideo.envelope/request-session")).getBody();
        Object other = run(pageRequest(), canned(200, "application/json", json,
                "entity-type", "vnd.other")).getBody();

        assertTrue(aes instanceof EntityAes);
        assertTrue(rsa instanceof EntityRsa);
        assertTrue(other instanceof SessionResponse);
    }

    @Test
    public void undecodableBodiesEndAsProcessingErrorsAndErrorStatusesKeepNoBody() {
        // A non-JSON type and truncated JSON both end with the processing-error code and no body.
        HttpResponse html = run(pageRequest(), canned(200, "text/html", "<html/>".getBytes()));
        assertEquals(PageInfo.PROCESSING_ERROR.getCode(), html.getStatusCode());
        assertNull(html.getBody());

        HttpResponse broken = run(pageRequest(), canned(200, "application/json", "{\"items\":".getBytes()));
        assertEquals(PageInfo.PROCESSING_ERROR.getCode(), broken.getStatusCode());

        // An empty JSON body is still a success, just without a body.
        HttpResponse empty = run(pageRequest(), canned(200, "application/json", new byte[0]));
        assertTrue(empty.isSuccess());
        assertNull(empty.getBody());

        // An error status drops even a valid body and keeps its own code.
        HttpResponse missing = run(pageRequest(), canned(404, "application/json", ITEMS.getBytes()));
        assertFalse(missing.isSuccess());
        assertEquals(404, missing.getStatusCode());
        assertNull(missing.getBody());
    }

    @Test
    public void gzipBodyIsUnzippedBeforeDecodingWithOrWithoutATag() throws IOException {
        // Compresses ITEMS once; both loop passes decode the same bytes.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(ITEMS.getBytes(StandardCharsets.UTF_8));
        gzip.close();

        // Runs the gzip path both without and with a tag on the request.
        for (String tag : new String[] {null, "tagged"}) {
            ApiRequest request = ApiRequests.baseRequest(new TypeToken<ListResponse<Audio>>() {
            });
            request.setTag(tag);
            ListResponse<Audio> body = run(request, canned(200, "application/json", zipped.toByteArray(),
                    "Content-Encoding", "gzip")).getBody();
            assertEquals("One", body.getItems().get(0).getTitle());
        }
    }

    private void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back when building URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String uri = exchange.getRequestURI().toString();
                // Records the path with query plus the X-Platform header, which the tests expect
                // to be "Android".
                served.add(uri + " " + exchange.getRequestHeaders().getFirst("X-Platform"));
                // no-store keeps responses out of any cache, so each request counted in served
                // reaches the handler.
                exchange.getResponseHeaders().set("Cache-Control", "no-store");
                if (uri.startsWith("/fail")) {
                    // Paths starting with /fail get a 500 with no body.
                    exchange.sendResponseHeaders(500, -1);
                } else {
                    String body = ITEMS;
                    // The page=2 URL gets "Two" and no Link, making it the last page; other /vm/
                    // paths carry a next link to page 2, and any other path, such as /ok, gets
                    // plain ITEMS.
                    if (uri.contains("page=2")) {
                        body = body.replace("One", "Two");
                    } else if (uri.startsWith("/vm/")) {
                        exchange.getResponseHeaders().set("Link",
                                "</vm/v1/audios/itunes/topsongs?count=5&page=2>; rel=\"next\"");
                    }
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                }
                exchange.close();
            }
        });
        server.start();
        // Points the app's API base URL at this server so ApiUrls builds URLs that reach it.
        new AppPreferences(VideoMakerApplication.getAppContext()).getServerAddress()
                .set("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Idles the main looper every 10 ms for up to 10 s, then asserts the condition so a timeout
     * fails with "timed out".
     */
    private static void idleUntil(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.holds());
    }

    @Test
    public void pagedLoaderFollowsTheNextLinkUntilTheLastPage() throws Exception {
        startServer();
        final int[] finished = {0};
        CachedPagedLoader<Audio> loader = new CachedPagedLoader<Audio>() {
            @Override
            protected ApiRequest createRequest(String cursor, ResultListener listener) {
                return ApiRequests.audioPageList(cursor, listener);
            }

            @Override
            protected String getBaseUrl() {
                return ApiUrls.getDefault().getTopSongsUrl();
            }
        };
        loader.addListener(new PagedDataSourceListener() {
            public void onLoadStarted(PagedDataSource dataSource) {
            }

            public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
            }

            public void onLoadFinished(PagedDataSource dataSource) {
                finished[0]++;
            }
        });

        // The first page holds one item and carries a next link, so more can be loaded.
        assertTrue(loader.loadNextPage());
        idleUntil(new Condition() {
            public boolean holds() {
                return finished[0] == 1;
            }
        });
        assertEquals(1, loader.size());
        assertTrue(loader.canLoadMore());

        // The second page follows that link and has none of its own, so the loader stops.
        assertTrue(loader.loadNextPage());
        idleUntil(new Condition() {
            public boolean holds() {
                return finished[0] == 2;
            }
        });
        assertEquals(2, loader.size());
        assertEquals("Two", loader.getItem(1).getTitle());
        assertFalse(loader.canLoadMore());
        assertFalse(loader.loadNextPage());

        // The first request comes from the top-songs URL with count=5 and a country parameter; the
        // second is the Link path used as given.
        assertTrue(served.get(0), served.get(0).startsWith("/vm/v1/audios/itunes/topsongs?count=5&country="));
        assertTrue(served.get(0), served.get(0).endsWith(" Android"));
        assertEquals("/vm/v1/audios/itunes/topsongs?count=5&page=2 Android", served.get(1));
    }

    @Test
    public void aSecondLoadWhileAPageIsInFlightStartsNoRequest() throws Exception {
        startServer();
        final DefaultCategoryLoader loader = new DefaultCategoryLoader();
        // A second call while the first page is still loading returns false and sends nothing, so
        // the server sees one request.
        assertTrue(loader.loadNextPage());
        assertFalse(loader.loadNextPage());
        idleUntil(new Condition() {
            public boolean holds() {
                return loader.size() > 0;
            }
        });
        assertEquals(1, served.size());
    }

    /**
     * Runs a real request through the retry path and waits for its delivery; served then counts
     * every attempt.
     */
    private HttpResponse execute(String path, int maxRetries) throws InterruptedException {
        delivered = null;
        new HttpRequest().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .setMaxRetries(maxRetries).setListener(capture).execute();
        idleUntil(new Condition() {
            public boolean holds() {
                return delivered != null;
            }
        });
        return delivered;
    }

    @Test
    public void failuresAreRetriedUpToMaxRetriesAndSuccessesAreNot() throws Exception {
        startServer();
        // With maxRetries 2 a failing path is tried 1 + 2 = 3 times, while a success is tried
        // once.
        assertEquals(500, execute("/fail", 2).getStatusCode());
        assertEquals(3, served.size());

        served.clear();
        assertEquals(200, execute("/ok", 2).getStatusCode());
        assertEquals(1, served.size());
    }

    @Test
    public void aTimedEventIsLoggedWithItsNameDurationAndTypeOrErrorCode() {
        // Events handed to Answers collect in this list, whose last entry is the one just logged.
        List<CustomEvent> logged = Answers.getInstance().logged;
        DefaultEventTracker tracker = new DefaultEventTracker();
        tracker.setEventName("TopSongs").setContentType("json");
        tracker.start();
        tracker.finish(true, 200);
        CustomEvent event = logged.get(logged.size() - 1);
        assertEquals("TopSongs", event.name);
        // A success logs the event name with State, Duration and ContentType in that order.
        assertEquals("{State=Success, Duration=5s, ContentType=json}", event.attributes.toString());

        tracker.start();
        tracker.finish(false, 404);
        event = logged.get(logged.size() - 1);
        assertEquals("TopSongs", event.name);
        // A failure logs State Error, turns the status into the ContentType value "Error404" and
        // leaves Duration out.
        assertEquals("{State=Error, ContentType=Error404}", event.attributes.toString());
    }
}
