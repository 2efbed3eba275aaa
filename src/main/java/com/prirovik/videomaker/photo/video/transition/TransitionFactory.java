/*
 * Maps ids 0 to 5 to six transition types, picks one of them at random, or lists all six in id
 * order, creating new instances on every call.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videomaker.photo.video.exceptions.PhotoVideoStateException;
import java.util.ArrayList;
import java.util.List;

public class TransitionFactory
{
    public static Transition create(int id)
    {
        switch (id) {
            case 0:
                return new DefaultTransition();
            case 1:
                return new CircleInTransition();
            case 2:
                return new DynamicTransition();
            case 3:
                return new FenceTransition();
            case 4:
                return new SlideTransition();
            case 5:
                return new XFadeTransition();
            default:
                // Any id outside 0 to 5 ends here with a PhotoVideoStateException.
                throw new PhotoVideoStateException();
        }
    }

    public static Transition createRandom()
    {
        // Math.random() * 6 lies in [0, 6), so the cast yields 0 to 5 and create never throws
        // here; for example, 0.9 gives 5, an XFadeTransition.
        return create((int) (Math.random() * 6));
    }

    public static List<Transition> createAll()
    {
        // Each call returns a fresh list of new instances, so selection flags set on one list do
        // not carry over to another.
        List<Transition> transitions = new ArrayList<Transition>();

        transitions.add(create(0));
        transitions.add(create(1));
        transitions.add(create(2));
        transitions.add(create(3));
        transitions.add(create(4));
        transitions.add(create(5));

        return transitions;
    }
}
