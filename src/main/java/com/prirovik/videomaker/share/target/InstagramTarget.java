/*
 * Instagram share target: it sets only its name, icon and package, so sharing and the availability
 * check come from the base class.
 */
package com.prirovik.videomaker.share.target;

import android.app.Activity;

import com.prirovik.videomaker.R;

public class InstagramTarget extends ShareTarget {

	public InstagramTarget(Activity activity) {
		super(activity);
		configure();
	}

	private void configure() {
		nameRes = R.string.share_instagram;
		iconRes = R.mipmap.share_instagram;
		packageName = "com.instagram.android";
	}
}
