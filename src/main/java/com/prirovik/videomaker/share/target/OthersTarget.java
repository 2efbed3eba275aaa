/*
 * Catch-all share target that is always listed and lets the user pick any app that can receive a
 * video through the system chooser.
 */
package com.prirovik.videomaker.share.target;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prirovik.videomaker.R;

import java.io.File;

public class OthersTarget extends ShareTarget {

	public OthersTarget(Activity activity) {
		super(activity);
		configure();
	}

	private void configure() {
		nameRes = R.string.share_others;
		iconRes = R.mipmap.share_others;
		// This package name is never looked up, since isAvailable is overridden and share sets no
		// package.
		packageName = "OTHERS_PACKAGE_NAME";
	}

	@Override
	public void share(String filePath) {
		Uri uri = Uri.fromFile(new File(filePath));
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("video/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_to)));

	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
