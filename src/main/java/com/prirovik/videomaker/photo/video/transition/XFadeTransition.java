/*
 * Builds a crossfade in one parallel group of two effects, each with a duration of 2000. The
 * incoming frame gets a 60-pixel offset of random axis and sign, while the outgoing frame's alpha
 * goes from 1 to 0. A fill mask of the incoming frame, with a duration of 500, follows in the
 * sequence.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videomaker.R;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.ParallelGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.SequenceGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.EffectSet;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.FillMask;

public class XFadeTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.mipmap.photo_edit_video_transition_x_fade;
    }

    @Override
    public int getNameRes()
    {
        return R.string.photo_edit_video_transition_x_fade;
    }

    @Override
    public Animation buildAnimation(FrameSource fromFrame, FrameSource toFrame)
    {
        SequenceGroup seq;
        ParallelGroup prl;
        EffectSet eff1, eff2;
        FillMask fm2;

        seq = new SequenceGroup();

        prl = new ParallelGroup();

        eff2 = new EffectSet(toFrame);

        // random axis and sign for the incoming frame's pixel offset
        int x = 0, y = 0;
        // One 60-pixel offset of random axis and sign, as in the other transitions.
        if ((int) (Math.random() * 2) == 0) {
            x = 60;
        } else {
            y = 60;
        }

        // Only the single nonzero coordinate is positive before this check, so a draw of 0 flips
        // it; draws of 0 and 0 give (-60, 0).
        if ((int) (Math.random() * 2) == 0) {
            if (x > 0)
                x = -x;
            if (y > 0)
                y = -y;
        }

        eff2.setPixelTranslate(x, y, 0, 0);
        eff2.setDuration(2000);
        prl.add(eff2);

        eff1 = new EffectSet(fromFrame);
        // Unlike NoneTransition, which fades alone over 500, this fade runs for 2000 alongside the
        // incoming frame's offset.
        eff1.setAlphaRange(1, 0);
        eff1.setDuration(2000);
        prl.add(eff1);

        seq.add(prl);

        fm2 = new FillMask(toFrame);
        fm2.setDuration(500);
        seq.add(fm2);

        return seq;
    }
}
