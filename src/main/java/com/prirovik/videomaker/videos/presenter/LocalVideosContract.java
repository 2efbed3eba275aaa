/*
 * Actions a local-videos view asks of its presenter: reload, cancel and delete by file path.
 */
package com.prirovik.videomaker.videos.presenter;

public interface LocalVideosContract {

    void reload();

    void cancel();

    void deleteVideo(String path);

}
