/*
 * Base list adapter that shows each share target as an icon and a name, and leaves the choice of
 * item layout to subclasses.
 */
package com.prirovik.videomaker.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirovik.videomaker.share.target.ShareTarget;

import java.util.List;

public abstract class ShareTargetAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShareTarget> targets;

	public ShareTargetAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	protected abstract int getItemLayout();

	public void setTargets(List<ShareTarget> targets) {
		this.targets = targets;
	}

	@Override
	public int getCount() {
		// Until setTargets is called the list is null, and the adapter reports no items.
		return targets != null ? targets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null instead of throwing.
		return (targets != null && targets.size() > position ? targets.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its views are cached in a ViewHolder tag; recycled rows
		// reuse that tag, so every item layout needs the icon and name ids.
		if (convertView == null) {
			convertView = inflater.inflate(getItemLayout(), parent, false);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShareTarget target = targets.get(position);
		holder.icon.setImageResource(target.getIconRes());
		holder.name.setText(target.getNameRes());
		return convertView;
	}
}
