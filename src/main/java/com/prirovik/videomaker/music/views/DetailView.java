/*
 * View callbacks for an audio loader: new audios, loading start, final result, and a load error
 * with page info.
 */
package com.prirovik.videomaker.music.views;

import com.prirovik.videomaker.music.loader.AudioLoader;
import com.prirovik.videomaker.request.PageInfo;

public interface DetailView {
    void addAudios(AudioLoader loader);

    void showLoading();

    void showResult(AudioLoader loader);

    void showLoadError(AudioLoader loader, PageInfo pageInfo);
}
