/*
 * Supplies the view setup the base fragment relies on: it inflates the category layout, binds
 * listView once the view exists, then calls loadData. A per-instance notifier collects this
 * fragment as a listener during onCreate and fires it from onViewCreated, so binding happens only
 * after the layout has been inflated.
 */
package com.prirovik.videomaker.photo.pickphoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirovik.videomaker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryPhotoFragment_ extends CategoryPhotoFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
    private View rootView;


    public static CategoryPhotoFragmentBuilder builder() {
        return new CategoryPhotoFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's helper only while onCreate runs. That
        // way the listener registered in injectArguments lands in helper, and the previous
        // notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.helper);
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so lookups return
        // null.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The base class supplies no view, so the layout is inflated here without attaching it
            // to the container.
            rootView = inflater.inflate(R.layout.fragment_category_photo_container, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Once cleared, internalFindViewById returns null until a new view is created.
        rootView = null;
        super.onDestroyView();
    }

    private void injectArguments(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // listView must be set before loadData, because its setup calls use it.
        listView = (ListView) finder.internalFindViewById(R.id.category_photo_list);
        loadData();
    }
}
