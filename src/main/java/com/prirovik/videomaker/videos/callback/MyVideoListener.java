package com.prirovik.videomaker.videos.callback;

import com.prirovik.videomaker.api.beans.MyVideo;

import java.util.List;

/**
 * Result callback for loading the user's videos; onSuccess carries the list, onFailure carries no
 * detail.
 */
public interface MyVideoListener {

  void onSuccess(List<MyVideo> myVideos);

  void onFailure();
}
