/*
 * Shared base holding the detail view that controllers and their listeners reach; isActive
 * defaults to false unless a subclass overrides it.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.views.DetailView;

public abstract class ActivatableControllerBase implements ActivatableController {

    public DetailView view;

    public ActivatableControllerBase(DetailView view) {
        this.view = view;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
