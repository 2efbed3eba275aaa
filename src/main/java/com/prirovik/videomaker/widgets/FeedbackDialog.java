/*
 * Dialog with one text field. OK sends the entered text as a FeedbackLog through ApiRequests and
 * closes the dialog at once. The result arrives later in a ResultListener, which only logs
 * failures.
 */
package com.prirovik.videomaker.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.FeedbackLog;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.ResultListener;
import com.prirovik.zenutilis.SLogger;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    private EditText contentEdit;
    private TextView okView;

    public FeedbackDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        super.setContentView(R.layout.widget_feedback_dialog);

        contentEdit = (EditText) findViewById(R.id.content);
        okView = (TextView) findViewById(R.id.ok);

        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Dismissing right after submitting means the user never sees the request's
                // outcome.
                submitFeedback(contentEdit.getText().toString());
                dismiss();
                break;

            default:
                break;
        }
    }

    private void submitFeedback(String feedback) {
        // Empty text sends nothing, but the dialog still closes.
        if (!TextUtils.isEmpty(feedback)) {
            ApiRequests.logRequest(new FeedbackLog(feedback), new ResultListener() {
                @Override
                public void onComplete(HttpRequest request, HttpResponse response) {
                    // A response that is not deliverable is logged with its status; nothing is
                    // retried or shown to the user.
                    if (!response.isDeliverable()) {
                        SLogger.logError(response.getStatus().toString());
                    }
                }
            }).execute();
        }
    }
}
