/*
 * Two-button dialog whose title and content come from resource ids. Cancel and OK clicks both go
 * through onClick to an optional DialogActionListener, and this class decides when to dismiss.
 */
package com.prirovik.videomaker.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView okView;

    /**
     * The listener is null until setListener is called.
     */
    protected DialogActionListener listener;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        super.setContentView(R.layout.widget_common_dialog);

        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        cancelView = (TextView) findViewById(R.id.cancel);
        okView = (TextView) findViewById(R.id.ok);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // With a listener set, cancel does not dismiss, so the listener must close the
                // dialog itself; with no listener, cancel just dismisses.
                if (listener != null) {
                    listener.onCancel();
                } else {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;

            case R.id.ok:
                if (listener != null) {
                    // OK dismisses after the listener runs, whether or not a listener is set.
                    listener.onConfirm();
                }
                if (isShowing()) {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Writes into the layout's own title view instead of the window title.
        titleView.setText(titleId);
    }

    public void setContent(int contentId) {
        contentView.setText(contentId);
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }
}
