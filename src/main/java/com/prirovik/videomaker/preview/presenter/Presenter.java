/*
 * Contract for preparing a recorded video with optional audio, cancelling that work, and recording
 * a delete click.
 */
package com.prirovik.videomaker.preview.presenter;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.MyVideo;

public interface Presenter {

  void release();

  void prepare(Audio audio, MyVideo video);

  void markDeleteClicked();
}
