/*
 * A generic RecyclerView adapter base that keeps its items in one list and sends the matching
 * change notice after each edit. Subclasses build each row view in createItemView, and
 * createTypedViewHolder wraps it in a TypedViewHolder so bind code gets the view as its own type.
 * removeAt, insertItem, addAll and moveItem each change the list first and then notify. syncItems
 * brings the list in line with a new list in three passes: remove, insert, reorder.
 */
package com.evtabex.abenity.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the backing list for getItemCount and every edit method. Changing it directly skips
     * the notify calls, and then the RecyclerView and the list disagree.
     */
    protected List<T> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract V createItemView(ViewGroup parent, int viewType);

    public void bindViewHolder(TypedViewHolder<V> viewHolder, int viewType) {

    }

    public final TypedViewHolder<V> createTypedViewHolder(ViewGroup parent, int viewType) {
        TypedViewHolder<V> viewHolder = new TypedViewHolder<>(createItemView(parent, viewType));
        // Runs once per created holder and gets its view type. The default body does nothing.
        bindViewHolder(viewHolder, viewType);
        return viewHolder;
    }

    public T removeAt(int position) {
        // If the position is out of range, this throws before any notice is sent.
        T item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void insertItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(Collection<T> collection) {
        // The old size is read before adding, so the notified range starts at the old end. For
        // example, 3 items plus 2 new ones gives range (3, 2).
        int size = items.size();
        items.addAll(collection);
        notifyItemRangeInserted(size, collection.size());
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The item is removed first, so toPosition is an index into the shortened list. This
        // matches how notifyItemMoved reads its two positions.
        final T item = items.remove(fromPosition);

        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void removeMissing(List<T> newItems) {
        // This walks backward so that each removal shifts only indices already visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            final T item = items.get(i);
            if (!newItems.contains(item)) {
                removeAt(i);
            }
        }
    }

    private void addMissing(List<T> newItems) {
        final int count = newItems.size();
        for (int i = 0; i < count; i++) {
            final T item = newItems.get(i);
            // Matching uses equals, so an item already present is kept and not inserted again.
            // After removeMissing, the list holds at least i items when step i runs, so insertion
            // at i stays in range.
            if (!items.contains(item)) {
                insertItem(i, item);
            }
        }
    }

    private void reorderItems(List<T> newItems) {
        for(int i = newItems.size() - 1; i >= 0; i--) {
            final T item = newItems.get(i);
            // indexOf finds the first equal element, and that element is moved to the target index
            // i.
            final int fromPosition = items.indexOf(item);
            if (fromPosition >= 0 && fromPosition != i) {
                moveItem(fromPosition, i);
            }
        }
    }

    public void syncItems(List<T> newItems) {
        // The order matters. Stale items are dropped before insertion indices are taken from
        // newItems, and reordering runs last on a list that holds only those items.
        removeMissing(newItems);
        addMissing(newItems);
        reorderItems(newItems);
    }
}
