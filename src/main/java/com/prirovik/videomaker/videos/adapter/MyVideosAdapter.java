/*
 * Adapter for the own-video grid with no section headers. Cell height comes from the screen width.
 * Backgrounds cycle through eight drawables by position, and Glide loads the thumbnails from file
 * paths. The list given to setVideos is kept as the same object, and removeVideo changes it in
 * place.
 */
package com.prirovik.videomaker.videos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.thread.ScreenUtils;

import java.util.List;

public class MyVideosAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<MyVideo> videos;

    private Context context;

    private int itemHeight;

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

    public MyVideosAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.my_video_grid_margin);
        // Half the screen width minus one margin. For example, 1080 / 2 - 24 = 516. The
        // local-videos adapter uses a different formula.
        itemHeight = screenWidth / 2 - margin;
    }

    public void setVideos(List<MyVideo> videos) {
        // A null list is allowed and gives a count of zero.
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public MyVideo getVideo(int position) {
        // Does no null or bounds check of its own.
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyVideoItemHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_videos_grid_item, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // The height is applied only when a cell is first inflated.
            layoutParams.height = itemHeight;
            convertView.setLayoutParams(layoutParams);

            viewHolder = new MyVideoItemHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyVideoItemHolder) convertView.getTag();
        }

        MyVideo myVideo = getVideo(position);
        int index = position % backgroundColors.length;
        viewHolder.imageView.setBackgroundResource(backgroundColors[index]);
        // Blanks the old image of a recycled cell so the background colour shows until the new
        // thumbnail arrives.
        viewHolder.imageView.setImageResource(android.R.color.transparent);
        Glide.with(context).load("file://" + myVideo.getThumbnail())
                .centerCrop()
                .into(viewHolder.imageView);
        return convertView;
    }

    /**
     * Matches on the file path, with two null paths counting as equal. It removes only the first
     * match and notifies only when something was removed.
     */
    public void removeVideo(MyVideo video) {
        if (video == null || videos == null || videos.size() <= 0) {
            return;
        }

        MyVideo deleteVideo = null;
        for (MyVideo item : videos) {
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
