/*
 * Dialog with a title, content, and cancel and OK buttons. OK calls RatingDialogListener.onRate
 * and then dismisses, and cancel only dismisses.
 */
package com.prirovik.videomaker.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class RatingDialog extends Dialog implements View.OnClickListener {

    /**
     * These fields are protected, so subclasses can change the texts and buttons after initViews.
     */
    protected TextView titleView;
    protected TextView contentView;
    protected Button cancelButton;
    protected Button okButton;

    private RatingDialogListener listener;

    public RatingDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        initViews();
    }

    private void initViews() {
        super.setContentView(R.layout.widget_rating_dialog);

        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.ok:
                if (listener != null) {
                    // The listener is optional; the dialog closes either way.
                    listener.onRate();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setListener(RatingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(int titleId) {
        // Writes into the layout's title view instead of the window title.
        titleView.setText(titleId);
    }
}
