/*
 * YouTube share target: it sets only its name, icon and package, so the base class sends the
 * intent and checks that the app is installed.
 */
package com.prirovik.videomaker.share.target;

import android.app.Activity;

import com.prirovik.videomaker.R;

public class YoutubeTarget extends ShareTarget {

	public YoutubeTarget(Activity activity) {
		super(activity);
		configure();
	}

	private void configure() {
		nameRes = R.string.share_youtube;
		iconRes = R.mipmap.share_youtube;
		packageName = "com.google.android.youtube";
	}
}
