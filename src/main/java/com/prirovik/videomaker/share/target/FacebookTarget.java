/*
 * Share target for the Facebook app. Instead of the base class's package-specific send intent,
 * share wraps the file's URI as a local video and opens the Facebook SDK share dialog from the
 * activity.
 */
package com.prirovik.videomaker.share.target;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.prirovik.videomaker.R;

import java.io.File;

public class FacebookTarget extends ShareTarget {

	public FacebookTarget(Activity activity) {
		super(activity);
		configure();
	}

	private void configure() {
		nameRes = R.string.share_facebook_name;
		iconRes = R.mipmap.share_facebook;
		packageName = "com.facebook.katana";
	}

	@Override
	public void share(String filePath) {
		// Uri.fromFile gives a file URI for the path exactly as given.
		Uri uri = Uri.fromFile(new File(filePath));
		ShareVideo video = new ShareVideo.Builder()
				.setLocalUrl(uri)
				.build();
		ShareVideoContent content = new ShareVideoContent.Builder()
				.setVideo(video)
				.build();
		ShareDialog.show(activity, content);
	}
}
