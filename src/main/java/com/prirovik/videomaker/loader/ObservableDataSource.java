/*
 * Holds a growing list of items that a subclass fills, and tells listeners about each stage.
 * requestLoad fires onLoadStarted and calls loadData. The subclass later hands results to
 * onDataLoaded, which appends them and fires onLoadFinished, then onDataChanged, all on the
 * caller's thread. refresh keeps the old items until the next results arrive, and disable makes
 * further requests do nothing.
 */
package com.prirovik.videomaker.loader;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableDataSource<D> {
    protected boolean enabled = true;
    protected boolean refreshing;

    private ArrayList<DataSourceListener> listeners = new ArrayList<>();
    private ArrayList<D> items = new ArrayList<>();

    private boolean loading;

    protected ObservableDataSource() {

    }

    public void addListener(DataSourceListener listener) {
        listeners.add(listener);
    }

    public boolean requestLoad() {
        boolean fetched = false;
        if (!isEnabled()) {
            // Dropping the refresh flag here means a later onDataLoaded appends to the items
            // instead of replacing them.
            refreshing = false;
        } else {
            this.loading = true;

            notifyLoadStarted();

            loadData();
            fetched = true;
        }

        return fetched;
    }

    public void reset() {
        enabled = true;

        onReset();

        clearItems();
        // Listeners see the emptied list at once, with no load cycle.
        notifyDataChanged();
    }

    public void refresh() {
        enabled = true;
        refreshing = true;

        onReset();
        // refreshing stays set until onDataLoaded, where it clears the old items just before the
        // new ones are added.
        onRefresh();

        requestLoad();
    }

    public void onReset() {

    }

    public List<D> getItems() {
        // Callers get a snapshot, so changing it does not touch the stored items.
        return new ArrayList<>(items);
    }

    public void destroy() {

        onReset();

        // Listeners are dropped before reset, so its onDataChanged reaches nobody. onReset runs
        // twice: here and inside reset.
        listeners.clear();

        reset();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    protected abstract void loadData();

    protected void onRefresh() {

    }

    protected void notifyLoadStarted() {
        loading = true;

        for (DataSourceListener listener : listeners) {
            listener.onLoadStarted(this);
        }
    }

    protected void clearItems() {
        items.clear();
    }

    public void disable() {
        enabled = false;
    }

    protected void notifyDataChanged() {
        for (DataSourceListener listener : listeners) {
            listener.onDataChanged(this);
        }
    }

    public void onDataLoaded(List<D> itemList) {
        loading = false;

        if (refreshing) {
            refreshing = false;

            // Clear out old ones after new ones have arrived
            clearItems();
        }

        // A null result adds nothing, but listeners are still told that the load finished and the
        // data changed.
        if (itemList != null) {
            items.addAll(itemList);
        }

        for (DataSourceListener listener : listeners) {
            listener.onLoadFinished(this);
        }

        notifyDataChanged();
    }
}
