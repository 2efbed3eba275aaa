package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.views.CategoryView;

/**
 * Base for controllers that drive a CategoryView. Subclasses read view from their listeners, so
 * it stays reachable after construction.
 */
public abstract class MusicControllerBase implements MusicController {

    protected CategoryView view;

    public MusicControllerBase(CategoryView view) {
        // The view is stored as given. The subclass constructors call it at once, so a null view
        // fails there.
        this.view = view;
    }

}
