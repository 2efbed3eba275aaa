// Stand-in for the Facebook SDK's ShareDialog, which cannot run under Robolectric: hands the video to the
// Facebook app with a plain send intent.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {
    public static void show(Activity activity, ShareVideoContent content) {
        send(activity, content, "com.facebook.katana");
    }

    static void send(Activity activity, ShareVideoContent content, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("video/*")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_STREAM, content.getVideo().getLocalUrl());
        activity.startActivity(intent);
    }
}
