package com.prirovik.videomaker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Extended GridView that supports adding header views for use in GridView widget.
 */
public class HeaderGridView extends GridView {

    // Records the header views and their data objects.
    private ArrayList<HeaderHolder> headers = new ArrayList<HeaderHolder>();

    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Clipping stays off from construction; setClipChildren is overridden to ignore later calls.
     */
    private void init() {
        super.setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // The column count is known only after measuring, so the wrapper gets it on every measure
        // to lay out full-width header rows.
        if (adapter != null && adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignored: clipping stays disabled.
    }

    /**
     * Adds a header view to this grid view, together with a data object and a selectable flag.
     * 
     * @param view
     *            The view to add to the grid.
     * @param data
     *            An object to store for the view.
     * @param isSelectable
     *            Whether the header item is selectable.
     * 
     * @throws IllegalStateException
     *             When a plain adapter has already been set for this view.
     */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        ListAdapter adapter = getAdapter();
        // Headers must be added before setAdapter, or while the adapter is already a header
        // wrapper.
        if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }

        HeaderHolder holder = new HeaderHolder();
        // The header is wrapped in a frame that spans the grid's inner width.
        FrameLayout fl = new HeaderFrameLayout(this, getContext());
        fl.addView(view);
        holder.view = view;
        holder.container = fl;
        holder.data = data;
        holder.selectable = isSelectable;
        headers.add(holder);
        if (adapter != null) {
            ((HeaderViewGridAdapter) adapter).notifyHeadersChanged();
        }
    }

    /**
     * Adds a selectable header view without a data object.
     * 
     * @param v
     *            The view to add.
     * 
     * @throws IllegalStateException
     *             When a plain adapter has already been set for this view.
     */
    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * Returns the number of header views.
     * 
     * @return The number of views.
     */
    public int getHeaderViewCount() {
        return headers.size();
    }

    /**
     * Removes a header view from the grid list.
     * 
     * @param v
     *            The view to remove.
     * 
     * @return True if the adapter removed the view.
     */
    public boolean removeHeaderView(View v) {
        boolean livesInGridView = false;
        // The cast assumes that with headers present any adapter is the header wrapper, as
        // setAdapter ensures.
        if (headers.size() > 0) {
            ListAdapter adapter = getAdapter();
            if (adapter != null) {
                livesInGridView = ((HeaderViewGridAdapter) adapter).removeHeader(v);
            }
            // The view is dropped from the local list even when no adapter exists; only the first
            // match is removed.
            removeHeaderFromList(v, headers);
        }
        return livesInGridView;
    }

    private void removeHeaderFromList(View v, ArrayList<HeaderHolder> list) {
        int len = list.size();
        for (int n = 0; n < len; n++) {
            if (list.get(n).view == v) {
                list.remove(n);
                break;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the adapter is used as is, so headers added later will throw.
        if (headers.size() > 0) {
            HeaderViewGridAdapter adapterWrapper = new HeaderViewGridAdapter(headers, adapter);
            int numColumns = getNumColumns();
            // A count of 1 or less is not passed on here; onMeasure supplies the real value later.
            if (numColumns > 1) {
                adapterWrapper.setNumColumns(numColumns);
            }
            super.setAdapter(adapterWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }
}
