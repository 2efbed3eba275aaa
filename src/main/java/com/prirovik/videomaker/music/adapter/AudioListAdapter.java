/*
 * Backs an Android list of Audio rows read from an AudioLoader, inflating music_list_item only
 * when no recycled view is offered and caching its AudioListHolder in the view's tag. setAudios
 * links the loader back to this adapter. An optional AudioItemListener picks one of three row
 * states: download wheel, static play icon, or animated playing icon. Without a listener, only the
 * cover, title and author are bound.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.music.loader.AudioLoader;

public class AudioListAdapter extends BaseAdapter {

    private AudioLoader audios;
    private LayoutInflater inflater;
    private Context context;

    private AudioItemListener listener;

    public AudioListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Also hands this adapter to the loader through setAdapter, so the two refer to each other.
     */
    public void setAudios(AudioLoader audios) {
        this.audios = audios;
        this.audios.setAdapter(this);
    }

    public void setListener(AudioItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return audios == null ? 0 : audios.size();
    }

    @Override
    public Object getItem(int position) {
        return getAudio(position);
    }

    public Audio getAudio(int position) {
        // Returns null before any loader is set and for positions at or past size; e.g. size 3 and
        // position 3 gives null.
        return audios == null || audios.size() <= position ? null : audios.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        AudioListHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.music_list_item, parent, false);

            holder = new AudioListHolder(this, itemView);
            itemView.setTag(holder);
        } else {
            holder = (AudioListHolder) itemView.getTag();
        }

        Audio audio = getAudio(position);

        // Glide shows the default cover both while loading and when the cover fails to load.
        Glide.with(context).load(audio.getCover()).
                placeholder(R.mipmap.music_default_cover).
                error(R.mipmap.music_default_cover).into(holder.cover);

        holder.title.setText(audio.getTitle());
        holder.author.setText(audio.getAuthor().getDisplayName());

        if (listener != null) {
            // The playing icon's drawable must be an AnimationDrawable. It is stopped first
            // because a recycled view may still be animating from its previous row.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.playingIcon.getDrawable();
            animationDrawable.stop();

            // Download state takes priority over playing state: a downloading row hides both icons
            // and shows only the progress wheel.
            if (listener.isDownloading(audio)) {
                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.INVISIBLE);
                holder.playingIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.downloadProgress.setVisibility(View.INVISIBLE);
                if (listener.isPlaying(audio)) {
                    holder.playIcon.setVisibility(View.INVISIBLE);
                    holder.playingIcon.setVisibility(View.VISIBLE);

                    animationDrawable.start();
                } else {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playingIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Called after the states above are set, so the listener sees them and can change
            // them.
            listener.onBindHolder(holder, position);
        }
        return itemView;
    }
}
