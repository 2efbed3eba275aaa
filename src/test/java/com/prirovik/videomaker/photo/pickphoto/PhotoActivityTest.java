/*
 * Drives the photo picker over a Robolectric media store that DevicePhotos fills. It covers the
 * folder list, the photo grid, the strip of selected photos, the Next label, the hand-off to
 * PhotoVideoActivity and behaviour after a fragment or the whole activity is recreated. setUp
 * writes three Camera PNGs added at times 100, 200 and 300, one Screenshots PNG, and a row whose
 * file does not exist. open grants storage permission, starts the picker from the intent the home
 * screen produces and waits for the grid to fill. The view helpers look up views from the current
 * activity on each call, so they keep working after recreate.
 */
package com.prirovik.videomaker.photo.pickphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovik.videomaker.MainActivity;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.DevicePhotos;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.pickphoto.beans.PhotoCategory;
import com.prirovik.videomaker.photo.video.events.PhotoVideoFinishedEvent;
import com.prirovik.videomaker.photo.video.views.PhotoVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    /**
     * The absolute paths of the Camera photos, added at times 100, 200 and 300.
     */
    private String camera1;
    private String camera2;
    private String camera3;
    private ActivityController<PhotoActivity> controller;
    private PhotoActivity activity;

    @Before
    public void setUp() throws Exception {
        DevicePhotos.installMediaStore();
        // The arguments are width, height and date added; only the date matters for order.
        camera1 = DevicePhotos.add("Camera", "c1.png", 64, 48, 100);
        camera2 = DevicePhotos.add("Camera", "c2.png", 48, 64, 200);
        camera3 = DevicePhotos.add("Camera", "c3.png", 64, 64, 300);
        DevicePhotos.add("Screenshots", "s1.png", 32, 64, 400);
        // a row whose file is gone
        DevicePhotos.addRow("/sdcard/DCIM/Old/gone.png", 500);
    }

    private void open() throws Exception {
        // Granted before the tap, so home starts the picker directly rather than asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_pick_photo).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // Built from the intent home produced, so the picker gets the same extras a real launch
        // would.
        controller = Robolectric.buildActivity(PhotoActivity.class, picker).setup();
        activity = controller.get();
        DevicePhotos.idleUntil(() -> grid().getAdapter().getCount() > 0, 10000);
    }

    private ListView folders() {
        return (ListView) activity.findViewById(R.id.category_photo_list);
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.photo_list);
    }

    private RecyclerView strip() {
        return (RecyclerView) activity.findViewById(R.id.selected_photos);
    }

    private TextView next() {
        // The Next button is the text view inside the title bar.
        return (TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.text);
    }

    private void tapPhoto(int position) {
        // Passes the grid's child at that position as the clicked view, then idles so the
        // selection updates reach the grid and the strip.
        grid().performItemClick(grid().getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Photo> picked() {
        // The selection is owned by SelectedPhotosFragment in its container.
        return ((SelectedPhotosFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.selected_photos_container)).getSelectedPhotos();
    }

    private List<String> stripPaths() {
        List<String> paths = new ArrayList<>();
        for (Photo photo : picked()) {
            paths.add(photo.getPath());
        }
        // Also checks that the strip's adapter shows exactly the fragment's selection.
        assertEquals(paths.size(), strip().getAdapter().getItemCount());
        return paths;
    }

    @Test
    public void pickPhotoOnTheHomeScreenAsksForStorageFirst() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_pick_photo).performClick();
        // Without the permission, home first starts the system request-permissions intent, and the
        // next check shows nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers a granted result by hand, as the system would after the dialog.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhotoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsFoldersCameraFirstAndThePhotosOfTheChosenFolder() throws Exception {
        open();

        // The row whose file is gone adds no "Old" folder.
        assertEquals(2, folders().getAdapter().getCount());
        assertEquals("Camera", ((PhotoCategory) folders().getAdapter().getItem(0)).getName());
        assertEquals("Screenshots", ((PhotoCategory) folders().getAdapter().getItem(1)).getName());
        // Newest first by date added: camera3 (300), camera2 (200), camera1 (100).
        assertEquals(Arrays.asList(camera3, camera2, camera1), Arrays.asList(
                ((Photo) grid().getAdapter().getItem(0)).getPath(),
                ((Photo) grid().getAdapter().getItem(1)).getPath(),
                ((Photo) grid().getAdapter().getItem(2)).getPath()));

        // Choosing Screenshots shows its single photo and marks that folder as selected.
        folders().performItemClick(folders().getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid().getAdapter().getCount());
        assertTrue(((PhotoCategory) folders().getAdapter().getItem(1)).isSelected());
    }

    @Test
    public void tappedPhotosJoinTheStripInOrderAndLeaveIt() throws Exception {
        open();

        tapPhoto(2);
        tapPhoto(0);
        tapPhoto(1);
        // With the grid ordered camera3, camera2, camera1, taps on positions 2, 0 and 1 pick
        // camera1, camera3 and camera2, in tap order.
        assertEquals(Arrays.asList(camera1, camera3, camera2), stripPaths());
        assertEquals("Next(3)", next().getText().toString());
        View cell = grid().getChildAt(0);
        // Grid position 0 is camera3, which is picked, so its border shows.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.image_border).getVisibility());

        // tapping a picked photo again takes it out; the rest are renumbered in order
        tapPhoto(0);
        assertEquals(Arrays.asList(camera1, camera2), stripPaths());
        assertEquals(1, picked().get(0).getCount());
        assertEquals(2, picked().get(1).getCount());
        assertEquals(View.GONE, grid().getChildAt(0).findViewById(R.id.image_border).getVisibility());

        // the strip's delete button
        strip().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        strip().layout(0, 0, 480, 80);
        // Deletes the strip's first item, camera1.
        strip().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(camera2), stripPaths());
        assertEquals("Next(1)", next().getText().toString());
        // Grid position 2 is camera1, which is unselected once it is deleted from the strip.
        assertFalse(((Photo) grid().getAdapter().getItem(2)).isSelected());
    }

    @Test
    public void nextNeedsTwoPhotosThenOpensTheEditorWithThemAndClosesWhenTheVideoIsDone() throws Exception {
        open();

        tapPhoto(1);
        next().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With one photo picked, Next only shows the two-photo toast.
        assertEquals(activity.getString(R.string.photo_edit_video_can_not_less_than_two), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapPhoto(2);
        tapPhoto(0);
        // The picks are camera2, then camera1, then camera3, and the editor receives them in that
        // order.
        next().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoVideoActivity.class.getName(), started.getComponent().getClassName());
        // The photos travel as a parcelable list under "PHOTO_LIST".
        ArrayList<Photo> photos = started.getParcelableArrayListExtra("PHOTO_LIST");
        assertEquals(Arrays.asList(camera2, camera1, camera3),
                Arrays.asList(photos.get(0).getPath(), photos.get(1).getPath(), photos.get(2).getPath()));

        // Posting the finished event makes the picker finish itself.
        new PhotoVideoFinishedEvent().post();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedFolderListMarksTheFirstFolderAndFillsTheGridAgain() throws Exception {
        open();
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment list = manager.findFragmentById(R.id.category_photo_container);
        // Detaching and attaching with commitNow tears down and rebuilds the folder list's view at
        // once, without waiting on the looper.
        manager.beginTransaction().detach(list).commitNow();
        manager.beginTransaction().attach(list).commitNow();
        DevicePhotos.idleUntil(() -> folders().getAdapter().getCount() > 0, 10000);

        // The rebuilt list selects the first folder, Camera, again and refills the grid with its
        // three photos.
        assertTrue(((PhotoCategory) folders().getAdapter().getItem(0)).isSelected());
        assertEquals(3, grid().getAdapter().getCount());
    }

    @Test
    public void afterARotationTheScreenHasOneCopyOfEachPartAndNextSendsThePicks() throws Exception {
        open();
        controller.recreate();
        // recreate replaces the activity, so the field must point at the new one.
        activity = controller.get();
        DevicePhotos.idleUntil(() -> grid().getAdapter().getCount() > 0, 10000);
        // Each container holds one child, so no second copy of a fragment was added on recreate.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.photo_list_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.selected_photos_container)).getChildCount());

        tapPhoto(0);
        tapPhoto(1);
        next().performClick();
        ArrayList<Photo> photos = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("PHOTO_LIST");
        // Positions 0 and 1 are camera3 and camera2, sent in tap order.
        assertEquals(Arrays.asList(camera3, camera2), Arrays.asList(photos.get(0).getPath(), photos.get(1).getPath()));
    }
}
