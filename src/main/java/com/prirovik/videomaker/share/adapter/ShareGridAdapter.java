/*
 * Share target adapter that inflates each of its items from the grid item layout used by the share
 * grid.
 */
package com.prirovik.videomaker.share.adapter;

import android.content.Context;

import com.prirovik.videomaker.R;

public class ShareGridAdapter extends ShareTargetAdapter {

	public ShareGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.share_grid_item;
	}
}
