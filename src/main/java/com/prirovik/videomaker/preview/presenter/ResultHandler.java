/*
 * Turns a recorded video and optional audio into a saved result, and reports progress and outcome
 * to a MergeCallback view. prepare shows progress, then either starts processing at once or first
 * downloads the audio with an AudioTask. processVideo builds a ProcessorChain and runs it. The
 * audioPath field carries the audio location from prepare or the download into the chain. Each
 * task field is cleared when its callback fires, so release cancels only work that is still
 * running.
 */
package com.prirovik.videomaker.preview.presenter;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.api.beans.TypedData;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.preview.view.MergeCallback;
import com.prirovik.videomaker.record.AudioResultListener;
import com.prirovik.videomaker.record.AudioTask;
import com.prirovik.videomaker.record.processor.AudioConvertProcessor;
import com.prirovik.videomaker.record.processor.MoveVideoFileProcessor;
import com.prirovik.videomaker.record.processor.ProcessorChain;
import com.prirovik.videomaker.record.processor.ProcessorListener;
import com.prirovik.videomaker.record.processor.VideoMergeProcessor;
import com.prirovik.videomaker.record.processor.VideoProcessor;
import com.prirovik.videomaker.record.processor.VideoSaveProcessor;
import com.prirovik.videomaker.widgets.toast.ToastHelper;
import com.prirovik.zenutilis.SLogger;

import app.prefs.BooleanPrefs;

public class ResultHandler implements Presenter {


  AudioTask downloader;
  MergeCallback view;
  ProcessorChain recordTask;
  /**
   * Set only when audio is given; with null audio the chain receives whatever this holds, which is
   * null on first use.
   */
  private String audioPath;

  public ResultHandler(MergeCallback view) {
    this.view = view;
  }

  @Override
  public void prepare(final Audio audio, final MyVideo video) {
    view.showProgress();
    // With no audio, processVideo adds no audio steps, so the chain only moves and saves the
    // video.
    if (audio == null) {
      processVideo(audio, video);
    } else {
      TypedData audioFile = audio.getAudioFile();
      // Audio of type "type.local" is used in place through its URI, so no download is needed.
      if ("type.local".equals(audioFile.getType())) {
        audioPath = audioFile.getUri();
        processVideo(audio, video);
      } else {
        downloadAudio(audio, video);
      }
    }
  }

  @Override
  public void release() {
    if (downloader != null) {
      downloader.cancel();
      downloader = null;
    }
    if (recordTask != null) {
      recordTask.cancel();
      recordTask = null;
    }
  }

  private void downloadAudio(final Audio audio, final MyVideo video) {
    downloader = new AudioTask(audio);
    downloader.setCallback(new AudioResultListener() {
      @Override
      public void onResult(boolean success, Audio resultAudio, String path) {
        SLogger.logInfo("PreviewPresenter download audio %b", success);
        // Cleared before handling the result so a later release does not cancel a finished
        // download.
        downloader = null;
        // On download failure a toast is shown and the wait ends; the chain never starts.
        if (!success) {
          ToastHelper.show(R.string.music_download_error);
          view.onProcessed(false, null);
        } else {
          processVideo(audio, video);
        }
      }
    });
    // The path returned by execute is what processVideo later hands to the chain.
    audioPath = downloader.execute();
  }

  final void processVideo(final Audio audio, final MyVideo video) {
    // Each call replaces any earlier chain reference.
    recordTask = new ProcessorChain();
    recordTask.setListener(new ProcessorListener() {
      @Override
      public void onComplete(VideoProcessor processor, Exception error, MyVideo video, String audioPath) {
        SLogger.logVerbose("ProcessCompleted");
        // Cleared first so release after completion does not cancel a finished chain.
        recordTask = null;
        if (error != null) {
          error.printStackTrace();
          ToastHelper.show(R.string.record_process_failed);
          // Both failure paths report false with a null video, so the view always leaves its
          // waiting state.
          view.onProcessed(false, null);
        } else {
          view.onProcessed(true, video);
        }
      }
    });

    // Order matters: conversion runs before merging. For example, dubs audio gives convert, merge,
    // move, save (four steps); other remote audio gives merge, move, save.
    if (audio != null) {
      if (Audio.isDubs(audio) || LocalAudio.isLocal(audio)) {
        recordTask.addProcessor(new AudioConvertProcessor());
      }
      recordTask.addProcessor(new VideoMergeProcessor());
    }

    // The chain works on a new MyVideo pairing the recorded file path with the audio, and the
    // video it reports back is what the view receives.
    MyVideo videoWithAudio = new MyVideo(video.getVideoFilePath(), audio);
    recordTask.addProcessor(new MoveVideoFileProcessor())
        .addProcessor(new VideoSaveProcessor())
        .process(videoWithAudio, audioPath);
  }

  @Override
  public void markDeleteClicked() {
    AppPreferences preferences = new AppPreferences(VideoMakerApplication.getAppContext());
    BooleanPrefs deleteClicked = preferences.getDeleteClicked();
    // The stored value is tested (false while unset). When it is false, true is stored.
    if (!deleteClicked.getValue()) {
      deleteClicked.setValue(true);
    }
  }
}
