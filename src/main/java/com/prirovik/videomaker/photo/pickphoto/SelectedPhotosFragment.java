/*
 * Keeps the ordered list of picked photos and shows it in a horizontal strip, with a count on the
 * title bar's next button. A subclass assigns recyclerView and then calls setupViews, which builds
 * the layout manager and adapter and subscribes this fragment to Bus; onDestroyView unsubscribes
 * it. Select and unselect events from the bus, and remove taps in the strip, all pass through
 * renumberSelected and updateNextButton, so the indices, the adapter and the label stay in step.
 */
package com.prirovik.videomaker.photo.pickphoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.photo.pickphoto.adapter.OnPhotoRemoveListener;
import com.prirovik.videomaker.photo.pickphoto.adapter.SelectedPhotosAdapter;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.ArrayList;

public class SelectedPhotosFragment extends Fragment {

    protected RecyclerView recyclerView;

    private SelectedPhotosAdapter adapter;
    private TextView nextButton;
    private String nextLabel;

    /**
     * Selection in pick order; null until initAdapter runs, and replaced with a new empty list
     * each time it does.
     */
    ArrayList<Photo> selectedPhotos;

    public ArrayList<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unsubscribe(this);
    }

    protected void setupViews() {
        setupRecyclerView();
        initAdapter();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        // The next button lives in the activity's title bar, not in this fragment's layout.
        nextButton = (TextView) getActivity().findViewById(R.id.title_bar).findViewById(R.id.text);
        selectedPhotos = new ArrayList<>();
        adapter = new SelectedPhotosAdapter(getActivity());
        adapter.setOnPhotoRemoveListener(new OnPhotoRemoveListener() {
            @Override
            public void onPhotoRemove(View view, Photo photo) {
                photo.setSelected(false);
                renumberSelected();
                selectedPhotos.remove(photo);
                updateNextButton();
            }
        });
        recyclerView.setAdapter(adapter);

        nextLabel = getResources().getString(R.string.photo_pick_photo_next);

        Bus.subscribe(this);
    }

    /**
     * Gives 1-based indices to photos still flagged selected, in list order, and skips cleared
     * ones; for A, B, C with B cleared, A gets 1 and C gets 2. It then posts the list and hands it
     * to the adapter.
     */
    final void renumberSelected() {
        int index = 1;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            Photo photo = selectedPhotos.get(i);
            if (photo.isSelected()) {
                photo.setSelectIndex(index);
                index++;
            }
        }
        new SelectedPhotosChangedEvent(selectedPhotos).post();
        adapter.setPhotos(selectedPhotos);
    }

    final void updateNextButton() {
        // With three photos the label reads as the next text followed by (3); with none, the
        // button is disabled and shows the bare text.
        if (selectedPhotos.size() == 0) {
            nextButton.setEnabled(false);
            nextButton.setText(nextLabel);
        } else {
            nextButton.setEnabled(true);
            nextButton.setText(nextLabel + "(" + String.valueOf(selectedPhotos.size()) + ")");
        }
    }

    private void selectPhoto(Photo photo) {
        // Flag and append the photo before renumbering so it receives the last index, then scroll
        // the strip to it.
        photo.setSelected(true);
        selectedPhotos.add(photo);
        renumberSelected();
        updateNextButton();
        recyclerView.scrollToPosition(selectedPhotos.size() - 1);
    }

    private void deselectPhoto(Photo photo) {
        // Clearing the flag first makes renumberSelected skip this photo before it is taken out of
        // the list.
        photo.setSelected(false);
        renumberSelected();
        selectedPhotos.remove(photo);
        updateNextButton();
    }


    public void onEvent(final PhotoSelectEvent event) {
        selectPhoto(event.getPhoto());
    }

    public void onEvent(final PhotoUnselectEvent event) {
        deselectPhoto(event.getPhoto());
    }

    public static SelectedPhotosFragment newInstance() {
        SelectedPhotosFragmentBuilder builder = SelectedPhotosFragment_.builder();
        return builder.build();
    }
}
