/*
 * Lists the photo categories found among loaded photos and tells the photo grid which category's
 * photos to show. Once the view exists, loadData wires up the list, creates the map and category
 * list, starts a PhotoPresenter that calls back onPhotosLoaded, and subscribes to the event bus.
 * Loaded photos are grouped by category, the category list is sorted, and the first entry is
 * selected, which posts a PhotoListChangedEvent for that category. Selection events update the
 * flags and counts of the photos held here, then re-post the current list so the grid redraws.
 */
package com.prirovik.videomaker.photo.pickphoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.photo.pickphoto.adapter.CategoryAdapter;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.pickphoto.beans.PhotoCategory;
import com.prirovik.videomaker.photo.pickphoto.presenter.PhotoPresenter;
import com.prirovik.videomaker.photo.pickphoto.view.OnPhotosLoadedListener;
import com.prirovik.videomaker.widgets.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CategoryPhotoFragment extends Fragment implements OnPhotosLoadedListener {

    protected ListView listView;

    private PhotoPresenter categoryLoader;
    /**
     * Maps each category name to its photos, kept in load order.
     */
    private HashMap<String, ArrayList<Photo>> photosByCategory;
    private List<PhotoCategory> categories;
    private CategoryAdapter categoryAdapter;
    /**
     * Index in categories of the highlighted entry, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs again on every resume, in addition to the start in setupViews.
        categoryLoader.startLoading();
    }

    @Override
    public void onPhotosLoaded(List<Photo> photos) {
        // A category is added when its first photo is seen, and that photo's path is stored with
        // the name.
        for (Photo photo : photos) {
            String category = photo.getCategory();
            ArrayList<Photo> photosInCategory = photosByCategory.get(category);
            if (photosInCategory == null) {
                photosInCategory = new ArrayList<Photo>();
                photosByCategory.put(category, photosInCategory);

                categories.add(new PhotoCategory(category, photo.getPath()));
            }
            photosInCategory.add(photo);
        }
        // the "Camera" category comes first
        Collections.sort(categories, new Comparator<PhotoCategory>() {

            @Override
            public int compare(PhotoCategory left, PhotoCategory right) {
                return compareCategories(left, right);
            }

            public int compareCategories(PhotoCategory left, PhotoCategory right) {
                // Only Camera is ordered; any two other names compare equal. Because
                // Collections.sort is stable, other categories keep the order in which they were
                // first seen.
                return left.getName().equals("Camera") ? -1
                        : right.getName().equals("Camera") ? 1 : 0;
            }
        });
        categoryAdapter.setCategories(categories);
        // With no photos nothing can be selected, so only a toast is shown and selectedIndex stays
        // -1.
        if (categories.size() <= 0) {
            ToastHelper.show(R.string.no_photo_category);
        } else {
            selectCategory(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the subscribe and the loader start from setupViews, so no more events or load
        // results are handled once the view is gone.
        Bus.unsubscribe(this);
        categoryLoader.stopLoading();
    }

    public static CategoryPhotoFragment newInstance() {
        // Goes through the CategoryPhotoFragment_ subclass, whose view callbacks bind listView and
        // call loadData. A plain CategoryPhotoFragment would never run that setup.
        return CategoryPhotoFragment_.builder().build();
    }

    protected void loadData() {
        // Both steps use listView, so it must already be bound.
        setupListeners();
        setupViews();
    }

    private void setupViews() {
        photosByCategory = new HashMap<String, ArrayList<Photo>>();
        categories = new ArrayList<PhotoCategory>();
        // A recreated view starts with no category selected, so the first one is selected again.
        selectedIndex = -1;

        categoryLoader = new PhotoPresenter(getActivity().getApplicationContext(), this);
        categoryLoader.startLoading();

        categoryAdapter = new CategoryAdapter(getActivity());
        listView.setAdapter(categoryAdapter);

        Bus.subscribe(this);
    }

    private void setupListeners() {
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }
        });
    }

    private void selectCategory(int position) {
        // Selecting the row that is already selected does nothing, so a repeated click posts no
        // event.
        if (selectedIndex != position) {
            if (selectedIndex >= 0) {
                categories.get(selectedIndex).setSelected(false);
            }
            categories.get(position).setSelected(true);
            selectedIndex = position;
            categoryAdapter.setCategories(categories);
            loadCategoryPhotos(categories.get(position).getName());
        }
    }

    private void loadCategoryPhotos(String categoryName) {
        // Posts the category's list, or null for a name not in the map, to the subscriber that
        // shows the grid.
        new PhotoListChangedEvent(photosByCategory.get(categoryName)).post();
    }

    /**
     * Matches by path within the category named by the event's tag, and clears the first match's
     * selected flag. An unknown category is ignored.
     */
    public void onEvent(PhotoSelectEvent event) {
        String category = event.getTag();
        List<Photo> photos = photosByCategory.get(category);
        if (photos != null) {
            for (Photo photo : photos) {
                if (TextUtils.equals(photo.getPath(), event.getPhoto().getPath())) {
                    photo.setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * Copies the selected flag and count of each changed photo onto the entry that indexOf finds,
     * which depends on Photo's equals. It then re-posts the selected category's list, so a
     * category must already be selected.
     */
    public void onEvent(SelectedPhotosChangedEvent event) {
        //set count
        for (Photo selectedPhoto : event.getPhotos()) {
            List<Photo> photos = photosByCategory.get(selectedPhoto.getCategory());
            int pos = photos.indexOf(selectedPhoto);
            if (pos >= 0) {
                photos.get(pos).setSelected(selectedPhoto.isSelected());
                photos.get(pos).setCount(selectedPhoto.getCount());
            }
        }
        loadCategoryPhotos(categories.get(selectedIndex).getName());
    }
}
