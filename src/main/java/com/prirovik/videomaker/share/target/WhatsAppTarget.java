/*
 * WhatsApp share target: it sets only its name, icon and package, and relies on the base class for
 * the intent share and the install check.
 */
package com.prirovik.videomaker.share.target;

import android.app.Activity;

import com.prirovik.videomaker.R;

public class WhatsAppTarget extends ShareTarget {

	public WhatsAppTarget(Activity activity) {
		super(activity);
		configure();
	}

	private void configure() {
		nameRes = R.string.share_whatsapp;
		iconRes = R.mipmap.share_whatsapp;
		packageName = "com.whatsapp";
	}
}
