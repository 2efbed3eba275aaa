// Stand-in for the Facebook SDK's MessageDialog, which cannot run under Robolectric: hands the video to
// Messenger with a plain send intent.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareVideoContent;

public class MessageDialog {
    public static void show(Activity activity, ShareVideoContent content) {
        ShareDialog.send(activity, content, "com.facebook.orca");
    }
}
