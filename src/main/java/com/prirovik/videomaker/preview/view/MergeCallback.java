package com.prirovik.videomaker.preview.view;

import com.prirovik.videomaker.api.beans.MyVideo;

/**
 * ResultHandler calls showProgress when prepare starts, and onProcessed when processing ends.
 */
public interface MergeCallback {
  /**
   * show process dialog.
   */
  void showProgress();

  /**
   * called when the process has completed.
   *
   * @param success  whether the process was successful
   * @param myVideo the result media
   */
  void onProcessed(boolean success, MyVideo myVideo);
}
