/*
 * Hosts the photo-picking screen: three fragments for the category list, the selected photos and
 * the photo grid, plus a title bar. The title bar's back action closes the screen and its text
 * action moves on to video making. The fragments exchange selections over the event bus rather
 * than through this activity. The activity itself only listens for PhotoVideoFinishedEvent,
 * subscribing in onCreate and unsubscribing in onDestroy.
 */
package com.prirovik.videomaker.photo.pickphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.base.BaseAppCompatActivity;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.video.events.PhotoVideoFinishedEvent;
import com.prirovik.videomaker.photo.video.views.PhotoVideoActivity;
import com.prirovik.videomaker.widgets.toast.ToastHelper;
import com.prirovik.videomaker.widgets.titlebar.BackTitleTextTitleBar;
import com.prirovik.videomaker.widgets.titlebar.OnTextClickListener;
import com.prirovik.videomaker.widgets.titlebar.OnTextTitleBackClickListener;

import java.util.ArrayList;

public class PhotoActivity extends BaseAppCompatActivity {

    private BackTitleTextTitleBar titleBar;

    private CategoryPhotoFragment categoryFragment;
    private SelectedPhotosFragment selectedFragment;
    private PhotoListFragment photoListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBus();
    }

    private void setupBus() {
        setupViews();
        Bus.subscribe(this);
    }

    private void setupViews() {
        setContentView(R.layout.activity_photo);

        titleBar = (BackTitleTextTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.main_pick_photo_title);
        titleBar.setText(R.string.photo_pick_photo_next);
        titleBar.setBackClickListener(new OnTextTitleBackClickListener() {
            @Override
            public void onTextBackClick(View view) {
                finish();
            }
        });
        titleBar.setTextClickListener(new OnTextClickListener() {
            @Override
            public void onTextClick(View view) {
                goToEditVideo();
            }
        });

        // After a rotation the fragment manager has already restored the three fragments, so they
        // are looked up instead of added again.
        FragmentManager fragmentManager = getSupportFragmentManager();
        categoryFragment = (CategoryPhotoFragment) fragmentManager.findFragmentById(R.id.category_photo_container);
        selectedFragment = (SelectedPhotosFragment) fragmentManager.findFragmentById(R.id.selected_photos_container);
        photoListFragment = (PhotoListFragment) fragmentManager.findFragmentById(R.id.photo_list_container);
        // Restored fragments are reused only when all three are found; if any one is missing, new
        // instances of all three are created and added.
        if (categoryFragment != null && selectedFragment != null && photoListFragment != null) {
            return;
        }

        categoryFragment = CategoryPhotoFragment.newInstance();
        selectedFragment = SelectedPhotosFragment.newInstance();
        photoListFragment = PhotoListFragment.newInstance();

        // All three are added in one transaction. commit runs asynchronously, so the fragments may
        // not be attached yet when this method returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.category_photo_container, categoryFragment)
                .add(R.id.selected_photos_container, selectedFragment)
                .add(R.id.photo_list_container, photoListFragment)
                .commit();
    }

    public void onEventMainThread(PhotoVideoFinishedEvent event) {
        // Closes the picker once the video screen reports that the video is finished.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.unsubscribe(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhotoActivity.class));
    }

    final void goToEditVideo() {
        // The selection is read from SelectedPhotosFragment at click time. At least two photos are
        // needed; with fewer, a toast is shown and the screen stays open.
        ArrayList<Photo> selectedPhotos = selectedFragment.getSelectedPhotos();
        if (selectedPhotos.size() < 2)
            ToastHelper.show(R.string.photo_edit_video_can_not_less_than_two);
        else
            PhotoVideoActivity.start(PhotoActivity.this, selectedPhotos);
    }
}
