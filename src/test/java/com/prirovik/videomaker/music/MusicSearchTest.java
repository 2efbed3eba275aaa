/*
 * Exercises the music search panel against the stub server: which songs a keyword returns, the
 * keyword history that SearchHistory keeps, and a second search after a failed one. Each test
 * starts a new server, stores its address, then launches MusicActivity through a controller with
 * no calling activity. Tear down destroys the activity before stopping the server. Waiting and
 * view lookups reuse the static helpers of MusicActivityTest.
 */
package com.prirovik.videomaker.music;

import static com.prirovik.videomaker.music.MusicActivityTest.fragment;
import static com.prirovik.videomaker.music.MusicActivityTest.text;
import static com.prirovik.videomaker.music.MusicActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prirovik.stubs.server.ApiStubServer;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.music.control.SearchHistory;
import com.prirovik.videomaker.music.fragments.SearchFragment;
import com.prirovik.videomaker.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicSearchTest {

    private ApiStubServer server;
    private ActivityController<MusicActivity> controller;
    /**
     * The activity launched in setUp; every test works on this one instance.
     */
    private MusicActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start();
        new AppPreferences(RuntimeEnvironment.getApplication()).getServerAddress().set(server.baseUrl());
        // Built after the server address is stored, so the first loads go to this test's server.
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Types the keyword, taps search and returns the search fragment's list. The fragment is
     * looked up right after the click. Tests keep the list from the first call and keep watching
     * it across later searches.
     */
    private ListView search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_view)).setText(keyword);
        activity.findViewById(R.id.search_button).performClick();
        return (ListView) fragment(activity, SearchFragment.class).getView().findViewById(R.id.music_list_view);
    }

    private static String[] titles(ListView list) {
        // The adapter's last row is not a song, so it is left out. A count of 5 yields 4 titles.
        String[] titles = new String[list.getAdapter().getCount() - 1];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((Audio) list.getAdapter().getItem(i)).getTitle();
        }
        return titles;
    }

    @Test
    public void searchShowsJustTheMatchingSongsAndRemembersTheKeyword() throws Exception {
        // The image view in the title area opens the search panel.
        activity.findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_panel).getVisibility());

        final ListView list = search("harbour");
        waitFor(() -> list.getAdapter().getCount() == 4 + 1);
        assertArrayEquals(new String[]{"Paper Lanterns", "Glass Summer", "Kites Over Harbour", "Yellow Umbrella"},
                titles(list));
        // The history list is hidden while results are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_list).getVisibility());
        // The keyword is stored as soon as the search runs.
        assertArrayEquals(new String[]{"harbour"}, new SearchHistory().loadHistory());
        // Waits up to 5 s for at least one logged request; the first must carry the keyword in
        // double quotes.
        List<String> logs = server.awaitLogs(1, 5000);
        assertTrue(logs.get(0), logs.get(0).contains("\"harbour\""));

        // a keyword with a space and '&' reaches the server as typed
        search("Hart & Lowe");
        // "Hart & Lowe" matches two songs, first "Velvet Hours".
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        assertEquals("Velvet Hours", titles(list)[0]);

        // closing and reopening lists the keywords newest first; a tap searches again
        activity.onBackPressed();
        // Back closes the panel rather than the activity.
        assertEquals(View.GONE, activity.findViewById(R.id.search_panel).getVisibility());
        activity.findViewById(R.id.image).performClick();
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(2, history.getAdapter().getCount());
        // The history is newest first, so row 1 is the older keyword "harbour".
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("harbour", text(row, R.id.name));
        history.performItemClick(row, 1, 1);
        waitFor(() -> list.getAdapter().getCount() == 4 + 1);
        // Searching "harbour" again moves it to the front.
        assertArrayEquals(new String[]{"harbour", "Hart & Lowe"}, new SearchHistory().loadHistory());
    }

    @Test
    public void historyKeepsTheFiveNewestDistinctKeywords() {
        SearchHistory history = new SearchHistory();
        // There is no stored history before the first recordSearch, so loadHistory returns null.
        assertNull(history.loadHistory());
        for (String keyword : new String[]{"a", "b", "c", "d", "e", "f"}) {
            history.recordSearch(keyword, "US");
        }
        history.recordSearch("c", "US");
        // After a to f the five newest are f, e, d, c, b and "a" is dropped. Recording "c" again
        // moves it to the front without duplicating it.
        assertArrayEquals(new String[]{"c", "f", "e", "d", "b"}, history.loadHistory());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndASecondSearchWorks() throws Exception {
        activity.findViewById(R.id.image).performClick();
        // Set after the panel opens, so only the search request fails.
        server.failWith(500);
        final ListView list = search("harbour");
        final View error = fragment(activity, SearchFragment.class).getView().findViewById(R.id.network_error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // Apart from the extra trailing row, the list holds no songs.
        assertEquals(0, list.getAdapter().getCount() - 1);

        server.failWith(0);
        search("Mona Vale");
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        // A successful search hides the network error view again.
        assertEquals(View.GONE, error.getVisibility());
    }
}
