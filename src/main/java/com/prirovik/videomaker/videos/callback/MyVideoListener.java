package com.prirovik.videomaker.videos.callback;

import com.prirovik.videomaker.api.beans.MyVideo;

import java.util.List;

/**
 * View callback for loading the user's videos: showLoading when a load starts, showVideos with
 * the list.
 */
public interface MyVideoListener {

  void showVideos(List<MyVideo> myVideos);

  void showLoading();
}
