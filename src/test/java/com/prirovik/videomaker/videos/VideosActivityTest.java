/*
 * Robolectric tests of the videos screen, whose ViewPager has two tabs: saved videos read from the
 * app database, and local videos read from the media store. Each test seeds files, database rows
 * and media-store entries through TestMedia and RecordSaveTask, and only then launches the
 * activity. Both lists load asynchronously, so the tests poll with TestMedia.waitFor instead of
 * asserting right after launch. Fragments are looked up by type among the support fragment
 * manager's fragments. A tap is checked through the next started intent, and deletion is checked
 * by building a real PreviewActivity from that intent.
 */
package com.prirovik.videomaker.videos;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.TestMedia;
import com.prirovik.videomaker.api.beans.LocalVideo;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.dao.DatabaseHelper;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.record.processor.RecordSaveTask;
import com.prirovik.videomaker.videos.adapter.LocalVideosAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

    /**
     * Set by launch() or by the controller in the last test; the fragment helpers read it, so a
     * test must launch before using them.
     */
    private VideosActivity activity;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
    }

    /**
     * Inserts a saved-video row for the path without checking the file, which lets the first test
     * save a row whose file never existed.
     */
    static void saveMyVideo(File file) throws Exception {
        DatabaseHelper.getInstance().runInTransaction(new RecordSaveTask(null, file.getPath()));
        // createTime orders the list; keep the rows apart.
        Thread.sleep(5);
    }

    private void launch() {
        activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the given type. A missing tab fails the test with an
     * AssertionError naming the class, rather than a NullPointerException further on.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private MyVideosFragment myVideos() {
        return fragment(MyVideosFragment.class);
    }

    private LocalVideosFragment localVideos() {
        return fragment(LocalVideosFragment.class);
    }

    /** Taps the tab as a user would and waits for its list to load. */
    private void openLocalTab() throws Exception {
        // The indicator's first child holds one view per tab, in pager order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("My videos", ((TextView) tabs.getChildAt(0).findViewById(R.id.normal)).getText());
        assertEquals("Local videos", ((TextView) tabs.getChildAt(1).findViewById(R.id.normal)).getText());
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        // A hidden progress view marks the end of the local tab's load.
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return localVideos().getView().findViewById(R.id.load_progress).getVisibility() == View.GONE;
            }
        });
    }

    private void waitForMyVideos(final int count) throws Exception {
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the first load ends, so it is checked before its
                // count.
                return myVideos().adapter != null && myVideos().adapter.getCount() == count;
            }
        });
    }

    private static List<String> paths(List<? extends MyVideo> videos) {
        List<String> paths = new ArrayList<>();
        for (MyVideo video : videos) {
            paths.add(video.getVideoFilePath());
        }
        return paths;
    }

    /**
     * Reads rows through the adapter so their order is the displayed order.
     */
    private List<MyVideo> myVideoRows() {
        List<MyVideo> rows = new ArrayList<>();
        for (int i = 0; i < myVideos().adapter.getCount(); i++) {
            rows.add(myVideos().adapter.getVideo(i));
        }
        return rows;
    }

    @Test
    public void myVideosListsSavedVideosWhoseFilesExistNewestFirst() throws Exception {
        File dir = StorageUtils.getVideoDir();
        File first = TestMedia.video(new File(dir, "first.mp4"), 1);
        // This file is never written, so its row is saved but must not be listed.
        File gone = new File(dir, "gone.mp4");
        File last = TestMedia.video(new File(dir, "last.mp4"), 1);
        saveMyVideo(first);
        saveMyVideo(gone);
        saveMyVideo(last);

        launch();
        // Three rows are saved, but only two are expected because one file does not exist.
        waitForMyVideos(2);

        List<MyVideo> rows = myVideoRows();
        // The newest is first, since "last" was saved after "first".
        assertEquals(Arrays.asList(last.getPath(), first.getPath()), paths(rows));
        assertTrue(new File(rows.get(0).getThumbnail()).length() > 0);
        assertEquals(View.GONE, myVideos().getView().findViewById(R.id.data_empty).getVisibility());
    }

    @Test
    public void localVideosListsMediaStoreMp4sUnderFolderHeaders() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File whatsApp = new File(storage, "WhatsApp/Media/WhatsApp Video");
        // Seven media-store entries are made. Four MP4s with content must show. The 3gp file, the
        // zero-length MP4 and the entry with no file must not. The upper-case ".MP4" file is
        // listed, so the extension check ignores case.
        File camera = TestMedia.video(new File(storage, "DCIM/Camera/camera.mp4"), 1);
        File whatsAppOld = TestMedia.video(new File(whatsApp, "old.MP4"), 1);
        File whatsAppNew = TestMedia.video(new File(whatsApp, "new.mp4"), 1);
        File mine = TestMedia.video(new File(StorageUtils.getVideoDir(), "mine.mp4"), 1);
        File notMp4 = TestMedia.video(new File(storage, "Movies/clip.3gp"), 1);
        File empty = new File(storage, "Movies/empty.mp4");
        assertTrue(empty.createNewFile());
        TestMedia.addVideo(camera, 10);
        TestMedia.addVideo(mine, 20);
        TestMedia.addVideo(whatsAppOld, 30);
        TestMedia.addVideo(whatsAppNew, 40);
        TestMedia.addVideo(notMp4, 50);
        TestMedia.addVideo(empty, 60);
        TestMedia.addVideo(new File(storage, "Movies/missing.mp4"), 70);

        launch();
        openLocalTab();

        LocalVideosAdapter adapter = localVideos().adapter;
        List<LocalVideo> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getVideo(i));
        }
        // Camera first, then folders in the order their newest video was added.
        assertEquals(Arrays.asList(camera.getPath(), whatsAppNew.getPath(), whatsAppOld.getPath(), mine.getPath()), paths(rows));
        // Rows in the same folder share a header id. For example, rows 1 and 2 are both in the
        // "WhatsApp Video" folder and both get id 1, along with the same name and icon.
        int[] headerIds = {0, 1, 1, 2};
        String[] headerNames = {"Camera", "WhatsApp Video", "WhatsApp Video", "videoMaker"};
        int[] icons = {R.mipmap.other_header_icon, R.mipmap.share_whatsapp, R.mipmap.share_whatsapp, R.mipmap.app_icon};
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(headerIds[i], adapter.getHeaderId(i));
            assertEquals(headerNames[i], rows.get(i).getHeaderName());
            assertEquals(icons[i], rows.get(i).getHeaderIcon());
            assertTrue(new File(rows.get(i).getThumbnail()).length() > 0);
        }
        assertEquals(View.GONE, localVideos().getView().findViewById(R.id.data_empty).getVisibility());
    }

    @Test
    public void emptyListsShowTheEmptyView() throws Exception {
        launch();
        // Waiting for count 0 only proves the adapter exists, so the progress view is also awaited
        // before the empty view is checked.
        waitForMyVideos(0);
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return myVideos().getView().findViewById(R.id.load_progress).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, myVideos().getView().findViewById(R.id.data_empty).getVisibility());

        openLocalTab();
        // No media was seeded, so the local list is empty too.
        assertEquals(0, localVideos().adapter.getCount());
        assertEquals(View.VISIBLE, localVideos().getView().findViewById(R.id.data_empty).getVisibility());
    }

    @Test
    public void aTapOpensThePreview() throws Exception {
        File video = TestMedia.video(new File(StorageUtils.getVideoDir(), "tap.mp4"), 1);
        saveMyVideo(video);
        // The same file is both a saved row and a media-store entry, so each tab lists it.
        TestMedia.addVideo(video, 1);

        launch();
        waitForMyVideos(1);
        AdapterView<?> myGrid = (AdapterView<?>) myVideos().getView().findViewById(R.id.my_videos_grid_view);
        myGrid.performItemClick(null, 0, 0);
        assertPreview(video, "FROM_MY_VIDEO");

        openLocalTab();
        AdapterView<?> localGrid = (AdapterView<?>) localVideos().getView().findViewById(R.id.local_videos_grid_view);
        // The local grid's items can differ from the adapter's video indexes because of header
        // rows, so the position holding video 0 is found by identity.
        int position = 0;
        while (localGrid.getAdapter().getItem(position) != localVideos().adapter.getVideo(0)) {
            position++;
        }
        localGrid.performItemClick(null, position, 0);
        assertPreview(video, "FROM_LOCAL_VIDEO");
    }

    @Test
    public void deletingInThePreviewDropsTheVideoFromBothLists() throws Exception {
        File kept = TestMedia.video(new File(StorageUtils.getVideoDir(), "kept.mp4"), 1);
        File deleted = TestMedia.video(new File(StorageUtils.getVideoDir(), "deleted.mp4"), 1);
        saveMyVideo(kept);
        saveMyVideo(deleted);
        TestMedia.addVideo(kept, 1);
        TestMedia.addVideo(deleted, 2);
        launch();
        waitForMyVideos(2);
        openLocalTab();
        assertEquals(2, localVideos().adapter.getCount());

        AdapterView<?> myGrid = (AdapterView<?>) myVideos().getView().findViewById(R.id.my_videos_grid_view);
        myGrid.performItemClick(null, 0, 0);
        // Building the preview from the started intent gives it the same extras the tap produced.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.preview_delete).performClick();
        // The delete button opens a confirm dialog, and its OK button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The media store drops the entry asynchronously, so the test waits until one path
                // remains.
                return TestMedia.videoPaths().size() == 1;
            }
        });

        assertFalse(deleted.exists());
        assertEquals(kept.getPath(), TestMedia.videoPaths().get(0));
        // Both lists refresh without a relaunch: the saved list and the local list each keep only
        // the kept file.
        assertEquals(Arrays.asList(kept.getPath()), paths(myVideoRows()));
        assertEquals(1, localVideos().adapter.getCount());
        assertEquals(kept.getPath(), localVideos().adapter.getVideo(0).getVideoFilePath());
    }

    /**
     * Checks the target class, the VIDEO extra's path and the FROM marker of the intent the tap
     * started.
     */
    private void assertPreview(File video, String from) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getPath(), ((MyVideo) intent.getSerializableExtra("VIDEO")).getVideoFilePath());
        assertEquals(from, intent.getStringExtra("FROM"));
    }

    @Test
    public void theLocalTabLoadsWhenItIsTheFirstShown() throws Exception {
        File video = TestMedia.video(new File(StorageUtils.getVideoDir(), "first.mp4"), 1);
        TestMedia.addVideo(video, 1);
        // Only create() runs before the pager switches to page 1, so the local tab is the first
        // one shown when the rest of the lifecycle runs.
        ActivityController<VideosActivity> controller = Robolectric.buildActivity(VideosActivity.class).create();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1);
        activity = controller.start().postCreate(null).resume().visible().get();
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return localVideos().adapter.getCount() == 1;
            }
        });
        assertEquals(video.getPath(), localVideos().adapter.getVideo(0).getVideoFilePath());
    }
}
