package com.evtabex.abenity.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder that stores its item view as the generic type V, so callers get the view back
 * without casting.
 */
public class TypedViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public TypedViewHolder(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }

}
