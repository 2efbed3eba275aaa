/*
 * Builds the list of places a video can be shared to, passes a video path to the chosen place, and
 * records in app preferences that sharing was clicked. getShareTargets creates new target objects
 * for the given activity on each call and keeps only those whose isAvailable returns true. A
 * catch-all target is always appended. The three methods share no state with each other.
 */
package com.prirovik.videomaker.share.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.share.target.FacebookTarget;
import com.prirovik.videomaker.share.target.InstagramTarget;
import com.prirovik.videomaker.share.target.MessengerTarget;
import com.prirovik.videomaker.share.target.OthersTarget;
import com.prirovik.videomaker.share.target.ShareTarget;
import com.prirovik.videomaker.share.target.WhatsAppTarget;
import com.prirovik.videomaker.share.target.YoutubeTarget;

import java.util.ArrayList;
import java.util.List;

import app.prefs.BooleanPrefs;

public class ShareHelper {

    /**
     * The targets are checked and added in the order they appear here. OthersTarget is added
     * without a check, so the list is never empty and its last element is always the fallback.
     */
    public List<ShareTarget> getShareTargets(Activity activity) {
        List<ShareTarget> targets = new ArrayList<>();

        FacebookTarget facebook = new FacebookTarget(activity);
        if (facebook.isAvailable()) {
            targets.add(facebook);
        }

        MessengerTarget messenger = new MessengerTarget(activity);
        if (messenger.isAvailable()) {
            targets.add(messenger);
        }

        InstagramTarget instagram = new InstagramTarget(activity);
        if (instagram.isAvailable()) {
            targets.add(instagram);
        }

        WhatsAppTarget whatsApp = new WhatsAppTarget(activity);
        if (whatsApp.isAvailable()) {
            targets.add(whatsApp);
        }

        YoutubeTarget youtube = new YoutubeTarget(activity);
        if (youtube.isAvailable()) {
            targets.add(youtube);
        }

        // the fallback target is always offered
        targets.add(new OthersTarget(activity));

        return targets;
    }

    /**
     * Does nothing for a null target or a null or empty path, so callers need not check either
     * first.
     */
    public void shareVideo(ShareTarget shareTarget, String videoPath) {
        if (shareTarget == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        shareTarget.share(videoPath);
    }

    /**
     * Reads the flag through a new AppPreferences built on the application context. It writes true
     * only while the flag is still false, so repeated clicks skip the write. Nothing here sets the
     * flag back to false.
     */
    public void markShareClicked() {
        BooleanPrefs shareClicked = new AppPreferences(VideoMakerApplication.getAppContext()).getShareClicked();
        if (!shareClicked.get()) {
            shareClicked.set(true);
        }
    }

}
