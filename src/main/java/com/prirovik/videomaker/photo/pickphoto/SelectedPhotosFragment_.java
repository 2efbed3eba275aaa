/*
 * Adds view wiring to SelectedPhotosFragment. onCreate makes this instance's notifier current, so
 * the fragment registers as that notifier's listener. onViewCreated then fires the notifier, and
 * onViewChanged finds the selected-photos RecyclerView and calls setupViews. rootView is held only
 * between onCreateView and onDestroyView, and view lookups return null outside that span.
 */
package com.prirovik.videomaker.photo.pickphoto;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovik.videomaker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectedPhotosFragment_
    extends SelectedPhotosFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register with this fragment's own notifier by making it current during injectArguments,
        // then restore whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the selected-photos layout when the superclass returns no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selected_photos_container, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so lookups made during teardown return null.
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

    public static SelectedPhotosFragmentBuilder builder() {
        return new SelectedPhotosFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // recyclerView must be assigned first, because setupViews configures it directly.
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.selected_photos));
        setupViews();
    }

}
