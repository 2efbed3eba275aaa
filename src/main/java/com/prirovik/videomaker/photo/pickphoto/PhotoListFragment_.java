/*
 * Adds view wiring to PhotoListFragment. During onCreate, this instance's notifier is made the
 * current one, so the fragment registers itself as that notifier's listener. Once the view exists,
 * onViewCreated fires the notifier, which calls onViewChanged to look up the grid and start
 * loading data. The root view is kept only between onCreateView and onDestroyView, so view lookups
 * work only in that span.
 */
package com.prirovik.videomaker.photo.pickphoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prirovik.videomaker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoListFragment_
    extends PhotoListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier so the registration inside injectArguments lands on it,
        // then restore the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the default grid layout only when the superclass supplied no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_grid_container, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void injectArguments(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PhotoListFragmentBuilder builder() {
        return new PhotoListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs once per created view: gridView is reassigned from the new layout each time, before
        // loadData is called.
        gridView = ((GridView) finder.internalFindViewById(R.id.photo_list));
        loadData();
    }

}
