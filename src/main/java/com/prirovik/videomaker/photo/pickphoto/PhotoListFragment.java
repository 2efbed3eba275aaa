/*
 * Shows the photos of the current category in a grid and turns taps into selection events. It has
 * no photo list until a PhotoListChangedEvent arrives; from then on, the grid's positions index
 * the list from the latest event. A tap posts PhotoUnselectEvent or PhotoSelectEvent, depending on
 * the photo's current selected flag. A long press opens a preview dialog.
 */
package com.prirovik.videomaker.photo.pickphoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.photo.pickphoto.adapter.PhotoGridAdapter;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.widgets.PhotoPreviewDialog;

import java.util.List;

public class PhotoListFragment extends Fragment {

    protected GridView gridView;

    private PhotoGridAdapter photoAdapter;
    /**
     * Replaced on every PhotoListChangedEvent and null until the first one arrives. Positions from
     * the grid callbacks index into this list.
     */
    List<Photo> photos;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the subscribe in setupAdapter, so no events arrive once the view is gone.
        Bus.unsubscribe(this);
    }

    protected void loadData() {
        setupListeners();
        // The bus subscription happens inside setupAdapter, after the adapter exists, because
        // onEvent writes to the adapter.
        setupAdapter();
    }

    private void setupListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Photo photo = photos.get(position);
                if (photo.isSelected()) {
                    // The photo's own category is sent as the tag, which CategoryPhotoFragment
                    // uses as the key into its map.
                    new PhotoUnselectEvent(photo, photo.getCategory()).post();
                } else {
                    new PhotoSelectEvent(photo, photo.getCategory()).post();
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, int position, long id) {
                final Photo photo = photos.get(position);
                final PhotoPreviewDialog previewDialog = new PhotoPreviewDialog(getContext());
                previewDialog.loadPhoto(photo.getPath());
                previewDialog.show();
                // Returning true consumes the long press, so the tap listener does not also fire
                // and the selection stays unchanged.
                return true;
            }
        });

    }

    private void setupAdapter() {
        photoAdapter = new PhotoGridAdapter(getActivity());
        gridView.setAdapter(photoAdapter);
        Bus.subscribe(this);
    }

    public static PhotoListFragment newInstance() {
        return PhotoListFragment_.builder().build();
    }

    public void onEvent(PhotoListChangedEvent event) {
        photos = event.getPhotos();
        // A null list, which arrives for an unknown category, is passed to the adapter as is.
        photoAdapter.setPhotos(photos);
    }
}
