/*
 * Common parent of the navigation row views; subclasses call super.bind first so getItem returns
 * the current item, and the layout parameters let each row be used directly as a RecyclerView
 * item.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base row view of the navigation list: vertical and full width. bind keeps the bound item.
 */
public abstract class ItemViewBase<T> extends LinearLayout {

    protected T item;

    public ItemViewBase(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public void bind(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
