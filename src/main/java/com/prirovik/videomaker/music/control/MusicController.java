package com.prirovik.videomaker.music.control;

/**
 * Lifecycle of a category-list controller: load pages, play refreshes, release frees resources.
 */
public interface MusicController {

    void load();

    void play();

    void release();

}
