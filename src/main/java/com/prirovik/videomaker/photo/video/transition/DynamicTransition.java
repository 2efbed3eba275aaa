/*
 * Builds a transition from one parallel group and a fill mask that follows it in the sequence. In
 * the group, the incoming frame gets a 60-pixel offset of random axis and sign. Alongside it, a
 * rectangle mask over the outgoing frame gets a range from 1 to 0 and an edge picked at random
 * among four; both run for a duration of 2000. The random choices are made afresh on every call,
 * so each built animation may differ.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videomaker.R;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.ParallelGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.group.SequenceGroup;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.EffectSet;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.FillMask;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.RectEdge;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.RectMask;

public class DynamicTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.mipmap.photo_edit_video_transition_dynamic;
    }

    @Override
    public int getNameRes()
    {
        return R.string.photo_edit_video_transition_dynamic;
    }

    @Override
    public Animation buildAnimation(FrameSource fromFrame, FrameSource toFrame)
    {
        SequenceGroup seq;
        ParallelGroup pg1;
        EffectSet eff2;
        RectMask rm1;
        FillMask fm2;

        seq = new SequenceGroup();

        pg1 = new ParallelGroup();
        eff2 = new EffectSet(toFrame);

        // random axis and sign for the incoming frame's pixel offset
        int x = 0, y = 0;
        // Only one coordinate ends up nonzero; draws of 0 then 1 give (60, 0), since the second
        // draw must be 0 to flip the sign.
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
        eff2.setDuration(2000);
        pg1.add(eff2);

        rm1 = new RectMask(fromFrame);
        // Math.random() * 4 lies in [0, 4), so the cast yields 0 to 3 and exactly one case always
        // runs; only Left, Top, LeftTop and RightTop are ever chosen.
        switch ((int) (Math.random() * 4)) {
            case 0:
                rm1.setEdge(RectEdge.Left);
                break;
            case 1:
                rm1.setEdge(RectEdge.Top);
                break;
            case 2:
                rm1.setEdge(RectEdge.LeftTop);
                break;
            case 3:
                rm1.setEdge(RectEdge.RightTop);
                break;
        }
        rm1.setRange(1, 0);
        rm1.setDuration(2000);
        pg1.add(rm1);

        seq.add(pg1);

        fm2 = new FillMask(toFrame);
        fm2.setDuration(500);
        seq.add(fm2);

        return seq;
    }
}
