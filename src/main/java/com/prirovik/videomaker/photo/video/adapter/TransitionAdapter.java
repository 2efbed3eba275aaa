/*
 * Lists transitions with icon and name, marks the flagged one with a border and a primary-coloured
 * name, and forwards cell taps with their position. Selection is set by position, or by
 * selectTransition, which finds a transition by its name resource id.
 */
package com.prirovik.videomaker.photo.video.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.video.transition.Transition;

import java.util.List;

/**
 * List of transitions where the selection is stored in each transition's selected flag.
 */
public class TransitionAdapter extends RecyclerView.Adapter {

    OnTransitionClickListener listener;

    /**
     * Kept to resolve text colours during binding.
     */
    private Context context;

    private LayoutInflater inflater;

    private List<Transition> transitions;

    public TransitionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setTransitions(List<Transition> transitions) {
        // Unlike the photo adapter, any selected flags already on the given objects are kept.
        this.transitions = transitions;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public TransitionViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View targetView = inflater.inflate(R.layout.photo_edit_video_transition, parent, false);
        return new TransitionViewHolder(this, targetView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTransitionViewHolder((TransitionViewHolder) holder, position);
    }

    public void bindTransitionViewHolder(TransitionViewHolder holder, final int position) {
        final Transition transition = getTransition(position);

        // The listener receives the position captured at this bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransitionClick(v, position);
                }
            }
        });

        holder.icon.setImageResource(transition.getIconRes());
        holder.name.setText(transition.getNameRes());

        // The selected transition is shown with a border and primary-colour name; all others use
        // the normal colour.
        if(transition.isSelected()){
            // Both branches set border and colour, since recycled holders keep the last row's
            // state.
            holder.border.setVisibility(View.VISIBLE);
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
        }else{
            holder.border.setVisibility(View.GONE);
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.photo_edit_video_transition_name_normal_color));
        }


    }

    public Transition getTransition(int position) {
        // Returns null for a null list or a position past the end; binding assumes a non-null
        // result.
        return (transitions != null && transitions.size() > position) ? transitions.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return (transitions == null) ? 0 : transitions.size();
    }

    /**
     * Clears every flag before setting one, so at most one transition stays selected.
     */
    public void selectPosition(int position) {
        clearSelection();
        // position must be inside the list, or the lookup returns null.
        getTransition(position).setSelected(true);
        notifyDataSetChanged();
    }

    public void clearSelection(){
        if(this.getItemCount() > 0){
            for(Transition transition :  transitions){
                transition.setSelected(false);
            }
        }
    }

    /**
     * Matches by name resource id, so a copy of a listed transition still finds its row. Returns
     * the first matching index after selecting it; with no match it returns 0 and leaves the
     * selection unchanged, so 0 alone does not prove a match. The list must already be set, as its
     * size is read directly.
     */
    public int selectTransition(Transition targetTransition){
        int result = 0;
        for(int position = 0, len = transitions.size(); position < len; position++){
            if(transitions.get(position).getNameRes() ==  targetTransition.getNameRes()) {
                result = position;
                this.selectPosition(position);
                break;
            }
        }
        return result;
    }

    public void setOnTransitionClickListener(OnTransitionClickListener listener) {
        this.listener = listener;
    }

}
