/*
 * Share target for Messenger. share wraps the file's URI as a local video and opens the Facebook
 * SDK message dialog instead of sending a package-specific intent.
 */
package com.prirovik.videomaker.share.target;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;
import com.prirovik.videomaker.R;

import java.io.File;

public class MessengerTarget extends ShareTarget {

	public MessengerTarget(Activity activity) {
		super(activity);
		configure();
	}

	private void configure() {
		nameRes = R.string.share_messenger_name;
		iconRes = R.mipmap.share_messenger;
		packageName = "com.facebook.orca";
	}

	@Override
	public void share(String filePath) {
		Uri uri = Uri.fromFile(new File(filePath));
		ShareVideo video = new ShareVideo.Builder()
				.setLocalUrl(uri)
				.build();
		ShareVideoContent content = new ShareVideoContent.Builder()
				.setVideo(video)
				.build();
		// The content is built exactly as in FacebookTarget; only the dialog class differs.
		MessageDialog.show(activity, content);
	}
}
