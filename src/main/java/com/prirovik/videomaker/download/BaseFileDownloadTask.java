package com.prirovik.videomaker.download;

/**
 * A DownloadListener that does nothing; subclasses override the callbacks they need.
 */
public class BaseFileDownloadTask implements DownloadListener {

  @Override
  public void onStart() {
  }

  @Override
  public void onProgress(int progress) {
  }

  @Override
  public void onFailure() {
  }

  @Override
  public void onSuccess() {
  }
}
