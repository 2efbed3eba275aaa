/*
 * Builds a push transition in one parallel group of two effects, each with a duration of 2000. The
 * incoming frame's ratio translation is given a unit offset on a random axis and in a random sign,
 * and the outgoing frame's translation is given the opposite values. A fill mask of the incoming
 * frame, with a duration of 500, follows in the sequence.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videomaker.R;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.ParallelGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.SequenceGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.EffectSet;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.FillMask;

public class DefaultTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.mipmap.photo_edit_video_transition_default;
    }

    @Override
    public int getNameRes()
    {
        return R.string.photo_edit_video_transition_default;
    }

    @Override
    public Animation buildAnimation(FrameSource fromFrame, FrameSource toFrame)
    {
        SequenceGroup seq;
        ParallelGroup prl;
        EffectSet eff1, eff2;
        FillMask fm2;

        seq = new SequenceGroup();

        // random axis and sign for the push direction
        float rx = 0, ry = 0;
        // Exactly one of rx and ry becomes 1, so the sign flip below negates only that value;
        // draws of 0 then 0 give rx = -1 and ry = 0.
        if ((int) (Math.random() * 2) == 0) {
            rx = 1;
            ry = 0;
        } else {
            rx = 0;
            ry = 1;
        }

        if ((int) (Math.random() * 2) == 0) {
            if (rx > 0)
                rx = -rx;
            if (ry > 0)
                ry = -ry;
        }

        prl = new ParallelGroup();

        eff2 = new EffectSet(toFrame);
        eff2.setRatioTranslate(rx, ry, 0, 0);
        eff2.setDuration(2000);
        prl.add(eff2);

        eff1 = new EffectSet(fromFrame);
        // The outgoing frame's last two values are the negation of the incoming frame's first two,
        // so with rx = -1 the two calls receive (-1, 0, 0, 0) and (0, 0, 1, 0).
        eff1.setRatioTranslate(0, 0, -rx, -ry);
        eff1.setDuration(2000);
        prl.add(eff1);

        seq.add(prl);

        fm2 = new FillMask(toFrame);
        fm2.setDuration(500);
        seq.add(fm2);

        return seq;
    }
}
