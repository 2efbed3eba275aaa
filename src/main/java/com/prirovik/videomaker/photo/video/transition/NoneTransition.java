/*
 * Builds a single effect that fades the outgoing frame's alpha from 1 to 0 over a duration of 500,
 * with no incoming-frame effect and no sequence or fill mask.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.EffectSet;

public class NoneTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        // Returns 0 rather than a resource id, as getNameRes does too.
        return 0;
    }

    @Override
    public int getNameRes()
    {
        return 0;
    }

    @Override
    public Animation buildAnimation(FrameSource fromFrame, FrameSource toFrame)
    {
        EffectSet eff1;

        eff1 = new EffectSet(fromFrame);
        eff1.setDuration(500);
        eff1.setAlphaRange(1, 0);

        return eff1;
    }
}
