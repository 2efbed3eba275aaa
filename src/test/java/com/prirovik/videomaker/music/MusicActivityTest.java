/*
 * Drives the music picker under Robolectric against a local API stub server, covering the category
 * grid and its top songs, paging inside a category, the dubs tab, preview playback, returning a
 * pick, recovery from a server failure and the tab of local media-store files. Each test starts
 * the stub server and points the app's server-address preference at it before any activity is
 * built, and tear down closes the activity controller, if one was built, before stopping the
 * server. Loads finish on other threads, so tests await them with waitFor, which also advances the
 * main looper. The static helpers fragment, text and waitFor are shared with the search test.
 */
package com.prirovik.videomaker.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovik.stubs.server.ApiStubServer;
import com.prirovik.videomaker.MainActivity;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.TestMedia;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.music.fragments.DubsFragment;
import com.prirovik.videomaker.music.fragments.LocalFragment;
import com.prirovik.videomaker.music.fragments.MusicCategoryFragment;
import com.prirovik.videomaker.music.fragments.MusicFragment;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.record.RecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /**
     * A new stub server for each test; a test can call failWith with an error status to make later
     * requests fail, and with 0 to make them succeed again.
     */
    private ApiStubServer server;
    /**
     * Stays null unless a test builds the picker through it. The home-screen test never sets it,
     * so tear down checks for null first.
     */
    private ActivityController<MusicActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The server must be running before its base URL is stored; the activities read that
        // preference when they load.
        server = ApiStubServer.start();
        new AppPreferences(RuntimeEnvironment.getApplication()).getServerAddress().set(server.baseUrl());
        // Every media player reports a 1000 ms duration with no preparation delay, so a preview
        // ends about one second after it starts, as the preview test expects.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity goes through its lifecycle to destroy while the server is still up,
            // before the server is stopped.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Sets a calling activity before setup, so the picker runs as if it had been started for a
     * result. The test that builds the picker without one sees it open the record screen instead
     * of returning a result.
     */
    private MusicActivity launch() {
        controller = Robolectric.buildActivity(MusicActivity.class);
        shadowOf(controller.get()).setCallingActivity(new ComponentName("caller", "caller.Activity"));
        controller.setup();
        return controller.get();
    }

    /**
     * Polls for up to 10 s of wall-clock time. Each pass first advances the main looper's clock by
     * 50 ms and then checks the condition, so even a condition that is already true costs one
     * step. It then sleeps 20 ms of real time so work on other threads can advance. It throws
     * AssertionError on timeout.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Returns the first attached fragment of the given type, or null. The null result is what the
     * back-press check relies on.
     */
    static <T extends Fragment> T fragment(MusicActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void homePickUpMusicOpensThePicker() {
        // Built without the shared controller, so tear down leaves this activity alone.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_pick_up_music).performClick();
        assertEquals(MusicActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void musicTabShowsCategoriesAndTopSongs() throws Exception {
        MusicActivity activity = launch();
        MusicCategoryFragment music = fragment(activity, MusicCategoryFragment.class);
        final GridView grid = (GridView) music.getView().findViewById(R.id.category_grid_view);
        final ViewGroup hot = hotList(music);
        // The first three grid positions belong to the top-songs header row, and six categories
        // follow them. The header's list must hold five songs.
        waitFor(() -> grid.getAdapter().getCount() == 3 + 6 && hot.getChildCount() == 5);

        // Position 3 is therefore the first category.
        assertEquals("Pop", ((AudioCategory) grid.getAdapter().getItem(3)).getDisplayName());
        assertEquals("Paper Lanterns", text(hot.getChildAt(0), R.id.title));
        assertEquals("The Quiet Harbour", text(hot.getChildAt(0), R.id.author));
    }

    @Test
    public void categoryOpensItsSongsAndScrollingLoadsTheNextPage() throws Exception {
        MusicActivity activity = launch();
        final GridView grid = (GridView) fragment(activity, MusicCategoryFragment.class).getView()
                .findViewById(R.id.category_grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 3 + 6);

        // Clicking position 3 opens the first category, "Pop".
        grid.performItemClick(null, 3, 3);
        // Runs the fragment transaction that the click posted, so MusicFragment exists by the next
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        MusicFragment pop = fragment(activity, MusicFragment.class);
        assertEquals("Pop", text(pop.getView(), R.id.text));
        final ListView list = (ListView) pop.getView().findViewById(R.id.music_list_view);
        // a page of 4, then 4 more on scrolling to the end, then the last one
        waitFor(() -> list.getAdapter().getCount() == 4 + 1);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 8 + 1);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 9 + 1);
        // Index 8 is the ninth song. Each expected count is the number of songs plus one more
        // adapter row.
        assertEquals("Yellow Umbrella", ((Audio) list.getAdapter().getItem(8)).getTitle());
        // no next page: the footer is gone and scrolling asks for nothing more
        scrollToEnd(list);
        // Gives a possible extra page request 500 ms of looper time to land, so the unchanged
        // count shows that no request was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(9 + 1, list.getAdapter().getCount());

        // Back pops the category fragment, so the lookup below finds none.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, fragment(activity, MusicFragment.class));
    }

    /** What a user's fling to the bottom reports to the list's scroll listener. */
    static void scrollToEnd(ListView list) {
        // Reports the first visible item as 0 and the visible count as the whole adapter count, so
        // the last row counts as on screen. The idle state change that follows is what lets the
        // listener act on it, as after a real fling.
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int count = list.getAdapter().getCount();
        listener.onScroll(list, 0, count, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void dubsTabOpensADubsCategoryWithoutTheHotHeader() throws Exception {
        MusicActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Looked up after switching the pager to the second page. The wait checks that the adapter
        // is not null because the grid may not have one yet.
        final GridView grid = (GridView) fragment(activity,
                com.prirovik.videomaker.music.fragments.DubsCategoryFragment.class).getView()
                .findViewById(R.id.category_grid_view);
        // the dubs hot list is always empty, so its header row goes and the grid holds just the
        // three categories; the first cell is the first category
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Without the header row, position 0 is the first category, "Funny".
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        DubsFragment funny = fragment(activity, DubsFragment.class);
        assertEquals("Funny", text(funny.getView(), R.id.text));
        final ListView list = (ListView) funny.getView().findViewById(R.id.music_list_view);
        // The first page holds four songs; scrolling to the end adds the last two.
        waitFor(() -> list.getAdapter().getCount() == 4 + 1);
        assertEquals("Squeaky Door Laugh", ((Audio) list.getAdapter().getItem(0)).getTitle());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 6 + 1);
    }

    @Test
    public void previewButtonDownloadsAndPlaysTheSong() throws Exception {
        MusicActivity activity = launch();
        final MusicCategoryFragment music = fragment(activity, MusicCategoryFragment.class);
        final ViewGroup hot = hotList(music);
        waitFor(() -> hot.getChildCount() == 5);
        // The operate button downloads and previews the song; it does not pick it.
        hot.getChildAt(0).findViewById(R.id.operate).performClick();
        // During playback the row swaps the play button for the playing indicator.
        waitFor(() -> hot.getChildAt(0).findViewById(R.id.playing).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, hot.getChildAt(0).findViewById(R.id.play).getVisibility());
        // The download left exactly one file in the audio directory.
        assertEquals(1, new File(com.prirovik.videomaker.StorageUtils.getAudioPath()).list().length);
        // the preview stops at its end (1 s here) and the row shows the play button again
        waitFor(() -> hot.getChildAt(0).findViewById(R.id.play).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, hot.getChildAt(0).findViewById(R.id.playing).getVisibility());
        // A preview must not finish the picker.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickingASongReturnsItWithAReadableLocalFile() throws Exception {
        final MusicActivity activity = launch();
        final ViewGroup hot = hotList(fragment(activity, MusicCategoryFragment.class));
        waitFor(() -> hot.getChildCount() == 5);

        // A tap on the row itself picks the song. Row 1 is "Velvet Hours".
        hot.getChildAt(1).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked song comes back serialized under the "MUSIC" extra of the result intent.
        Audio picked = (Audio) shadowOf(activity).getResultIntent().getSerializableExtra("MUSIC");
        assertEquals("Velvet Hours", picked.getTitle());
        File file = new File(picked.getDownloadPath());
        assertTrue(file.canRead());
        // the stand-in's 12 s mono 16 kHz WAV
        assertEquals(44 + 12 * 16000 * 2, file.length());
    }

    @Test
    public void aSongPickedAfterHomeOpensTheRecordScreenWithIt() throws Exception {
        // No calling activity is set here, so the pick starts RecordActivity with the song under
        // "AUDIO" instead of returning a result. The controller is still kept so that tear down
        // closes the picker.
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        final MusicActivity activity = controller.get();
        final ViewGroup hot = hotList(fragment(activity, MusicCategoryFragment.class));
        waitFor(() -> hot.getChildCount() == 5);

        hot.getChildAt(1).performClick();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Velvet Hours", ((Audio) next.getSerializableExtra("AUDIO")).getTitle());
    }

    @Test
    public void serverDownShowsTheNetworkErrorAndReloadWorksOnceItIsBack() throws Exception {
        // Set before launch so the first category and hot loads both fail.
        server.failWith(503);
        MusicActivity activity = launch();
        View tab = fragment(activity, MusicCategoryFragment.class).getView();
        final View error = tab.findViewById(R.id.network_error_view);
        final GridView grid = (GridView) tab.findViewById(R.id.category_grid_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // After the failure the grid holds no cells at all, not even the header row.
        assertEquals(0, grid.getAdapter().getCount());

        // Failure code 0 restores normal responses before reload is tapped.
        server.failWith(0);
        error.findViewById(R.id.reload).performClick();
        // the categories come back; the hot header stays removed after its failure
        waitFor(() -> grid.getAdapter().getCount() == 6);
        assertEquals(View.GONE, error.getVisibility());
        // With the header gone, position 0 is "Pop".
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pop", text(fragment(activity, MusicFragment.class).getView(), R.id.text));
    }

    @Test
    public void aFailedDownloadShowsAToastAndKeepsThePicker() throws Exception {
        MusicActivity activity = launch();
        final ViewGroup hot = hotList(fragment(activity, MusicCategoryFragment.class));
        waitFor(() -> hot.getChildCount() == 5);

        // Set only after the lists have loaded, so only the song download fails.
        server.failWith(500);
        hot.getChildAt(2).performClick();
        // String.valueOf turns a missing toast's null text into "null", so the wait keeps polling
        // instead of throwing.
        waitFor(() -> "Music download failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The latest dialog has been dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // A failed download leaves no file behind in the audio directory.
        assertEquals(0, new File(com.prirovik.videomaker.StorageUtils.getAudioPath()).list().length);
    }

    @Test
    public void localTabListsTheMediaStoreAudioFilesAndPicksOne() throws Exception {
        // The test files live under the app's files directory, so no external storage is needed.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        dir.mkdirs();
        // The media-store provider must be registered before addAudio inserts rows through the
        // content resolver.
        Robolectric.setupContentProvider(TestMedia.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The rows cover a good .mp3, an empty file, a .wav, an upper-case .AAC and a row whose
        // file is missing. Only the first and the fourth should be listed.
        addAudio(dir, "Morning.mp3", 100, 1);
        addAudio(dir, "Empty.mp3", 0, 2);
        addAudio(dir, "Voice.wav", 100, 3);
        addAudio(dir, "Evening.AAC", 50, 4);
        addAudio(dir, "Gone.mp3", -1, 5);

        MusicActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        final ListView list = (ListView) fragment(activity, LocalFragment.class).getView()
                .findViewById(R.id.music_list_view);
        // only existing, non-empty .mp3/.aac files
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        assertEquals("Morning", ((Audio) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Evening", ((Audio) list.getAdapter().getItem(1)).getTitle());

        // Position 1 is "Evening", the second of the two listed files.
        list.performItemClick(null, 1, 1);
        waitFor(activity::isFinishing);
        Audio picked = (Audio) shadowOf(activity).getResultIntent().getSerializableExtra("MUSIC");
        assertTrue(picked instanceof LocalAudio);
        // A local pick returns the file's own path, not a path in the download directory.
        assertEquals(new File(dir, "Evening.AAC").getPath(), picked.getDownloadPath());
    }

    /**
     * Writes a file of the given size (none for a negative size) into dir and adds it to the media
     * store's audio table; order is its place in the title sort.
     */
    private static void addAudio(File dir, String name, int size, int order) throws Exception {
        File file = new File(dir, name);
        // A negative size writes nothing, so the row's DATA column points at a file that does not
        // exist.
        if (size >= 0) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[size]);
            }
        }
        ContentValues values = new ContentValues();
        // The title is the name up to the first dot, so "Evening.AAC" gives "Evening".
        values.put(MediaStore.Audio.Media.TITLE, name.substring(0, name.indexOf('.')));
        // The order is stored as a string in the title key.
        values.put(MediaStore.Audio.Media.TITLE_KEY, String.valueOf(order));
        values.put(MediaStore.Audio.Media.DURATION, 1000);
        values.put(MediaStore.Audio.Media.ALBUM_ID, 1L);
        values.put(MediaStore.Audio.Media.ARTIST, "Artist");
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    static String text(View row, int id) {
        // Reads the text of the TextView with the given id inside row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The top songs list: the grid's first cell is its header row. */
    static ViewGroup hotList(MusicCategoryFragment music) {
        // Asks the adapter for its position-0 view and returns the hot list inside it. The tests
        // poll this view's child count while the songs load.
        GridView grid = (GridView) music.getView().findViewById(R.id.category_grid_view);
        return (ViewGroup) grid.getAdapter().getView(0, null, grid).findViewById(R.id.hot_list_view);
    }
}
