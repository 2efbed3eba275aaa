/*
 * Home screen that routes every button through onClick; four of the six buttons first log a
 * tracking event. Videos and Pick photo open their screens only when storage permission is already
 * held. Otherwise they ask StoragePermission with a request code, and onRequestPermissionsResult
 * maps that code back to the same screen. The pick-up-music preference is shared between onClick,
 * which sets it on the first click, and onResume, which reads it again each time the screen
 * returns to decide the red dot.
 */
package com.prirovik.videomaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prirovik.videomaker.base.BaseAppCompatActivity;
import com.prirovik.videomaker.music.MusicActivity;
import com.prirovik.videomaker.permission.StoragePermission;
import com.prirovik.videomaker.photo.pickphoto.PhotoActivity;
import com.prirovik.videomaker.permission.callback.PermissionResultCallback;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.record.RecordActivity;
import com.prirovik.videomaker.tracking.MainFuncEvents;
import com.prirovik.videomaker.videos.VideosActivity;
import com.prirovik.videomaker.widgets.FeedbackDialog;
import com.prirovik.videomaker.widgets.RatingDialog;
import com.prirovik.videomaker.widgets.RatingDialogListener;

import app.prefs.BooleanPrefs;

/**
 * Home screen: one button per main function under the logo bar. Each button logs its
 * MainFuncEvents call and starts its screen.
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener, PermissionResultCallback {

    /**
     * Request codes handed to StoragePermission; onRequestPermissionsResult switches on them to
     * know which screen to open once permission is granted.
     */
    private static final int REQUEST_VIDEOS = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    /**
     * Hidden for good once the music button has been clicked, by onClick at once and by onResume
     * on later visits.
     */
    private View pickUpMusicRedDot;

    /**
     * Receives this activity twice, as host and as its PermissionResultCallback.
     */
    private StoragePermission storagePermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp();
    }

    private void setUp() {
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_pick_up_music).setOnClickListener(this);
        findViewById(R.id.main_shoot_first).setOnClickListener(this);
        findViewById(R.id.main_videos).setOnClickListener(this);
        findViewById(R.id.main_pick_photo).setOnClickListener(this);
        findViewById(R.id.main_rate_us).setOnClickListener(this);
        findViewById(R.id.main_feedback).setOnClickListener(this);
        pickUpMusicRedDot = findViewById(R.id.main_pick_up_music_red_dot);

        storagePermission = new StoragePermission(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red dot shows until "Pick up music" has been clicked once.
        boolean clicked = new AppPreferences(this).getPickUpClicked().get();
        pickUpMusicRedDot.setVisibility(clicked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_pick_up_music:
                MainFuncEvents.pickUpMusic();
                // The flag is written only on the first click, so later clicks neither write it
                // again nor touch the dot.
                BooleanPrefs pickUpClicked = new AppPreferences(this).getPickUpClicked();
                if (!pickUpClicked.get()) {
                    pickUpClicked.set(true);
                    pickUpMusicRedDot.setVisibility(View.GONE);
                }
                MusicActivity.start(this);
                break;

            case R.id.main_shoot_first:
                MainFuncEvents.shootFirst();
                // No music is passed here, unlike the route through MusicActivity, which starts
                // the record screen with the picked audio.
                RecordActivity.start(this, null);
                break;

            case R.id.main_videos:
                MainFuncEvents.videos();
                // Without permission the screen is not opened now; REQUEST_VIDEOS brings the flow
                // back to onRequestPermissionsResult, which opens it if the grant succeeded.
                if (storagePermission.hasPermission()) {
                    VideosActivity.start(this);
                } else {
                    storagePermission.requestPermission(REQUEST_VIDEOS);
                }
                break;

            case R.id.main_pick_photo:
                MainFuncEvents.pickPhoto();
                if (storagePermission.hasPermission()) {
                    PhotoActivity.start(this);
                } else {
                    storagePermission.requestPermission(REQUEST_PICK_PHOTO);
                }
                break;

            case R.id.main_rate_us:
                // Rate us and Feedback log no MainFuncEvents call; only the dialog's onRate leads
                // on, to the store page.
                RatingDialog dialog = new RatingDialog(this);
                dialog.setListener(new RatingDialogListener() {
                    @Override
                    public void onRate() {
                        openStorePage();
                    }
                });
                dialog.show();
                break;

            case R.id.main_feedback:
                new FeedbackDialog(this).show();
                break;

            default:
                break;
        }
    }

    private void openStorePage() {
        // The listing address is built from getPackageName, so it follows whatever id the
        // installed app has.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // hasPermission is checked again instead of reading grantResults, so a denied request
        // simply leaves the user on this screen; unknown codes do nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_VIDEOS:
                if (storagePermission.hasPermission()) {
                    VideosActivity.start(this);
                }
                break;

            case REQUEST_PICK_PHOTO:
                if (storagePermission.hasPermission()) {
                    PhotoActivity.start(this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showRationale(int requestCode, String message) {
        // Only a toast is shown, with no new request; the user must click the button again to be
        // asked once more.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
