/*
 * Pins down the transition catalogue through the static factory. Ids 0 to 5 are the six
 * transitions in picker order, with matching name strings, and create rejects ids outside that
 * range with PhotoVideoStateException. Each transition animates for 2500 ms, and random choice
 * reaches all six kinds.
 */
package com.prirovik.videomaker.photo.video.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.video.exceptions.PhotoVideoStateException;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TransitionFactoryTest {
    /**
     * Frame source for both sides of a transition; it returns a blank ARGB_8888 bitmap of whatever
     * size the animation asks for.
     */
    private final FrameSource photo = (w, h) -> Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

    @Test
    public void idsZeroToFiveAreThePickerListInOrder() {
        List<Integer> names = Arrays.asList(R.string.photo_edit_video_transition_default,
                R.string.photo_edit_video_transition_circle_in, R.string.photo_edit_video_transition_dynamic,
                R.string.photo_edit_video_transition_fence, R.string.photo_edit_video_transition_slide,
                R.string.photo_edit_video_transition_x_fade);
        List<Transition> all = TransitionFactory.createAll();
        assertEquals(6, all.size());
        for (int id = 0; id < 6; id++) {
            assertEquals((int) names.get(id), all.get(id).getNameRes());
            // create(id) must yield the same class as position id in createAll, so both paths
            // agree on the numbering.
            assertEquals(all.get(id).getClass(), TransitionFactory.create(id).getClass());
        }
        // -1 and 6 sit just outside the valid 0..5 range and must throw rather than clamp.
        for (int id : new int[]{-1, 6}) {
            try {
                TransitionFactory.create(id);
                fail("id " + id);
            } catch (PhotoVideoStateException expected) {
            }
        }
    }

    @Test
    public void everyTransitionLastsTwoAndAHalfSecondsAndTheEndFadeHalfASecond() {
        for (Transition transition : TransitionFactory.createAll()) {
            assertEquals(transition.getClass().getSimpleName(), 2500, transition.buildAnimation(photo, photo).getDuration());
        }
        // NoneTransition with a null second frame is the end fade, and it lasts 500 ms.
        assertEquals(500, new NoneTransition().buildAnimation(photo, null).getDuration());
    }

    @Test
    public void randomPicksAmongAllSix() {
        Set<Class<?>> seen = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            seen.add(TransitionFactory.createRandom().getClass());
        }
        assertEquals(6, seen.size());
    }
}
