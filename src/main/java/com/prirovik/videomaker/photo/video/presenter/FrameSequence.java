package com.prirovik.videomaker.photo.video.presenter;

import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.video.transition.Transition;
import com.prirovik.videorecorder.bitmaprecorder.frame.Frame;

import java.util.List;

/**
 * A sequence of frames
 */
public interface FrameSequence {
    /**
     * Gets transition
     *
     * @param index index of the transition
     * @return the transition
     */
    Transition getTransition(int index);

    /**
     * Gets frame
     *
     * @param index index of the frame
     * @return frame
     */
    Frame getFrame(int index);

    /**
     * Gets all of the frames
     * @return frames
     */
    List<Frame> getFrames();

    /**
     * Replaces transition
     *
     * @param transition transition
     * @param index index
     * @param photos photos
     */
    void replaceTransition(Transition transition, int index, List<Photo> photos);

    /**
     * Creates a frame
     *
     * @param transition transition
     * @param photos photos
     * @return frame
     */
    Frame createFrame(Transition transition, List<Photo> photos);
}
