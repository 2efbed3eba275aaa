/*
 * Builds a two-step transition from one frame source to the next. The first step is a circle group
 * that combines the incoming frame, offset by 60 pixels on a random axis and in a random sign,
 * with the outgoing frame; its radii are set from 1 to 0. A fill mask of the incoming frame
 * follows in the sequence, with a duration of 500. Each call draws new random values, so two
 * animations built from the same pair of frames can differ.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videomaker.R;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.CircleGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.SequenceGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.EffectSet;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.FillMask;

public class CircleInTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.mipmap.photo_edit_video_transition_circle_in;
    }

    @Override
    public int getNameRes()
    {
        return R.string.photo_edit_video_transition_circle_in;
    }

    @Override
    public Animation buildAnimation(FrameSource fromFrame, FrameSource toFrame)
    {
        SequenceGroup seq;
        EffectSet eff2;
        CircleGroup cg1;
        FillMask fm2;

        seq = new SequenceGroup();

        eff2 = new EffectSet(toFrame);

        // random axis and sign for the incoming frame's pixel offset
        int x = 0, y = 0;
        // Each (int) (Math.random() * 2) is 0 or 1 with equal odds, so exactly one of x and y
        // becomes 60; a first draw of 1 and a second of 0 give an offset of (0, -60).
        if ((int) (Math.random() * 2) == 0) {
            x = 60;
        } else {
            y = 60;
        }

        if ((int) (Math.random() * 2) == 0) {
            if (x > 0)
                x = -x;
            if (y > 0)
                y = -y;
        }

        eff2.setPixelTranslate(x, y, 0, 0);
        cg1 = new CircleGroup(eff2, fromFrame);
        cg1.setDuration(2000);
        cg1.setRadii(1, 0);
        seq.add(cg1);

        fm2 = new FillMask(toFrame);
        fm2.setDuration(500);
        seq.add(fm2);

        return seq;
    }
}
