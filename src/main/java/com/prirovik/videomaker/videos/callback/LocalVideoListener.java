package com.prirovik.videomaker.videos.callback;

import com.prirovik.videomaker.api.beans.LocalVideo;

import java.util.List;

/**
 * View callback for loading local videos: showLoading when a load starts, showVideos with its
 * result.
 */
public interface LocalVideoListener {
  void showVideos(List<LocalVideo> localVideos);

  void showLoading();
}
