/*
 * Full-screen dialog that shows a LoadProgressView from its own layout. The view is made visible,
 * with its progress background color set to 0, as soon as the dialog is built.
 */
package com.prirovik.videomaker.music.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.widgets.prompt.LoadProgressView;

public class MusicDownloadProgressDialog extends Dialog {
    private LoadProgressView progressView;

    public MusicDownloadProgressDialog(Context context) {
        super(context, R.style.FullScreenDialogStyle);
        setupViews(context);
    }

    private void setupViews(final Context context) {
        setContentView(R.layout.music_download_progress_dialog);
        // The context is cast to Activity, so passing any other kind of context throws a
        // ClassCastException.
        setOwnerActivity((Activity) context);

        progressView = (LoadProgressView) findViewById(R.id.load_progress_view);
        progressView.setProgressBackgroundColor(0);
        progressView.setVisibility(View.VISIBLE);
    }

}
