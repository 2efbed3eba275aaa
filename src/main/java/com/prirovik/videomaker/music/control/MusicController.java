package com.prirovik.videomaker.music.control;

/**
 * Lifecycle of a category-list controller: load pages, reload refreshes, release frees resources.
 */
public interface MusicController {

    void load();

    void reload();

    void release();

}
