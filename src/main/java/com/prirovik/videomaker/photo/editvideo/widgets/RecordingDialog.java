/*
 * Shows an estimated percentage while a video is recorded, computed only from elapsed wall-clock
 * time. start records the start time and schedules a chain of Runnables on the main handler at 100
 * ms intervals. Each Runnable updates the text and reposts itself until its phase ends or the
 * dialog is hidden. With audio, a video phase covering 0 to 80 percent is followed by an audio
 * phase covering 80 to 100, timed from a restarted clock.
 */
package com.prirovik.videomaker.photo.editvideo.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.thread.BackgroundThreadHelper;

public class RecordingDialog extends Dialog {
    TextView progressText;

    /**
     * Measured in the same milliseconds as System.currentTimeMillis, since elapsed time is
     * compared with it directly.
     */
    float duration;
    /**
     * Estimated time for the audio step, as a fraction of duration; it stays 0 until start is
     * called with audio.
     */
    float audioDuration;
    float totalDuration;
    /**
     * Reset when the audio phase begins, so that phase measures its own elapsed time.
     */
    long startTime = 0;

    public RecordingDialog(Context context) {
        super(context, R.style.FullScreenDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.photo_edit_video_done);
        progressText = (TextView) findViewById(R.id.progress);
    }

    /**
     * The audio estimate is 30 percent of duration for LocalAudio and 10 percent for any other
     * Audio. For 10000 ms with LocalAudio, audioDuration is 3000 and totalDuration is 13000. Every
     * repost requires isShowing to be true.
     */
    public void start(int duration, Audio audio) {
        startTime = System.currentTimeMillis();
        this.duration = duration;
        if (audio == null) {
            totalDuration = duration;
            postSimpleProgress();
        } else {
            if (audio instanceof LocalAudio)
                audioDuration = 0.3f * duration;
            else
                audioDuration = 0.1f * duration;
            totalDuration = duration + audioDuration;
            postRecordingProgress();
        }
    }

    final void postSimpleProgress() {
        BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float ellapsed = System.currentTimeMillis() - startTime;
                // Progress is elapsed time over duration. The display is capped at 100 because the
                // last tick can run past duration.
                int progress = (int) ((ellapsed / duration) * 100);

                progressText.setText((progress <= 100 ? progress : 100) + "%");

                if (ellapsed < duration && RecordingDialog.this.isShowing())
                    postSimpleProgress();
            }
        }, 100);
    }

    // the video part fills the first 80% of the progress, the audio part the rest
    final void postRecordingProgress() {
        BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // k rescales progress to 80 times elapsed over duration. With 10000 and 13000, k
                // is 1.04: 5000 ms elapsed gives 40 percent, and 10000 ms gives 80.
                float k = 0.8f * totalDuration / duration;
                float ellapsed = System.currentTimeMillis() - startTime;
                int progress = (int) (k * ellapsed / totalDuration * 100);

                progressText.setText((progress <= 100 ? progress : 100) + "%");

                if (ellapsed < duration && RecordingDialog.this.isShowing())
                    postRecordingProgress();
                else {
                    // Also reached when the dialog was hidden; postAudioProgress then checks
                    // isShowing and schedules nothing.
                    startTime = System.currentTimeMillis();
                    postAudioProgress();
                }
            }
        }, 100);
    }

    final void postAudioProgress() {
        // Without an audio estimate there is no second phase to animate.
        if (audioDuration <= 0)
            return;
        if (RecordingDialog.this.isShowing())
            BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // k makes progress 80 plus 20 times elapsed over audioDuration. With 3000 and
                    // 13000, 1500 ms elapsed gives 90 percent.
                    float k = 0.2f * totalDuration / audioDuration;
                    float ellapsed = System.currentTimeMillis() - startTime;
                    int progress = (int) (k * ellapsed / totalDuration * 100) + 80;

                    progressText.setText((progress <= 100 ? progress : 100) + "%");

                    if (ellapsed < audioDuration && RecordingDialog.this.isShowing())
                        postAudioProgress();
                }
            }, 100);
    }

}
