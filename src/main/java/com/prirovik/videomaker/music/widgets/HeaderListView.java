/*
 * Lays out every item of an AudioListAdapter as a direct child of a vertical LinearLayout. A
 * single DataSetObserver, made in init, is moved between adapters by setAdapter. Every change or
 * invalidation rebuilds all children from scratch. Clicks reach an
 * AdapterView.OnItemClickListener, with the child's index as the position.
 */
package com.prirovik.videomaker.music.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.prirovik.videomaker.music.adapter.AudioListAdapter;

/**
 * Vertical LinearLayout that adds one child view per adapter item and
 * rebuilds them whenever the adapter's data changes.
 */
public class HeaderListView extends LinearLayout {
    AudioListAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener;

    /**
     * One observer per view. setAdapter unregisters it from the old adapter before registering it
     * on the new one, so it never listens to two adapters at once.
     */
    private DataSetObserver observer;

    public HeaderListView(Context context) {
        super(context);
        init();
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public HeaderListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                rebuildViews();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                rebuildViews();
            }
        };
    }


    public void setAdapter(AudioListAdapter adapter) {
        // Passing the adapter already set does nothing, so it is neither registered twice nor
        // rebuilt.
        if (this.adapter != adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
            }
            this.adapter = adapter;
            this.adapter.registerDataSetObserver(observer);
            rebuildViews();
        }
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Each rebuild drops all children and calls getView with a null convertView, so no item view
     * is reused. A change to a 20-item adapter inflates all 20 again.
     */
    final void rebuildViews() {
        removeAllViews();
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, this);

            // the view id holds the item position for the click listener
            view.setId(i);
            // Setting the id overwrites any id the item layout had. With three items the children
            // get ids 0, 1 and 2.
            addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The parent argument is null, and the item id is looked up when the click
                        // happens, so it reflects the adapter's data at that moment.
                        itemClickListener.onItemClick(null, v, v.getId(), adapter.getItemId(v.getId()));
                    }
                }
            });
        }
    }

}
