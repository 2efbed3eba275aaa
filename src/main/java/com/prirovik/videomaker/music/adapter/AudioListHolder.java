/*
 * Looks up each child view of one music_list_item row once, so getView can rebind recycled rows
 * without repeated findViewById calls.
 */
package com.prirovik.videomaker.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.prirovik.videomaker.R;

public class AudioListHolder {
    /**
     * Adapter that created this holder; it is assigned once in the constructor.
     */
    final AudioListAdapter adapter;

    public ImageView cover;
    public TextView title;
    public TextView author;
    public View operate;
    public ImageView playIcon;
    public ProgressWheel downloadProgress;
    public ImageView playingIcon;

    public AudioListHolder(AudioListAdapter adapter, View itemView) {
        this.adapter = adapter;

        cover = (ImageView) itemView.findViewById(R.id.cover);
        title = (TextView) itemView.findViewById(R.id.title);
        author = (TextView) itemView.findViewById(R.id.author);
        // Kept as a plain View; AudioListAdapter itself never binds it.
        operate = itemView.findViewById(R.id.operate);
        playIcon = (ImageView) itemView.findViewById(R.id.play);
        downloadProgress = (ProgressWheel) itemView.findViewById(R.id.download_progress);
        playingIcon = (ImageView) itemView.findViewById(R.id.playing);
    }
}
