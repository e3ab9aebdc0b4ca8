/*
 * Lets a ViewPager show pages built by a RecyclerView adapter. instantiateItem takes a holder of
 * the position's view type from the pool, or has the adapter create one, then adds its view to the
 * container, binds it and returns the holder as the page key. destroyItem removes the view and
 * returns the holder to the pool. Incoming items go to the wrapped adapter before both adapters
 * are notified.
 */
package com.evtabex.abenity.ui.fragment.tutorial;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.evtabex.abenity.ui.adapter.ItemsCallback;
import com.evtabex.abenity.ui.adapter.TypedViewHolder;

import java.util.ArrayList;

// Pager adapter that builds its pages from a wrapped RecyclerView adapter and recycles the view holders.
public class RecyclerPagerAdapter<AdapterItemClass, ViewItemClass extends View, ViewHolderClass extends TypedViewHolder<ViewItemClass>, AdapterClass extends RecyclerView.Adapter<? super ViewHolderClass> & ItemsCallback<AdapterItemClass>> extends PagerAdapter implements ItemsCallback<AdapterItemClass> {

    protected AdapterClass adapter;
    protected RecyclerView.RecycledViewPool viewPool;

    public RecyclerPagerAdapter(AdapterClass adapter) {
        this.adapter = adapter;
        // A null adapter fails here with IllegalArgumentException instead of later in getCount.
        if (adapter == null) {
            throw new IllegalArgumentException("Wrapped adapter must not be null");
        }
        // Each pager adapter has one pool. By default RecycledViewPool keeps up to five holders
        // per view type, and getRecycledView returns null when none of that type is left.
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((TypedViewHolder) object).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = adapter.getItemViewType(position);
        ViewHolderClass viewHolder = (ViewHolderClass) viewPool.getRecycledView(viewType);
        if (viewHolder == null) {
            viewHolder = (ViewHolderClass) adapter.createViewHolder(container, viewType);
        }
        container.addView(viewHolder.getView());
        bindViewHolder(viewHolder, position);
        return viewHolder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewHolderClass viewHolder = (ViewHolderClass) object;
        container.removeView(viewHolder.getView());
        recycleViewHolder(viewHolder);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemsReady(ArrayList<AdapterItemClass> items) {
        // Items must reach the wrapped adapter first, so that getCount reports the new size when
        // the pager is notified.
        adapter.onItemsReady(items);
        notifyDataSetChanged();
    }

    public void bindViewHolder(ViewHolderClass viewHolder, int position){
        adapter.bindViewHolder(viewHolder, position);
    }

    public void recycleViewHolder(ViewHolderClass viewHolder) {
        viewPool.putRecycledView(viewHolder);
    }
}
