/*
 * Wraps a list adapter so a grid can show full-width header rows above its items. Each position
 * below headers.size() * numColumns belongs to a header row: position / numColumns picks the
 * header, and position % numColumns tells the header cell (0) from a placeholder. Later positions
 * are shifted down by that count and passed to the wrapped adapter. Observers registered here hear
 * both header changes and the wrapped adapter's own changes.
 */
package com.prirovik.videomaker.widgets;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Adapter of a HeaderGridView: each header takes one full row, i.e. numColumns positions (the
 * header in the first cell, invisible placeholders after it), followed by the wrapped adapter's
 * items.
 */
class HeaderViewGridAdapter implements ListAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();
    private final ListAdapter adapter;
    /**
     * The caller's list is kept, not copied; changes made to it show here after
     * notifyHeadersChanged.
     */
    private final ArrayList<HeaderHolder> headers;
    /**
     * Stays at least 1, which keeps the divisions and modulos by it valid; setNumColumns ignores
     * smaller values.
     */
    private int numColumns = 1;

    public HeaderViewGridAdapter(ArrayList<HeaderHolder> headers, ListAdapter adapter) {
        this.headers = headers;
        this.adapter = adapter;
    }

    public void setNumColumns(int numColumns) {
        if (numColumns >= 1 && this.numColumns != numColumns) {
            this.numColumns = numColumns;
            notifyHeadersChanged();
        }
    }

    public void notifyHeadersChanged() {
        dataSetObservable.notifyChanged();
    }

    public boolean removeHeader(View v) {
        // Headers are matched by identity, and only the first match is removed.
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).view == v) {
                headers.remove(i);
                notifyHeadersChanged();
                return true;
            }
        }
        return false;
    }

    private int getHeaderPositions() {
        // With 2 headers and 3 columns this is 6: positions 0 to 5 are header rows, and position 6
        // is the adapter's item 0.
        return headers.size() * numColumns;
    }

    @Override
    public int getCount() {
        return getHeaderPositions() + (adapter != null ? adapter.getCount() : 0);
    }

    @Override
    public boolean isEmpty() {
        return (adapter == null || adapter.isEmpty()) && headers.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position < getHeaderPositions()) {
            // Only a header's first cell can be enabled, and only if the header is selectable;
            // with 3 columns, position 3 is header 1 and positions 4 and 5 are its placeholders.
            return position % numColumns == 0 && headers.get(position / numColumns).selectable;
        }
        return adapter.isEnabled(position - getHeaderPositions());
    }

    @Override
    public Object getItem(int position) {
        if (position < getHeaderPositions()) {
            return position % numColumns == 0 ? headers.get(position / numColumns).data : null;
        }
        return adapter.getItem(position - getHeaderPositions());
    }

    @Override
    public long getItemId(int position) {
        if (position >= getHeaderPositions() && adapter != null) {
            return adapter.getItemId(position - getHeaderPositions());
        }
        // Header and placeholder positions, and any position when there is no adapter, get -1.
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getHeaderPositions()) {
            ViewGroup container = headers.get(position / numColumns).container;
            if (position % numColumns == 0) {
                return container;
            }
            // the rest of the header row holds placeholders as tall as the header
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            convertView.setVisibility(View.INVISIBLE);
            // The placeholder takes the header's current height so the row lines up; a header not
            // yet laid out gives 0.
            convertView.setMinimumHeight(container.getHeight());
            return convertView;
        }
        return adapter.getView(position - getHeaderPositions(), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderPositions()) {
            // placeholders get a type of their own; the header itself is not recycled
            if (position % numColumns != 0) {
                // With an adapter of 2 types, placeholders get type 2, the extra slot counted by
                // getViewTypeCount, so they are recycled only among themselves.
                return adapter != null ? adapter.getViewTypeCount() : 1;
            }
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }
        return adapter.getItemViewType(position - getHeaderPositions());
    }

    @Override
    public int getViewTypeCount() {
        return (adapter != null ? adapter.getViewTypeCount() : 1) + 1;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
        // The same observer is also registered with the wrapped adapter, so its data changes reach
        // the grid directly.
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
