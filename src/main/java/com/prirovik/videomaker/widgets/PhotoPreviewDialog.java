/*
 * Dialog showing one image that Glide loads from a URL, sized as a square of the smaller screen
 * side. Tapping the image's parent layout or pressing back dismisses it.
 */
package com.prirovik.videomaker.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.thread.ScreenUtils;

public class PhotoPreviewDialog extends Dialog implements View.OnClickListener {

    private ImageView photoView;

    public PhotoPreviewDialog(Context context) {
        super(context, R.style.PhotoPreviewDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.widget_photo_preview_dialog);

        photoView = (ImageView) findViewById(R.id.content);
        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        // A 1080x1920 screen gives a 1080x1080 image area in either orientation.
        params.width = params.height = Math.min(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
        photoView.requestLayout();

        // The parent must be a LinearLayout in widget_photo_preview_dialog, or this cast throws.
        LinearLayout parentView = (LinearLayout) photoView.getParent();
        parentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        }
    }

    public void loadPhoto(String url) {
        // Glide fills photoView asynchronously, so this can be called before or after show.
        Glide.with(getContext()).load(url).into(photoView);
    }

    @Override
    public void onBackPressed() {
        // Back only dismisses the dialog and does not call super.
        if (isShowing()) {
            dismiss();
        }
    }
}
