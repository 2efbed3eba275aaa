/*
 * Builds a transition from a direction group and a fill mask that follows it in the sequence. The
 * group takes the incoming frame, offset 60 pixels on a random axis and in a random sign, the
 * outgoing frame, and an argument of 6. Its range runs from 1 to 0 over a duration of 2000, and
 * one of four directions is picked at random. The fill mask of the incoming frame then runs for a
 * duration of 500.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videomaker.R;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.DirectionGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.SequenceGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.EffectSet;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.FillMask;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.StripeDirection;

public class FenceTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.mipmap.photo_edit_video_transition_fence;
    }

    @Override
    public int getNameRes()
    {
        return R.string.photo_edit_video_transition_fence;
    }

    @Override
    public Animation buildAnimation(FrameSource fromFrame, FrameSource toFrame)
    {
        SequenceGroup seq;
        EffectSet eff2;
        DirectionGroup dg1;
        FillMask fm2;

        seq = new SequenceGroup();

        eff2 = new EffectSet(toFrame);

        // random axis and sign for the incoming frame's pixel offset
        int x = 0, y = 0;
        // Only one of x and y becomes nonzero, so the later sign flip negates just that value;
        // draws of 1 and 0 give (0, -60).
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

        // Range and duration are set before the direction, and the direction cases below cover
        // every value 0 to 3 that the cast of Math.random() * 4 can give, so one direction is
        // always set.
        dg1 = new DirectionGroup(eff2, fromFrame, 6);
        dg1.setRange(1, 0);
        dg1.setDuration(2000);
        switch ((int) (Math.random() * 4)) {
            case 0:
                dg1.setDirection(StripeDirection.ToLeft);
                break;
            case 1:
                dg1.setDirection(StripeDirection.ToTop);
                break;
            case 2:
                dg1.setDirection(StripeDirection.ToRight);
                break;
            case 3:
                dg1.setDirection(StripeDirection.ToBottom);
                break;
        }
        seq.add(dg1);

        fm2 = new FillMask(toFrame);
        fm2.setDuration(500);
        seq.add(fm2);

        return seq;
    }
}
