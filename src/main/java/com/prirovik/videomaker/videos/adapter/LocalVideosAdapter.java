/*
 * Adapter for the local-video grid that also supplies section headers. Each video provides its own
 * header id, icon and name, and the sticky-header grid uses getHeaderId to group the items. Cell
 * height comes from the screen width. Backgrounds cycle through eight drawables by position, and
 * Glide loads the thumbnails from file paths. The list passed to setVideos is kept as the same
 * object, and removeVideo changes it in place.
 */
package com.prirovik.videomaker.videos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.LocalVideo;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.thread.ScreenUtils;

import java.util.List;

public class LocalVideosAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LayoutInflater inflater;

    private List<LocalVideo> videos;

    private Context context;

    private int itemHeight;

    private int gridMargin;

    /**
     * Picked by position modulo the array length. For example, position 9 gives 9 % 8 = 1, the
     * second drawable.
     */
    private int[] backgroundColors = {
            R.drawable.main_video_item_bg_color_one,
            R.drawable.main_video_item_bg_color_two,
            R.drawable.main_video_item_bg_color_three,
            R.drawable.main_video_item_bg_color_four,
            R.drawable.main_video_item_bg_color_five,
            R.drawable.main_video_item_bg_color_six,
            R.drawable.main_video_item_bg_color_seven,
            R.drawable.main_video_item_bg_color_eight,
    };

    public LocalVideosAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        int screenWidth = ScreenUtils.getScreenWidth(context);

        gridMargin = context.getResources().getDimensionPixelOffset(R.dimen.my_video_grid_margin);
        // two columns with a margin on both sides and between them
        itemHeight = (screenWidth - gridMargin * 3) / 2;
    }

    /**
     * A null list is allowed and shows as an empty grid.
     */
    public void setVideos(List<LocalVideo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // Throws whenever getVideo does, that is, for a null list or a position out of range.
        return getVideo(position).getHeaderId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LocalVideoHeaderHolder viewHolder;
        // A header is inflated only when no view is recycled. A recycled view's tag is assumed to
        // hold a LocalVideoHeaderHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_videos_header, parent, false);
            viewHolder = new LocalVideoHeaderHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LocalVideoHeaderHolder) convertView.getTag();
        }

        LocalVideo localVideo = getVideo(position);
        viewHolder.iconView.setImageResource(localVideo.getHeaderIcon());
        viewHolder.nameView.setText(localVideo.getHeaderName());
        return convertView;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public LocalVideo getVideo(int position) {
        // Does no null or bounds check of its own.
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids of later items shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalVideoItemHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_videos_grid_item, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // The height is set only when a cell is inflated; recycled cells keep it.
            layoutParams.height = itemHeight;
            convertView.setLayoutParams(layoutParams);

            viewHolder = new LocalVideoItemHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LocalVideoItemHolder) convertView.getTag();
        }

        LocalVideo localVideo = getVideo(position);
        int index = position % backgroundColors.length;
        viewHolder.imageView.setBackgroundResource(backgroundColors[index]);
        // Clears the recycled cell's old image so that the background colour shows until Glide
        // finishes loading.
        viewHolder.imageView.setImageResource(android.R.color.transparent);
        Glide.with(context).load("file://" + localVideo.getThumbnail())
                .centerCrop()
                .into(viewHolder.imageView);
        return convertView;
    }


    /**
     * Takes a MyVideo and matches on the file path. TextUtils.equals treats two null paths as
     * equal. Only the first match is removed, and a call with no match changes nothing and sends
     * no notification.
     */
    public void removeVideo(MyVideo video) {
        if (video == null || videos == null || videos.size() <= 0) {
            return;
        }

        LocalVideo deleteVideo = null;
        for (LocalVideo item : videos) {
            if (TextUtils.equals(item.getVideoFilePath(), video.getVideoFilePath())) {
                deleteVideo = item;
                break;
            }
        }

        if (deleteVideo != null) {
            videos.remove(deleteVideo);
            notifyDataSetChanged();
        }
    }
}
