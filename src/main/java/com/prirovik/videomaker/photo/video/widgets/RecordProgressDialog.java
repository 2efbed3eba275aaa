/*
 * Shows a full-screen dialog whose text is the given progress followed by a percent sign, so 42
 * reads "42%". No range is enforced and the number is shown as given.
 */
package com.prirovik.videomaker.photo.video.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.prirovik.videomaker.R;

/**
 * Full-screen dialog showing the export progress as a percentage.
 */
public class RecordProgressDialog extends Dialog {
    private TextView progressText;

    public RecordProgressDialog(Context context) {
        super(context, R.style.FullScreenDialogStyle);
        setContentView(R.layout.photo_edit_video_done);
        progressText = (TextView) findViewById(R.id.progress);
    }

    public void setProgress(int progress) {
        progressText.setText(progress + "%");
    }
}
