package com.prirovik.videomaker.widgets;

import android.view.View;
import android.view.ViewGroup;

/**
 * Record a reference to a header view and its user data object.
 */
class HeaderHolder {
	/**
	 * The caller's view, placed inside container.
	 */
	public View view;
	/**
	 * Frame that spans the grid width and is what the adapter shows.
	 */
	public ViewGroup container;
	public Object data;
	public boolean selectable;
}
