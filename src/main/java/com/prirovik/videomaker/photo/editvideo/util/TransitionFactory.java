/*
 * Builds the output file path for a recorded video, and maps a transition index from a picker to a
 * Transition bound to the edit activity. The two static methods share no state and can be called
 * in any order.
 */
package com.prirovik.videomaker.photo.editvideo.util;

import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.error.ApiException;
import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;
import com.prirovik.videomaker.photo.editvideo.transition.CircleInTransition;
import com.prirovik.videomaker.photo.editvideo.transition.FenceTransition;
import com.prirovik.videomaker.photo.editvideo.transition.RandomDirectionTransition;
import com.prirovik.videomaker.photo.editvideo.transition.ScaleTransition;
import com.prirovik.videomaker.photo.editvideo.transition.SlideTransition;
import com.prirovik.videomaker.photo.editvideo.transition.Transition;
import com.prirovik.videomaker.photo.editvideo.transition.XFadeTransition;
import com.prirovik.zenutilis.error.ErrorReporter;

import java.io.File;

public class TransitionFactory {

    /**
     * Asks StorageUtils for a record path named by the current timestamp, then creates its parent
     * directories so a writer can open the file directly. If the lookup throws ApiException, the
     * error is reported and the empty starting string is returned.
     */
    public static String createOutputPath() {
        String path = "";
        try {
            path = StorageUtils.getRecordPath(StorageUtils.getTimestampName());
        } catch (ApiException e) {
            ErrorReporter.report(e);
            return path;
        }
        File parent = new File(path).getParentFile();
        // mkdirs also creates any missing ancestor directories; its return value is not checked.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return path;
    }

    /**
     * Positions 0 to 5 map to scale, circle-in, random-direction, fence, slide and cross-fade, in
     * that order. Any other value, whether negative or above 5, falls back to a ScaleTransition.
     * Each call builds a new instance.
     */
    public static Transition createTransition(EditVideoActivity activity, int position) {
        Transition transition;
        switch (position) {
            case 0:
                transition = new ScaleTransition(activity);
                break;
            case 1:
                transition = new CircleInTransition(activity);
                break;
            case 2:
                transition = new RandomDirectionTransition(activity);
                break;
            case 3:
                transition = new FenceTransition(activity);
                break;
            case 4:
                transition = new SlideTransition(activity);
                break;
            case 5:
                transition = new XFadeTransition(activity);
                break;
            default:
                transition = new ScaleTransition(activity);
                break;
        }
        return transition;
    }
}
