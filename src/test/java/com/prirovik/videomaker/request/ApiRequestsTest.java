/*
 * Tests the catalogue requests and the paged song loader end to end against ApiStubServer,
 * checking each answer against catalogue.json read from the same classpath package. setUp starts a
 * server per test and stores its base URL as the app's server address before any request is built,
 * and tearDown stops it. Requests complete off the main thread and deliver on the main looper, so
 * Result.await and loadAll poll with idleUntil while idling the looper. Expected values come from
 * the JSON through the section, song and dataFile helpers rather than being written into the
 * tests.
 */
package com.prirovik.videomaker.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirovik.stubs.server.ApiStubServer;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.api.beans.ListResponse;
import com.prirovik.videomaker.api.session.SessionResponse;
import com.prirovik.videomaker.paging.CachedPagedLoader;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;
import com.prirovik.videomaker.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The app's catalogue requests (ApiUrls, ApiRequests, the paged loader) against the API server
 * stand-in, whose answers come from its catalogue.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /**
     * Started fresh in setUp and stopped in tearDown; the network-error test stops it early.
     */
    private ApiStubServer server;
    /**
     * Parsed catalogue.json, the same data the server answers from.
     */
    private JsonObject catalogue;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start();
        // Built URLs and the server's download links are rooted at this address; the startsWith
        // check on download URLs relies on it.
        new AppPreferences(RuntimeEnvironment.getApplication()).getServerAddress().set(server.baseUrl());
        // Loaded relative to ApiStubServer's package and read as UTF-8.
        catalogue = JsonParser.parseReader(new InputStreamReader(
                ApiStubServer.class.getResourceAsStream("catalogue.json"), "UTF-8")).getAsJsonObject();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topSongsAreTheFirstCountOfTheDataFile() throws Exception {
        Result result = new Result();
        ApiRequests.audioPageList(ApiUrls.getDefault().getTopSongsUrl(), result).execute();
        SessionResponse<Audio> page = result.await().getBody();

        List<String> expected = new ArrayList<>();
        // topSongs holds song ids, which song() resolves to their entries in the category lists.
        for (JsonElement id : section("itunes").getAsJsonArray("topSongs")) {
            expected.add(song(id.getAsString()).get("title").getAsString());
        }
        // Only the first five ids are expected on the page, and no next link means this page is
        // the whole answer; subList throws if the data file lists fewer than five.
        assertEquals(expected.subList(0, 5), titles(page.getItems()));
        Audio first = page.getItems().get(0);
        assertEquals(song("pop-1").get("author").getAsString(), first.getAuthor().getDisplayName());
        // Download URLs point back at the server that answered.
        assertTrue(first.getDownloadUrl().startsWith(server.baseUrl()));
        assertNull(page.getNextLink());
    }

    @Test
    public void categoryListsAreTheDataFileCategories() throws Exception {
        // Both requests are in flight together and are awaited afterwards.
        Result itunes = new Result();
        ApiRequests.audioCategoryPageList(ApiUrls.getDefault().getCategoriesUrl(), itunes).execute();
        Result dubs = new Result();
        ApiRequests.audioCategoryPageList(ApiUrls.getDefault().getDubCategoriesUrl(), dubs).execute();

        SessionResponse<AudioCategory> itunesPage = itunes.await().getBody();
        SessionResponse<AudioCategory> dubsPage = dubs.await().getBody();
        List<String> names = new ArrayList<>();
        for (AudioCategory category : itunesPage.getItems()) {
            names.add(category.getName());
        }
        List<String> ids = new ArrayList<>();
        for (AudioCategory category : dubsPage.getItems()) {
            // Dubs categories are compared as "id displayName", the same form dataFileCategories
            // builds for key "id".
            ids.add(category.getId() + " " + category.getDisplayName());
        }
        assertEquals(dataFileCategories("itunes", "name"), names);
        assertEquals(dataFileCategories("dubs", "id"), ids);
    }

    @Test
    public void categorySongsFollowLinkToTheLastPage() throws Exception {
        // iTunes categories go by name ("R&B/Soul" must reach the server whole), dubs ones by id.
        List<Audio> rnb = new ArrayList<>();
        // Each category spans two pages that loadAll has to follow.
        assertEquals(2, loadAll(ApiUrls.getDefault().getCategoryUrl("R&B/Soul"), rnb));
        assertEquals(dataFileSongs("itunes", "R&B/Soul"), titles(rnb));

        List<Audio> funny = new ArrayList<>();
        assertEquals(2, loadAll(ApiUrls.getDefault().getDubCategoryUrl("101"), funny));
        assertEquals(dataFileSongs("dubs", "101"), titles(funny));
        // Songs from a dubs category are recognised as dubs.
        assertTrue(Audio.isDubs(funny.get(0)));
    }

    @Test
    public void searchReturnsJustTheSongsMatchingTitleOrAuthor() throws Exception {
        // Each term is matched case-insensitively against title and author, joined by a newline,
        // over the itunes categories only; each must match exactly two songs.
        for (String term : new String[] {"Hart & Lowe", "lanterns"}) {
            Result result = new Result();
            ApiRequests.audioList(term, result).execute();
            ListResponse<Audio> list = result.await().getBody();

            List<String> expected = new ArrayList<>();
            for (JsonElement category : section("itunes").getAsJsonArray("categories")) {
                for (JsonElement element : category.getAsJsonObject().getAsJsonArray("songs")) {
                    JsonObject song = element.getAsJsonObject();
                    String text = (song.get("title").getAsString() + "\n"
                            + song.get("author").getAsString()).toLowerCase(Locale.ROOT);
                    if (text.contains(term.toLowerCase(Locale.ROOT))) {
                        expected.add(song.get("title").getAsString());
                    }
                }
            }
            assertEquals(2, expected.size());
            assertEquals(expected, titles(list.getItems()));
        }
    }

    @Test
    public void serverAnswering500GivesItsStatusToTheLoader() throws Exception {
        // Every answer is now a 500, so no page arrives and the loader reports one PageInfo
        // carrying that code.
        server.failWith(500);
        List<PageInfo> errors = new ArrayList<>();
        assertEquals(0, loadAll(ApiUrls.getDefault().getCategoryUrl("Pop"), new ArrayList<Audio>(), errors));
        assertEquals(1, errors.size());
        assertEquals(500, errors.get(0).getCode());
    }

    @Test
    public void serverNotRunningGivesNetworkError() throws Exception {
        // With nothing listening the paged loader reports NETWORK_ERROR and keeps no items, and a
        // plain search request delivers a response that is not deliverable with the same status.
        server.stop();
        List<PageInfo> errors = new ArrayList<>();
        List<Audio> items = new ArrayList<>();
        assertEquals(0, loadAll(ApiUrls.getDefault().getCategoryUrl("Pop"), items, errors));
        assertEquals(PageInfo.NETWORK_ERROR, errors.get(0));
        assertTrue(items.isEmpty());

        Result search = new Result();
        ApiRequests.audioList("pop", search).execute();
        HttpResponse response = search.await();
        assertFalse(response.isDeliverable());
        assertEquals(PageInfo.NETWORK_ERROR, response.getStatus());
    }

    /**
     * Variant for loads that must succeed: any reported PageInfo fails the test, with the list as
     * the message.
     */
    private int loadAll(String url, List<Audio> items) throws Exception {
        List<PageInfo> errors = new ArrayList<>();
        int pages = loadAll(url, items, errors);
        assertTrue(errors.toString(), errors.isEmpty());
        return pages;
    }

    /**
     * Loads page after page the way the song lists do, until the loader has no more; returns the
     * pages that arrived.
     */
    private int loadAll(final String url, List<Audio> items, final List<PageInfo> errors)
            throws Exception {
        // A loader whose first page comes from url and whose later pages use the cursor it is
        // handed.
        CachedPagedLoader<Audio> loader = new CachedPagedLoader<Audio>() {
            @Override
            protected String getBaseUrl() {
                return url;
            }

            @Override
            protected ApiRequest createRequest(String cursor, ResultListener listener) {
                return ApiRequests.audioPageList(cursor, listener);
            }
        };
        final int[] finished = {0};
        // Each PageInfo change is collected as an error; the successful loads in these tests
        // report none, as the overload above asserts.
        loader.addListener(new PagedDataSourceListener() {
            @Override
            public void onLoadStarted(PagedDataSource dataSource) {
            }

            @Override
            public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
                errors.add(pageInfo);
            }

            @Override
            public void onLoadFinished(PagedDataSource dataSource) {
                finished[0]++;
            }
        });
        int requested = 0;
        // Keeps asking for pages until one fails or loadNextPage returns false, waiting after
        // request n until n pages have finished or an error arrived. For two pages: wait for 1,
        // wait for 2, then loadNextPage is false and 2 is returned.
        while (errors.isEmpty() && loader.loadNextPage()) {
            final int page = ++requested;
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return finished[0] == page || !errors.isEmpty();
                }
            });
        }
        // Copies out everything the loader holds once loading has stopped.
        for (int i = 0; i < loader.size(); i++) {
            items.add(loader.getItem(i));
        }
        return finished[0];
    }

    /**
     * Polls done with a 10 s wall-clock limit, sleeping 5 ms and then running due main-looper work
     * each round so responses posted from request threads get delivered; gives up by failing the
     * test.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JsonObject section(String name) {
        return catalogue.getAsJsonObject(name);
    }

    /**
     * Looks through every category of both sections and fails with the id if it is not there.
     */
    private JsonObject song(String id) {
        for (String name : new String[] {"itunes", "dubs"}) {
            for (JsonElement category : section(name).getAsJsonArray("categories")) {
                for (JsonElement song : category.getAsJsonObject().getAsJsonArray("songs")) {
                    if (song.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return song.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError(id);
    }

    /**
     * For key "id" builds "id displayName" to match the dubs form above; any other key takes that
     * field as it is.
     */
    private List<String> dataFileCategories(String section, String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement element : section(section).getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            values.add(key.equals("id")
                    ? category.get("id").getAsString() + " " + category.get("displayName").getAsString()
                    : category.get(key).getAsString());
        }
        return values;
    }

    private List<String> dataFileSongs(String section, String nameOrId) {
        List<String> titles = new ArrayList<>();
        for (JsonElement element : section(section).getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            // Matches a category by name or by id, so one helper serves "R&B/Soul" and "101"; both
            // fields are read on every category.
            if (category.get("name").getAsString().equals(nameOrId)
                    || category.get("id").getAsString().equals(nameOrId)) {
                for (JsonElement song : category.getAsJsonArray("songs")) {
                    titles.add(song.getAsJsonObject().get("title").getAsString());
                }
            }
        }
        return titles;
    }

    private static List<String> titles(List<Audio> audios) {
        List<String> titles = new ArrayList<>();
        for (Audio audio : audios) {
            titles.add(audio.getTitle());
        }
        return titles;
    }

    /** Keeps the response the request delivers on the main looper. */
    static class Result implements ResultListener {
        /**
         * Set once by the delivered callback and never reset, so each Result serves a single
         * request.
         */
        HttpResponse response;

        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {
            this.response = response;
        }

        HttpResponse await() throws Exception {
            // Waits until the callback has run; fails after the idleUntil limit if it never does.
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return response != null;
                }
            });
            return response;
        }
    }
}
