/*
 * Base class for share targets. It holds the name and icon resources shown in the grid and a
 * package name that drives both sharing and availability. By default, share sends the video file
 * as an ACTION_SEND intent addressed to that one package, and isAvailable reports whether that
 * package is installed.
 */
package com.prirovik.videomaker.share.target;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public abstract class ShareTarget {

	protected Activity activity;

	protected String packageName;
	protected int iconRes;
	protected int nameRes;

	public ShareTarget(Activity activity) {
		this.activity = activity;
	}

	public void share(String filePath) {
		Uri uri = Uri.fromFile(new File(filePath));
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("video/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setPackage(packageName);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(shareIntent);
		} catch (Exception e) {
		}
	}

	public boolean isAvailable() {
		boolean available = false;
		try {
			PackageManager packageManager = activity.getPackageManager();
			// getApplicationInfo throws when the package is not installed, which leaves available
			// false.
			packageManager.getApplicationInfo(packageName, 0);
			available = true;
		} catch (Exception e) {
		}
		return available;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getNameRes() {
		return nameRes;
	}
}
