/*
 * Actions a saved-videos view asks of its presenter: reload the list or cancel loading.
 */
package com.prirovik.videomaker.videos.presenter;

public interface MyVideosContract {

    void reload();

    void cancel();
}
