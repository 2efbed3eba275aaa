/*
 * Builds a transition in one parallel group of two effects, each with a duration of 2000. The
 * incoming frame's effect gets no offset, while the outgoing frame's ratio translation ends at a
 * unit offset toward one of four random directions. A fill mask of the incoming frame, with a
 * duration of 500, follows in the sequence.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videomaker.R;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.ParallelGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.SequenceGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.EffectSet;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.FillMask;

public class SlideTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.mipmap.photo_edit_video_transition_slide;
    }

    @Override
    public int getNameRes()
    {
        return R.string.photo_edit_video_transition_slide;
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
        eff2.setDuration(2000);
        prl.add(eff2);

        eff1 = new EffectSet(fromFrame);
        eff1.setDuration(2000);

        // The cast of Math.random() * 4 gives 0 to 3 with equal odds, so exactly one case runs; a
        // value of 2 passes (0, 0, 1, 0) to the outgoing frame.
        switch ((int) (Math.random() * 4)) {
            case 0:
                eff1.setRatioTranslate(0, 0, -1, 0);
                break;
            case 1:
                eff1.setRatioTranslate(0, 0, 0, -1);
                break;
            case 2:
                eff1.setRatioTranslate(0, 0, 1, 0);
                break;
            case 3:
                eff1.setRatioTranslate(0, 0, 0, 1);
                break;
        }
        prl.add(eff1);

        seq.add(prl);

        fm2 = new FillMask(toFrame);
        fm2.setDuration(500);
        seq.add(fm2);

        return seq;
    }
}
