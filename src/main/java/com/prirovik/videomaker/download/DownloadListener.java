/*
 * Receives a download's start, its percentage progress, and its final success or failure.
 */
package com.prirovik.videomaker.download;

public interface DownloadListener {

  void onStart();

  void onProgress(int progress);

  void onFailure();

  void onSuccess();
}
