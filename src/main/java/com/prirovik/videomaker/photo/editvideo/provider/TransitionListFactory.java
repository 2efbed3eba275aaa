/*
 * Builds the list of transitions offered by the video editor, one per index 0 through 5, each made
 * by TransitionFactory for the given activity.
 */
package com.prirovik.videomaker.photo.editvideo.provider;

import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;
import com.prirovik.videomaker.photo.editvideo.transition.Transition;
import com.prirovik.videomaker.photo.editvideo.util.TransitionFactory;

import java.util.ArrayList;
import java.util.List;

public class TransitionListFactory {

    /**
     * Returns a new list on each call, filled in index order, so position i holds the transition
     * created for index i.
     */
    public List<Transition> buildTransitions(EditVideoActivity editVideoActivity) {
        List<Transition> transitions = new ArrayList<>();

        transitions.add(TransitionFactory.createTransition(editVideoActivity, 0));
        transitions.add(TransitionFactory.createTransition(editVideoActivity, 1));
        transitions.add(TransitionFactory.createTransition(editVideoActivity, 2));
        transitions.add(TransitionFactory.createTransition(editVideoActivity, 3));
        transitions.add(TransitionFactory.createTransition(editVideoActivity, 4));
        transitions.add(TransitionFactory.createTransition(editVideoActivity, 5));
        return transitions;
    }
}
