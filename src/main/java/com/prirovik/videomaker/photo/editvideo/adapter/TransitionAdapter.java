/*
 * Lists transitions by icon and name, and highlights the selected one with a visible border and
 * the primary text color. setTransitions stores the list without notifying. selectTransition and
 * selectMatching clear every flag, set the chosen one and redraw the whole list. Taps on a row's
 * container go to the OnTransitionClickListener with the row position.
 */
package com.prirovik.videomaker.photo.editvideo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.editvideo.transition.Transition;

import java.util.List;

public class TransitionAdapter extends RecyclerView.Adapter<TransitionViewHolder> {

    private Resources resources;
    private LayoutInflater inflater;
    private List<Transition> transitions;

    OnTransitionClickListener listener;

    public TransitionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    public void setTransitions(List<Transition> transitions) {
        this.transitions = transitions;
    }

    @Override
    public TransitionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflater.inflate(R.layout.photo_edit_video_transition, viewGroup, false);
        return new TransitionViewHolder(this, v);
    }

    /**
     * The position captured here is the one reported on click, and the listener is read only when
     * the click happens.
     */
    @Override
    public void onBindViewHolder(TransitionViewHolder viewHolder, final int position) {
        Transition transition = getTransition(position);

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransitionClick(v, position);
                }
            }
        });

        viewHolder.icon.setImageResource(transition.getIcon());
        viewHolder.label.setText(transition.getName());

        // Each branch sets both border visibility and label color, so a recycled holder never
        // keeps the previous row's highlight.
        if (transition.isSelected()) {
            viewHolder.border.setVisibility(View.VISIBLE);
            viewHolder.label.setTextColor(resources.getColor(R.color.primary_color));
        } else {
            viewHolder.border.setVisibility(View.GONE);
            viewHolder.label.setTextColor(resources.getColor(R.color.photo_edit_video_transition_name_normal_color));
        }
    }

    /**
     * Returns null when no list is set or location is past the end.
     */
    public Transition getTransition(int location) {
        return transitions != null && transitions.size() > location ? transitions.get(location) : null;
    }

    @Override
    public int getItemCount() {
        return transitions == null ? 0 : transitions.size();
    }

    public void setOnTransitionClickListener(OnTransitionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Needs setTransitions to have run and position to exist, because clearSelection iterates the
     * list and the result here is used without null checks.
     */
    public void selectTransition(int position) {
        clearSelection();
        getTransition(position).setSelected(true);
        notifyDataSetChanged();
    }

    private void clearSelection() {
        for (Transition item : transitions) {
            item.setSelected(false);
        }
    }

    // selects every item with the same name as the given transition and returns the last match's position
    public int selectMatching(Transition transition) {
        // Stays 0 when nothing matches, so the result cannot tell a match at position 0 from no
        // match at all; every flag is still cleared in that case.
        int position = 0;
        for (int i = 0; i < getItemCount(); i++) {
            Transition item = transitions.get(i);
            item.setSelected(false);

            if (item.getName() == transition.getName()) {
                item.setSelected(true);
                position = i;
            }
        }
        notifyDataSetChanged();
        return position;
    }

}
