/*
 * Fallback detail controller with no data: load shows an empty result, release has nothing to
 * free, and isActive stays false.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.loader.EmptyAudioLoader;
import com.prirovik.videomaker.music.views.DetailView;

public class DefaultMusicController extends ActivatableControllerBase {

    public DefaultMusicController(DetailView view) {
        super(view);
    }

    @Override
    public void load() {
        view.showResult(new EmptyAudioLoader());
    }

    @Override
    public void release() {
    }

}
