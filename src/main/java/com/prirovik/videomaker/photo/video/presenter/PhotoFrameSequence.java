/*
 * Builds one transition animation per photo, each leading from that photo to the next, with the
 * last wrapping back to the first and a random transition for each. Photos are decoded through one
 * ImageSource backed by a CachedDecodeDelegate over all photo paths. That source is reused when a
 * slot's transition is replaced or a standalone frame is built. The transitions and frames lists
 * stay index-aligned: slot i holds the transition and the animation it built.
 */
package com.prirovik.videomaker.photo.video.presenter;

import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.video.source.ImageSource;
import com.prirovik.videomaker.photo.video.transition.Transition;
import com.prirovik.videomaker.photo.video.transition.TransitionFactory;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.source.CachedDecodeDelegate;
import com.prirovik.videorecorder.bitmaprecorder.frame.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo frames
 *
 */
public class PhotoFrameSequence implements FrameSequence {

    private CachedDecodeDelegate decoder;
    private ImageSource bitmapCache;
    private List<Transition> transitions;
    private List<Frame> frames;

    public PhotoFrameSequence(List<Photo> photos) {
        bitmapCache = new ImageSource(1920 * 1080);
        transitions = new ArrayList<>();
        frames = new ArrayList<>();

        List<String> photoPaths = new ArrayList<>();
        for (Photo photo : photos) {
            photoPaths.add(photo.getPath());
        }
        decoder = new CachedDecodeDelegate(photoPaths, 360, 360);
        bitmapCache.setDecoder(decoder);

        // For 3 photos this yields frames 0 to 1, 1 to 2 and 2 to 0. A single photo gives one
        // frame from the photo to itself, and an empty list gives no frames.
        int size = photos.size();
        for (int i = 0; i < size; i++) {
            int nextIndex = i == size - 1 ? 0 : i + 1;
            Photo photo1 = photos.get(i);
            Photo photo2 = photos.get(nextIndex);

            // sources of this photo and the next one, wrapping around to the first
            FrameSource frameSource1 = bitmapCache.loadBitmap(photo1.getPath());
            FrameSource frameSource2 = bitmapCache.loadBitmap(photo2.getPath());
            Transition transition = TransitionFactory.createRandom();
            transitions.add(transition);
            Frame animation = transition.buildAnimation(frameSource1, frameSource2);
            frames.add(animation);
        }
    }

    @Override
    public Transition getTransition(int index) {
        return transitions.get(index);
    }

    @Override
    public Frame getFrame(int index) {
        return frames.get(index);
    }

    @Override
    public List<Frame> getFrames() {
        // Returns the live list, so later replaceTransition calls are seen by anyone holding it.
        return frames;
    }

    @Override
    public void replaceTransition(Transition transition, int index, List<Photo> photos) {
        // Needs at least two photos and an index that already exists, since get and set throw
        // otherwise.
        Photo photo1 = photos.get(0);
        Photo photo2 = photos.get(1);
        FrameSource frameSource1 = bitmapCache.loadBitmap(photo1.getPath());
        FrameSource frameSource2 = bitmapCache.loadBitmap(photo2.getPath());
        transitions.set(index, transition);
        Frame animation = transition.buildAnimation(frameSource1, frameSource2);
        frames.set(index, animation);
    }

    @Override
    public Frame createFrame(Transition transition, List<Photo> photos) {
        FrameSource frameSource1 = null;
        FrameSource frameSource2 = null;
        // Missing photos leave null sources; for example, a single photo passes null as the second
        // source.
        if (photos.size() > 0) {
            Photo photo1 = photos.get(0);
            frameSource1 = bitmapCache.loadBitmap(photo1.getPath());
        }
        if (photos.size() > 1) {
            Photo photo2 = photos.get(1);
            frameSource2 = bitmapCache.loadBitmap(photo2.getPath());
        }
        return transition.buildAnimation(frameSource1, frameSource2);
    }
}
