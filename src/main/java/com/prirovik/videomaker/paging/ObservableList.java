/*
 * An ArrayList that calls a ChangeListener after each overridden mutation, which PagedDataSource
 * uses to refresh its adapter when items change. Only the methods overridden here notify; other
 * inherited mutators stay silent.
 */
package com.prirovik.videomaker.paging;

import java.util.ArrayList;
import java.util.Collection;

class ObservableList<T> extends ArrayList<T> {
    private ChangeListener listener;

    ObservableList(ChangeListener listener) {
        this.listener = listener;
    }

    private void notifyChanged() {
        if (this.listener != null) {
            this.listener.onChanged();
        }
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notifyChanged();
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notifyChanged();
        // ArrayList.add always returns true, so returning true directly loses nothing.
        return true;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        // Notifies and returns true even when the collection is empty and nothing was added.
        super.addAll(index, collection);
        notifyChanged();
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        super.addAll(collection);
        notifyChanged();
        return true;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();

        // Clearing a list that is already empty stays silent.
        if (count != size()) {
            notifyChanged();
        }
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        notifyChanged();
        return val;
    }

    @Override
    public boolean remove(Object object) {
        boolean val = super.remove(object);

        if (val) {
            notifyChanged();
        }

        return val;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Throws on every call, so bulk removal has to go through clear or single removes.
        throw new RuntimeException("Not Supported");
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        // Notifies even when the new element equals the old one.
        notifyChanged();
        return val;
    }
}
