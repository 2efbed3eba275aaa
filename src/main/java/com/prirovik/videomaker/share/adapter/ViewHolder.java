/*
 * Caches a share row's icon and name views, found once by id, so that recycled rows skip repeated
 * lookups.
 */
package com.prirovik.videomaker.share.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovik.videomaker.R;

class ViewHolder {

	final ShareTargetAdapter adapter;
	ImageView icon;
	TextView name;
	
	public ViewHolder(ShareTargetAdapter adapter, View view) {
		this.adapter = adapter;
		this.icon = (ImageView) view.findViewById(R.id.icon);
		this.name = (TextView) view.findViewById(R.id.name);
	}
}
