package com.prirovik.videomaker.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame layout that measures itself to the inner width of the grid, i.e. its width minus horizontal padding.
 */
class HeaderFrameLayout extends FrameLayout {

	final HeaderGridView headerGrid;

	public HeaderFrameLayout(HeaderGridView headerGridView, Context context) {
		super(context);
		headerGrid = headerGridView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the offered width and uses the grid's measured width minus its padding, keeping
		// the original mode.
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(headerGrid.getMeasuredWidth() - headerGrid.getPaddingLeft() - headerGrid.getPaddingRight(),
		                                            View.MeasureSpec.getMode(widthMeasureSpec)),
		                heightMeasureSpec);
	}
}
