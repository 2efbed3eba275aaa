package com.prirovik.videomaker.videos.callback;

import com.prirovik.videomaker.api.beans.LocalVideo;

import java.util.List;

/**
 * Result callback for loading local videos; exactly one of the two methods is expected per
 * request.
 */
public interface LocalVideoListener {
  void onSuccess(List<LocalVideo> localVideos);

  void onFailure();
}
