/*
 * Downloads one Audio: execute builds and starts a download task, and its listener passes success
 * or failure, with the task's save path, to an optional AudioResultListener. The callback is read
 * only when the download ends, so it can be set after execute. cancel does nothing before execute
 * has run.
 */
package com.prirovik.videomaker.record;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.download.DownloadTaskBuilder;
import com.prirovik.videomaker.download.FileDownloadTask;
import com.prirovik.videomaker.download.MainThreadDownloadTask;

/**
 * Downloads a catalogue audio to its local file and reports the result on the main thread.
 */
public class AudioTask {

    private final Audio audio;
    private AudioResultListener callback;
    private MainThreadDownloadTask task;

    public AudioTask(Audio audio) {
        this.audio = audio;
    }

    public void setCallback(AudioResultListener callback) {
        this.callback = callback;
    }

    /**
     * Starts the download and returns the path it writes to.
     */
    public String execute() {
        // The task field is assigned before start is called, so the listener can read its save
        // path when a result arrives.
        task = DownloadTaskBuilder.fromAudio(audio).setListener(new FileDownloadTask() {
            @Override
            public void onFailure() {
                super.onFailure();
                if (callback != null) {
                    callback.onResult(false, audio, task.getSavePath());
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (callback != null) {
                    callback.onResult(true, audio, task.getSavePath());
                }
            }
        }).build();
        task.start();
        return task.getSavePath();
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }
}
